/*
 * Decorates each outgoing request with client, language and device headers. For
 * organization-service paths it adds a token read from Cache under "microServiceToken". After the
 * call, the first value of any Aysaas-Refresh-Token response header is written back to that same
 * cache entry, so later organization requests send the refreshed token. For the offline
 * update-status endpoint, it also sets an ent_user cookie built from the cached user.
 */
package f.b.a.org.network;

import com.altano.appresource.entity.User;
import com.altano.appresource.util.LanguageMetaDataUtils;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.CookieUtil;
import com.altano.base.utils.PhoneInfoUtil;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        String path = chain.request().url().uri().getPath();
        User user = (User) Cache.get("CacheKey_USER");
        if (user != null && path.contains("api/user/offline/getUpdateStatus")) {
            // The string passed on includes the "ent_user=" prefix. For example, entId 7, type 2
            // and userId 42 give "ent_user=7_2_42".
            String entUserCookie = "ent_user=" + user.getEntId() + "_" + user.getType() + "_" + user.getUserId();
            CookieUtil.addCookie(chain.request().url(), "ent_user", entUserCookie);
        }
        String manufacturerName = PhoneInfoUtil.getManufacturerName();
        String modelName = PhoneInfoUtil.getModelName();
        String phoneVersion = PhoneInfoUtil.getPhoneVersion();
        String systemLanguage = LanguageMetaDataUtils.getLocaleTag();
        Request.Builder builder = chain.request().newBuilder();
        builder.addHeader("galveza-version", "23.3.0");
        builder.addHeader("galveza-client", "android");
        builder.addHeader("accept-language", systemLanguage);
        // header() replaces any existing User-Agent value, while the addHeader() calls above
        // append next to values the request may already carry.
        builder.header("User-Agent", "APP|Android|GalveZa|23.3.0|uuid|" + manufacturerName + "|" + modelName + "|" + phoneVersion);
        if (path.contains("orgapp") || path.contains("organization") ) {
            builder.addHeader("Aysaas-Token", Cache.get("microServiceToken", ""));
        }
        // The refresh-token check runs only after the whole downstream chain has returned this
        // response.
        Response proceed = chain.proceed(builder.build());
        Map<String, List<String>> headers = proceed.headers().toMultimap();
        // Header names are matched case-insensitively, and the loop stops at the first matching
        // name even when its value list is empty.
        for (String key : headers.keySet()) {
            if (key.equalsIgnoreCase("Aysaas-Refresh-Token")) {
                if (headers.get(key) != null && !headers.get(key).isEmpty()) {
                    Cache.put("microServiceToken", headers.get(key).get(0));
                }

                break;
            }
        }
        return proceed;
    }

}
