/*
 * Serves a request from a downloaded offline bundle. It picks the bundle by matching the raw url's
 * path against directory names under the resource dir. It then takes the bundle's asset rules from
 * the OfflineResourceRuleManager cache, or else from OfflinePackageUtil.getPackageAssets. The
 * first rule whose path occurs in url selects the file to return. Any miss, unsupported MIME type
 * or unreadable file yields null, and the caller then uses the remote url.
 */
package com.galveza.hybrid.offline.matcher;

import android.net.Uri;
import android.text.TextUtils;

import com.galveza.hybrid.offline.OfflineResourceRuleManager;
import com.galveza.hybrid.offline.info.OfflineResourceRuleInfo;
import com.galveza.hybrid.offline.log.OfflineWebLog;
import com.galveza.hybrid.offline.utils.MimeTypeUtils;
import com.galveza.hybrid.offline.utils.OfflineFileUtils;
import com.galveza.hybrid.offline.utils.OfflinePackageUtil;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

/**
 * 默认的匹配规则
 * 依据资源配置进行匹配
 */
public class DefaultMatcher implements BisNameMatcher {

    private static final String TAG = DefaultMatcher.class.getSimpleName();

    @Override
    public WebResourceResponse matching(String rawUrl, String url) {
        Uri parse = null;
        String path = null;
        String bisName = null;
        try {
            parse = Uri.parse(rawUrl);
            path = parse.getPath();
            if (!TextUtils.isEmpty(path)) {
                // Slashes become hyphens before the substring test against directory names, so
                // "/shop/index.html" becomes "-shop-index.html", which contains a directory named
                // "shop".
                path = path.replace("/", "-");
                // 获取存在的bis 顺序遍历 取第一个
                File resDir = new File(OfflinePackageUtil.getResDir());
                if (resDir.exists()) {
                    File[] bisDirs = resDir.listFiles(File::isDirectory);
                    if (bisDirs != null && bisDirs.length != 0) {
                        // The first directory in listFiles order whose name occurs in the path
                        // wins. That order is unspecified, so overlapping names such as "shop" and
                        // "shop-v2" may resolve to either directory.
                        for (File bisDir : bisDirs) {
                            if (path.contains(bisDir.getName())) {
                                bisName = bisDir.getName();
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Failures while parsing or scanning are only logged, and the null checks below then
            // return null.
            OfflineWebLog.e(TAG, e);
        }
        if (parse == null || path == null || OfflineFileUtils.isSpaceString(bisName)) {
            return null;
        }
        String bisSavePath = OfflinePackageUtil.getBisDir(bisName);

        List<OfflineResourceRuleInfo> offlineResourceRuleInfoList = OfflineResourceRuleManager.getInstance().getRules(bisName);
        if (offlineResourceRuleInfoList == null || offlineResourceRuleInfoList.isEmpty()) {
            OfflineWebLog.d(TAG, "'getRules' return empty, use 'getPackageAssets' get assets");
            // On a cache miss, the rules are loaded from the bundle and stored back in the cache,
            // so later requests skip this load.
            offlineResourceRuleInfoList = OfflinePackageUtil.getPackageAssets(bisName);
            OfflineResourceRuleManager.getInstance().putRules(bisName, offlineResourceRuleInfoList);
        }
        OfflineResourceRuleInfo realRuleData = null;
        for (OfflineResourceRuleInfo info : offlineResourceRuleInfoList) {
            // 兼容可以处理 {prefixPath}
            info.setPath(info.getPath().replace("{{prefixPath}}", ""));
            if (url.contains(info.getPath())) {
                realRuleData = info;
                break;
            }
        }

        if (realRuleData != null) {
            if (!MimeTypeUtils.checkIsSupportMimeType(realRuleData.getMimeType())) {
                OfflineWebLog.d(TAG, "it's not support mimetype, use remote url: " + url);
                return null;
            }
            // The file is read from the bundle's cur subfolder, joined with the rule's path.
            String pathFile = bisSavePath + File.separator + "cur" + File.separator + realRuleData.getPath();
            File file = new File(pathFile);
            if (file.exists()) {
                InputStream netIs = OfflineFileUtils.getInputStream(file.getAbsolutePath());
                if (netIs == null) {
                    // 不知道什么原因文件存在，但data为null
                    OfflineWebLog.d(TAG, "file found but it's null, use remote url: " + url);
                    return null;
                }
                // The response is a 200 with UTF-8 encoding and the rule's MIME type. Its CORS
                // headers allow any origin and the Content-Type header, so pages can fetch the
                // local copy cross-origin.
                HashMap<String, String> headers = new HashMap<>(2);
                headers.put("Access-Control-Allow-Origin", "*");
                headers.put("Access-Control-Allow-Headers", "Content-Type");
                WebResourceResponse response = new WebResourceResponse(realRuleData.getMimeType(), "UTF-8", 200, "success", headers, netIs);
                OfflineWebLog.d(TAG, "file found local path," +
                        "use local file: " + file.getAbsolutePath());
                return response;
            }
        }
        OfflineWebLog.d(TAG, "file not found, use remote url: " + url);
        return null;
    }
}
