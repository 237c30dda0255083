/*
 * Checks CurrentEntCookies.keepOnlyCurrentEntCookies against cookies persisted by
 * SharedPrefsCookiePersistor. The enterprise id is cached as ent-1 and two CURRENT_ENT cookies are
 * saved on different paths. Only the one whose value matches should survive, and a cookie with
 * another name is left untouched.
 */
package app.session;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.altano.base.cache.Cache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import okhttp3.Cookie;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CurrentEntCookiesTest {

    /**
     * Builds a cookie on a fixed domain. Giving the two CURRENT_ENT cookies different paths makes
     * them separate stored entries, so one does not overwrite the other.
     */
    private static Cookie cookie(String name, String value, String path) {
        return new Cookie.Builder().name(name).value(value).domain("a.example").path(path).build();
    }

    @Test
    public void onlyTheCookieOfTheCachedEnterpriseStays() {
        Application app = RuntimeEnvironment.getApplication();
        Cache.init(app);
        Cache.put("CacheKey_USER_ENT_ID", "ent-1");
        SharedPrefsCookiePersistor persistor = new SharedPrefsCookiePersistor(app);
        persistor.saveAll(Arrays.asList(cookie("PHPSESSID", "s1", "/"),
                cookie("CURRENT_ENT", "ent-9", "/a"), cookie("CURRENT_ENT", "ent-1", "/b")));

        CurrentEntCookies.keepOnlyCurrentEntCookies(app);

        // A new persistor reads back from storage, so the check sees what was actually saved
        // rather than state kept in the first instance.
        List<Cookie> kept = new SharedPrefsCookiePersistor(app).loadAll();
        // Comparing name=value strings in a TreeSet makes the check independent of load order.
        Set<String> pairs = new TreeSet<>();
        for (Cookie c : kept) {
            pairs.add(c.name() + "=" + c.value());
        }
        assertEquals(new TreeSet<>(Arrays.asList("CURRENT_ENT=ent-1", "PHPSESSID=s1")), pairs);
    }
}
