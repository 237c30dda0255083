/*
 * Converts between media content URIs and file paths, takes apart URLs (host, parent domain, query
 * parameters) and builds a file-preview address. It also tests whether text is a single link or
 * holds several. Each method is static and independent; the two media lookups read MediaStore
 * through the activity's managed query.
 */
package com.altano.appresource.util;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.altano.base.cache.Cache;
import com.altano.base.httplib.RetrofitManager;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings("deprecation")
public class UrlUtil {
    @Deprecated
    public static String replaceUrl(String context) {
        return context;
    }

    public static Uri toURIFromURI(Activity activity, Uri uri) {
        String path = uri.toString().startsWith("file:///") ? uri.getPath() : toFileFromURI(activity, uri);
        return Uri.fromFile(new File(path));
    }

    public static String toFileFromURI(Activity activity, Uri uri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        // Expects the URI to have at least one row in MediaStore; moveToFirst is not checked, so
        // reading an empty cursor throws.
        Cursor actualimagecursor = activity.managedQuery(uri, proj, null, null, null);
        int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        actualimagecursor.moveToFirst();
        return actualimagecursor.getString(actual_image_column_index);
    }

    public static Uri toUriFromFile(Activity activity, String path) {
        Uri fileUrl = Uri.parse("content://media/external/images/media");
        Cursor cursor = activity.managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME);
        cursor.moveToFirst();
        Uri u = null;
        while (!cursor.isAfterLast()) {
            String nom = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
            if (path.equals(nom)) {
                int id = cursor.getInt(cursor
                        .getColumnIndex(MediaStore.MediaColumns._ID));
                u = Uri.withAppendedPath(fileUrl, "" + id);
                break;
            }
            cursor.moveToNext();
        }
        return u;
    }

    public static String getParentDomain(String root) {
        String domain = "";
        try {
            Uri rootUri = Uri.parse(root);

            domain = rootUri.getHost();

            // An IPv4 host has no parent domain and is returned unchanged.
            if(isIP(domain)) {// 如果是IP的话不需要处理
                return domain;
            }

            // Drops the first label: "mail.example.com" becomes "example.com". With no dot,
            // indexOf gives -1, so the whole host is kept. A null host throws inside isIP and the
            // raw root is returned instead.
            domain = domain.substring(domain.indexOf(".")+1);// 取域名首个点
            // 首个点前开头的都使用父域名
        } catch (Exception e) {
            domain = root;
        }
        return domain;
    }

    public static String getPreViewUrl(String url, String title) {
        String finalUrl = url;
        if(url.contains("?")) {
            // The title is URI-encoded and appended as fileName, using "&" when a query string
            // already exists.
            finalUrl  = url+"&fileName="+ Uri.encode(title);
        } else {
            finalUrl = url+"?fileName="+Uri.encode(title);
        }

        // The full URL, query included, is encoded a second time so it travels as the single src
        // value of the preview request.
        finalUrl = Uri.encode(finalUrl);
        String preViewUrl = RetrofitManager.getRetrofitBuilder().getBaseUrl()
                + "space-" + Cache.get("CacheKey_USER_ENT_ID") + "/api/filepreview?src=" + finalUrl;

        return preViewUrl;
    }

    /**
     * 验证是否是IP
     * @param ip
     */
    private static boolean isIP(String ip) {
        String PATTERN = "^(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|[1-9])\\." +
                "(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\." +
                "(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\." +
                "(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)$";
        Pattern pattern = Pattern.compile(PATTERN);
        Matcher matcher = pattern.matcher(ip);
        return  matcher.matches();
    }

    /**
     * 解析url中的参数为map
     *
     * @param url
     */
    public static Map<String, String> getParameter(String url) {
        Map<String, String> params = new HashMap<String, String>();
        try {
            if (url.indexOf('?') != -1) {
                String prestr = url.substring(url.indexOf('?') + 1);
                String[] str = prestr.split("&");
                for (int i = 0; i < str.length; i++) {
                    // Each "&" part is split at its first "=" and both sides are URL-decoded as
                    // UTF-8; a repeated key keeps its last value. For "a?x=1&y=%20" this gives
                    // {x:"1", y:" "}. A part without "=" throws, ending the loop and returning
                    // only the pairs parsed so far.
                    params.put(URLDecoder.decode(str[i].substring(0, str[i].indexOf("=")), "utf-8"), URLDecoder.decode(str[i].substring(str[i].indexOf("=") + 1), "utf-8"));
                }
            }
        } catch (Exception e) {

        }
        return params;

    }

    /**
     * 获取域名
     * @param url
     */
    public static String getDomain(String url) {
        String domain = url;
        try {
            Uri rootUri = Uri.parse(url);
            // The result is null when the parsed URI has no host.
            domain = rootUri.getHost();
        } catch (Exception e) {

        }
        return domain;
    }

    public static Bitmap getBitmapFromUri(Activity activity, Uri uri) {
        Bitmap temInfo;
        try {
            temInfo = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), uri);
        } catch (Exception e) {
            // Any failure to decode the image is reported as null.
            temInfo = null;
        }
        return temInfo;
    }

    /**
     * 验证是否包含IP地址
     *
     * @param url
     */
    private static boolean isIpAddress(String url) {
        // Uses find rather than matches, so an IPv4 address anywhere in the string counts.
        String regex = "((25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d)))\\.){3}" + "(25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d)))";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(url);
        return m.find();
    }

    /**
     * 判断当前的内容是否全部都是链接哦
     *
     * @param content
     */
    public static boolean isLink(String content) {
        if (TextUtils.isEmpty(content)) return false;

        // 如果内容中包含了换行符,但是并没以换行为结尾的话
        if(content.contains("\n")&&!content.endsWith("\n")) {
            return false;
        }
        // 把换行符和空格等字符替换掉
        Pattern sep = Pattern.compile("\\s*|\t|\r|\n");
        Matcher m = sep.matcher(content);
        content = m.replaceAll("");

        String serach = "(http://|ftp://|https://|www)[^\u4e00-\u9fa5\\s]*?\\.([a-zA-Z]" +
                "{2,3})?[^\u4e00-\u9fa5\\s]*";

        Pattern pattern = Pattern.compile(serach);
        Matcher matcher = pattern.matcher(content);
        return matcher.matches();
    }
    public static boolean isMultiUrl(String text){
        if (TextUtils.isEmpty(text)) return false;

        List<String> list = new ArrayList<>();
        String serach = "(http://|ftp://|https://|www)[^\u4e00-\u9fa5\\s]*?\\.([a-zA-Z]{2,3})?[^\u4e00-\u9fa5\\s]*";
        Pattern pattern = Pattern.compile(serach);
        Matcher matcher = pattern.matcher(text);
        // The lazy part together with the greedy tail lets each match run to the next whitespace
        // or CJK character, so separate links are counted one by one.
        while (matcher.find()){
            list.add(matcher.group(0));
        }
        if (list.size()>1)return true;
        return false;
    }
}
