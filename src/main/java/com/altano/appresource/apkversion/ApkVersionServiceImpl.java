/*
 * Static wrappers that build ApkVersionService calls through RetrofitManager and pass them to
 * Rx.req with a mapping function, then either subscribe the given callback or return the
 * Observable. The two offline lookups forward the body unchanged. sign builds a form of indexed
 * name/value fields stamped with the current time and turns a non-200 status into an ApiException.
 * versionCheck uses a client with 3-second timeouts and reduces the reply to a flag plus a
 * VersionInfo.
 */
package com.altano.appresource.apkversion;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.AppManager;
import com.altano.appresource.R;
import com.altano.appresource.entity.VersionInfo;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.utils.StringUtil;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class ApkVersionServiceImpl {
    public static String UPDATE_VERSION = "";

    public static void getAppOffLineListInfo(AyResponseCallback<String> callback) {

        // Identity mapping: the callback receives the response body string exactly as returned.
        Rx.req(RetrofitManager.create(ApkVersionService.class).getOffLineList(), new Function<String, String>() {
            @Override
            public String apply(String s) {
                return s;
            }
        }).subscribe(callback);

    }

    public static void getAppOffLineSatusInfo(AyResponseCallback<String> callback) {
        Rx.req(RetrofitManager.create(ApkVersionService.class).getOffLineStatus(), new Function<String, String>() {
            @Override
            public String apply(String s) {
                return s;
            }
        }).subscribe(callback);

    }

    public static void sign(String entId, String name, String diliweizhi, String filename, String jingweidu,AyResponseCallback<String> callback) {
        try {
            // The sign time is always formatted in GMT+8, whatever zone the device uses.
            Date curDate = new Date();//新建日期
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//创建时间数据格式
            format.setTimeZone(TimeZone.getTimeZone("GMT+8"));//设置时区
            String qiandaoshijian = format.format(curDate);//获取当前时间
            // Form keys use bracketed indexes 0, 3, 4, 5, 6 and 7, each pairing a field name with
            // its value; the attachment value key ends in [] so it is sent as an array entry.
            HashMap<String, String> params = new HashMap<>();
            params.put("params[appId]", "QianDaoc9d");
            params.put("params[data][0][name]", "yonghuqiandao_yonghuming");
            params.put("params[data][0][value]", name);
            params.put("params[data][3][name]", "yonghuqiandao_qiandaoshijian");
            params.put("params[data][3][value]", qiandaoshijian);
            params.put("params[data][4][name]", "yonghuqiandao_diliweizhi");
            params.put("params[data][4][value]", diliweizhi);

            params.put("params[data][5][name]", "yonghuqiandao_fujian");
            params.put("params[data][5][value][]", getFileName(filename));
            params.put("params[data][6][name]", "yonghuqiandao_filename");
            // The display name is the text after the first underscore. For example,
            // 'abc_photo.jpg' gives index 4 and the value 'photo.jpg'; without an underscore the
            // whole name is sent.
            int i=0;
            if(getFileName(filename).contains("_")){
                i = getFileName(filename).indexOf('_')+1;
                params.put("params[data][6][value]",getFileName(filename).substring(i));
            }else{
                params.put("params[data][6][value]", getFileName(filename));
            }
            params.put("params[data][7][name]", "yonghuqiandao_jingweidu");
            params.put("params[data][7][value]", jingweidu);


            Rx.req(RetrofitManager.create(ApkVersionService.class).sign(entId, params), new Function<String, String>() {
                @Override
                public String apply(String s) throws ApiException {
                    // fastjson's getIntValue yields 0 for a missing status, so a reply without one
                    // also fails; on success the callback gets an empty string.
                    int code = JSON.parseObject(s).getIntValue("status");
                    if (code != 200) {
                        throw new ApiException(AppResourceUtils.getResourceString(AppManager.getAppManager().getGlobalContext(), R.string.qy_resource_sign_fail));
                    } else {
                        return "";
                    }
                }
            }).subscribe(callback);

        } catch (Exception e) {
            e.printStackTrace();
            // An exception thrown while building the request reaches the callback as an error
            // Observable instead of propagating to the caller.
            Observable.<String>error(e).subscribe(callback);
        }
    }

    private static String getFileName(String pathandname){
        return pathandname;
    }

    /**
     * @return
     * Object[] -> [0] Boolean 是否有新版本  [1] VerionInfo 版本信息
     */
    public static Observable<Object[]> versionCheck(final int versionCode) {

        // Derives a separate client from the shared one so the 3-second timeouts apply only to
        // this call.
        OkHttpClient.Builder clientBuilder = RetrofitManager.getRetrofitBuilder().getOkHttpClient().newBuilder();
        //versionCheck的api内置了超时时间
        clientBuilder.connectTimeout(3, TimeUnit.SECONDS);
        clientBuilder.readTimeout(3, TimeUnit.SECONDS);
        clientBuilder.writeTimeout(3, TimeUnit.SECONDS);

        return Rx.req(RetrofitManager.create(ApkVersionService.class, clientBuilder.build()).versionCheck(), new Function<String, Object[]>() {
            @Override
            public Object[] apply(String s) {
                try {
                    JSONObject json = JSON.parseObject(s);
                    int status = json.getIntValue("status");
                    if (status == 200) {
                        VersionInfo versionInfo = JSON.parseObject(json.getString("result"), VersionInfo.class);
                        int nowVionsion = StringUtil.toInt(versionInfo.getApkvision(), 0);
                        // Example: versionCode 12 with apkvision '15' and a non-empty apkurl gives
                        // {true, info}, while apkvision '12' falls through to {false}.
                        if (versionCode < nowVionsion) {//直接使用最新的版本大于当前app versionCode 来判断
                            versionInfo.setApkvision(String.valueOf(nowVionsion));
                            if(!TextUtils.isEmpty(versionInfo.getApkurl())){
                                //新版本且版本文件的url不为空
                                final Object[] result = {true, versionInfo};
                                return result;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Every other path gives the one-element {false}: a non-200 status, no newer
                // version, an empty apkurl or a parse exception. Callers should therefore read
                // index 1 only when index 0 is true.
                final Object[] result = {false};
                return result;
            }
        });
    }


}
