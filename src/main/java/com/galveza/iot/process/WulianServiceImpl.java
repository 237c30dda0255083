/*
 * Wraps each WulianService endpoint in a static method. The method gets the service from
 * RetrofitManager.create, passes the call and a parsing Function to Rx.req, and subscribes the
 * caller's callback, so results and ApiException failures reach the caller only through that
 * callback. The Functions use fastjson to turn the raw body into model objects, mostly from the
 * "result" field. Some api/iot methods check code and status; the space-{entId} methods check
 * AyResponse.status and turn any failure into an ApiException without a message. getCodeVideoInfo
 * instead returns an Observable and turns parsing failures into an empty string.
 */
package com.galveza.iot.process;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.http.AyResponse;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.iot.bean.BeanVideoInfo;
import com.galveza.iot.models.AreaEntity;
import com.galveza.iot.models.CategoryListEntity;
import com.galveza.iot.models.CompanyNameDataEntity;
import com.galveza.iot.models.JianCeDataEntity;
import com.galveza.iot.models.JianCeDetailEntity;
import com.galveza.iot.models.JianCeTimeData;
import com.galveza.iot.models.JianKongDataEntity;
import com.galveza.iot.models.SensorChartEntity;
import com.galveza.iot.models.SensorListEntity;
import com.galveza.iot.models.VideoListEntity;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class WulianServiceImpl {

    //实时检测的图表数据
    public static void getJianCeTimeData(RequestBody body, ResponseCallback<List<JianCeTimeData>> callback) {
        // Neither code nor status is inspected here. The list is whatever parsing the "result"
        // field produces, so a server error body is not turned into an ApiException by this
        // Function.
        Rx.req(RetrofitManager.create(WulianService.class)
                .getRealData(body), new Function<String, List<JianCeTimeData>>() {
            @Override
            public List<JianCeTimeData> apply(String s) throws Exception {
                JSONObject jsonObject = JSON.parseObject(s);
                String result = jsonObject.getString("result");
                List<JianCeTimeData> data = JSON.parseArray(result, JianCeTimeData.class);
                return data;
            }
        }).subscribe(callback);
    }

    //获取详情的历史数据
    public static void getJianCeDetailData(HashMap<String, String> param, ResponseCallback<JianCeDetailEntity> callback) {
        Rx.req(RetrofitManager.create(WulianService.class).getJianCeDetailData(param)
                , new Function<String, JianCeDetailEntity>() {
                    @Override
                    public JianCeDetailEntity apply(String result) throws Exception {

                        JSONObject jsonObject = JSON.parseObject(result);

                        // getIntValue yields 0 for a missing key, so a body lacking either field
                        // counts as a failure. For example, {"code":200} gives status 0 and takes
                        // the throw path with the server's msg.
                        int code = jsonObject.getIntValue("code");
                        int status = jsonObject.getIntValue("status");

                        if (code != 200 || status != 200) {
                            String msg = jsonObject.getString("msg");
                            throw new ApiException(msg);
                        }
                        String dataResult = jsonObject.getString("result");
                        JianCeDetailEntity entity = JSON.parseObject(dataResult, JianCeDetailEntity.class);
                        return entity;
                    }
                }).subscribe(callback);
    }

    //获取监控数据
    public static void getJianKongVideo(HashMap<String, String> param, ResponseCallback<List<JianKongDataEntity>> callback) {
        Rx.req(RetrofitManager.create(WulianService.class).getJianKongVideo(param)
                , new Function<String, List<JianKongDataEntity>>() {
                    @Override
                    public List<JianKongDataEntity> apply(String result) throws Exception {
                        JSONObject jsonObject = JSON.parseObject(result);
                        // The result must be an object holding "list" and "hasNextPage". The
                        // Boolean is unboxed into a primitive, so that key has to be present.
                        JSONObject jsonObjectResult = jsonObject.getJSONObject("result");
                        List<JianKongDataEntity> list = JSON.parseArray(jsonObjectResult.getString("list"), JianKongDataEntity.class);
                        boolean hasNextPage = jsonObjectResult.getBoolean("hasNextPage");
                        // Copies the single page flag onto every item, because the callback
                        // receives only the list and no page object. An empty list skips the loop
                        // and is returned empty.
                        for (JianKongDataEntity dataEntity : list) {
                            dataEntity.setHasNextPage(hasNextPage);
                        }
                        return list;
                    }
                }).subscribe(callback);
    }


    //获取列表的数据
    public static void getJianCeData(int pageNum, int pageSize, String categoryName, String search, ResponseCallback<List<JianCeDataEntity>> callback) {
        Rx.req(RetrofitManager.create(WulianService.class)
                .getJianCeData(pageNum, pageSize, categoryName,search), new Function<String, List<JianCeDataEntity>>() {
            @Override
            public List<JianCeDataEntity> apply(String s) throws Exception {
                JSONObject jsonObject = JSON.parseObject(s);
                JSONObject jsonObjectResult = jsonObject.getJSONObject("result");
                // Follows the same pattern as getJianKongVideo: the page flag is read once from
                // result and stamped onto every parsed item.
                boolean hasNextPage = jsonObjectResult.getBoolean("hasNextPage");
                List<JianCeDataEntity> list = JSON.parseArray(jsonObjectResult.getString("list"), JianCeDataEntity.class);
                for (JianCeDataEntity item : list) {
                    item.setHasNextPage(hasNextPage);
                }
                return list;
            }
        }).subscribe(callback);
    }

    //获取企业名称
    public static void getCompanyName(String url, ResponseCallback<List<CompanyNameDataEntity>> callback) {
        Rx.req(RetrofitManager.create(WulianService.class)
                .getCompanyName(url), new Function<String, List<CompanyNameDataEntity>>() {
            @Override
            public List<CompanyNameDataEntity> apply(String s) throws Exception {
                // Entities are filled field by field instead of through parseArray, so only the
                // listed keys are read.
                List<CompanyNameDataEntity> entityList = new ArrayList<>();
                JSONObject jsonObject = JSON.parseObject(s);
                JSONObject result = jsonObject.getJSONObject("result");
                JSONArray jsonArray = result.getJSONArray("list");
                // The page-wide "count" of result is kept apart from each item's own "count". For
                // example, a result count of "42" with two items gives both items countAll "42"
                // and their own individual counts.
                String countAll = result.getString("count");
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    CompanyNameDataEntity companyNameDataEntity = new CompanyNameDataEntity();
                    companyNameDataEntity.setId(object.getString("id"));
                    companyNameDataEntity.setName(object.getString("name"));
                    companyNameDataEntity.setCount(object.getString("count"));
                    companyNameDataEntity.setParent_id(object.getString("parent_id"));
                    companyNameDataEntity.setLegal(object.getString("legal"));
                    companyNameDataEntity.setCountAll(countAll);
                    companyNameDataEntity.setCreate_time(object.getString("create_time"));
                    companyNameDataEntity.setFengxiandengji(object.getString("fengxiandengji"));
                    entityList.add(companyNameDataEntity);
                }
                return entityList;
            }
        }).subscribe(callback);
    }


    public static void getLocationList(String url, AyResponseCallback<List<AreaEntity>> callback) {
        // The areas come from the "city" array nested under result. No code or status check
        // happens before it is read.
        Rx.req(RetrofitManager.create(WulianService.class).getLoactionList(url),
                (Function<String, List<AreaEntity>>) result -> {
            JSONObject jsonObject = JSON.parseObject(result);
            JSONObject jsonObjectResult = jsonObject.getJSONObject("result");
            List<AreaEntity> entityList = JSON.parseArray(jsonObjectResult.getString("city"), AreaEntity.class);
            return entityList;
        }).subscribe(callback);
    }

    public static void getVideoStream(String vedioCode, AyResponseCallback<String> callback) {
        Rx.req(RetrofitManager.create(WulianService.class)
                .getVideoStream(vedioCode),
                (Function<String, String>) s -> {
                    // The catch also captures the ApiException built from msg, and the
                    // NullPointerException that occurs when getInteger finds no code or status.
                    // Every failure therefore reaches the callback as an ApiException with no
                    // message.
                    try {
                        JSONObject jsonObject = JSON.parseObject(s);
                        int code = jsonObject.getInteger("code");
                        int status = jsonObject.getInteger("status");
                        if (code == 200 && status == 200) {
                            String result = jsonObject.getString("result");
                            return result;
                        } else {
                            String msg = jsonObject.getString("msg");
                            throw new ApiException(msg);
                        }
                    } catch (Exception e) {
                        throw new ApiException();
                    }
                }).subscribe(callback);
    }

    /**
     * Parses exactly like getVideoStream but calls the media/v1/video/preview endpoint. The catch
     * likewise replaces the msg-carrying exception with an empty ApiException.
     */
    public static void getVideoStreamForAy(String vedioCode, AyResponseCallback<String> callback) {
        Rx.req(RetrofitManager.create(WulianService.class)
                .getVideoStreamForAy(vedioCode), new Function<String, String>() {
            @Override
            public String apply(String s) throws Exception {
                try {
                    JSONObject jsonObject = JSON.parseObject(s);
                    int code = jsonObject.getInteger("code");
                    int status = jsonObject.getInteger("status");
                    if (code == 200 && status == 200) {
                        String result = jsonObject.getString("result");
                        return result;
                    } else {
                        String msg = jsonObject.getString("msg");
                        throw new ApiException(msg);
                    }
                } catch (Exception e) {
                    throw new ApiException();
                }
            }
        }).subscribe(callback);
    }

    /**
     * Only code is checked here, not status. A failure keeps both the numeric code and the server
     * msg, and since there is no catch, JSON or unboxing errors propagate unchanged.
     */
    public static void getHikVideo(String url, RequestBody body, AyResponseCallback<String> callback) {
        Rx.req(RetrofitManager.create(WulianService.class).getHikVideo(url,body),
                (Function<String, String>) s -> {
                    JSONObject jsonObject = JSON.parseObject(s);
                    int code = jsonObject.getInteger("code");
                    if (code == 200)
                        return jsonObject.getString("result");
                    throw new ApiException(code,jsonObject.getString("msg"));
                }).subscribe(callback);
    }

    /**
     * Nothing is subscribed here; the caller must subscribe to the returned Observable for the
     * request to run. The map turns a non-200 code, an empty list, an empty source or any parsing
     * exception into "", so those cases emit a value instead of an error.
     */
    public static Observable<String> getCodeVideoInfo(String cameraCode,String cameraCodeSign){
        return  Rx.reqInBack(RetrofitManager.create(WulianService.class).getCodeVideoInfo(cameraCode,cameraCodeSign))
                .map((Function<String, String>) s -> {
                    try {
                        BeanVideoInfo beanVideoInfo = JSON.parseObject(s, BeanVideoInfo.class);
                        // The size check runs before get(0) so an empty list yields "" rather than
                        // an index error. Only the first entry's source is used.
                        if (beanVideoInfo.getCode() == 200 && beanVideoInfo.getResult().getList().size() !=0 ){
                            String source = beanVideoInfo.getResult().getList().get(0).getSource();
                            if (!TextUtils.isEmpty(source)){
                                return source;
                            }else {
                                return "";
                            }

                        }else
                            return "";
                    }catch (Exception e){
                        return "";
                    }


                });
    }

    //获取分类列表
    public static void getCategoryList(String entId, String type,String pageNum,String pageSize,
                                       String search,
                                       AyResponseCallback<List<CategoryListEntity>> callback) {
        // container_id 与 entId 取同一值
        Rx.req(RetrofitManager.create(WulianService.class)
                .getCategoryList(entId, type, entId, pageNum, pageSize, search), new Function<String, List<CategoryListEntity>>() {
            @Override
            public List<CategoryListEntity> apply(String s) throws Exception {
                try {
                    // Parses the body twice. The first pass reads only the status through
                    // AyResponse, and the second pass takes "result" raw for parseArray. Invalid
                    // JSON, a missing status or a non-200 status all end as the same message-less
                    // ApiException.
                    AyResponse response = JSON.parseObject(s, AyResponse.class);
                    if (response.status != 200) {
                        throw new ApiException();
                    }
                    String result = JSON.parseObject(s).getString("result");
                    List<CategoryListEntity> data = JSON.parseArray(result, CategoryListEntity.class);
                    return data;
                } catch (Exception e) {
                    throw new ApiException();
                }
            }
        }).subscribe(callback);
    }

    //获取传感器列表
    public static void getSensorList(String entId, String categoryId,String pageNum,String pageSize,
                                     String search,
                                     AyResponseCallback<List<SensorListEntity>> callback) {
        // entId is passed both as the path segment and as container_id, exactly as in
        // getCategoryList.
        Rx.req(RetrofitManager.create(WulianService.class)
                .getSensorList(entId, entId, categoryId, pageNum, pageSize, search), new Function<String, List<SensorListEntity>>() {
            @Override
            public List<SensorListEntity> apply(String s) throws Exception {
                try {
                    AyResponse response = JSON.parseObject(s, AyResponse.class);
                    if (response.status != 200) {
                        throw new ApiException();
                    }
                    String result = JSON.parseObject(s).getString("result");
                    List<SensorListEntity> data = JSON.parseArray(result, SensorListEntity.class);
                    return data;
                } catch (Exception e) {
                    throw new ApiException();
                }
            }
        }).subscribe(callback);
    }

    //获取设备实时数据
    public static void getSensorRealData(String entId, String codes,AyResponseCallback<List<SensorListEntity>> callback) {
        // codes is sent verbatim as the request body, so the caller must pass text that is already
        // valid JSON. The body is labeled as UTF-8 JSON.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),codes);
        Rx.req(RetrofitManager.create(WulianService.class)
                        .getSensorRealData(entId, body),
                (Function<String, List<SensorListEntity>>) s -> {
                    try {
                        AyResponse response = JSON.parseObject(s, AyResponse.class);
                        if (response.status != 200) {
                            throw new ApiException();
                        }
                        String result = JSON.parseObject(s).getString("result");
                        List<SensorListEntity> data = JSON.parseArray(result, SensorListEntity.class);
                        return data;
                    } catch (Exception e) {
                        throw new ApiException();
                    }
                }).subscribe(callback);
    }


    //获取视频列表
    public static void getVideoList(String entId, String categoryId,String pageNum,String pageSize,
                                    String search,
                                    AyResponseCallback<List<VideoListEntity>> callback) {
        // The endpoint differs, but the status check and the error collapsing are the same as in
        // getSensorList.
        Rx.req(RetrofitManager.create(WulianService.class)
                .getVideoList(entId, entId, categoryId, pageNum, pageSize, search), new Function<String, List<VideoListEntity>>() {
            @Override
            public List<VideoListEntity> apply(String s) throws Exception {
                try {
                    AyResponse response = JSON.parseObject(s, AyResponse.class);
                    if (response.status != 200) {
                        throw new ApiException();
                    }
                    String result = JSON.parseObject(s).getString("result");
                    List<VideoListEntity> data = JSON.parseArray(result, VideoListEntity.class);
                    return data;
                } catch (Exception e) {
                    throw new ApiException();
                }
            }
        }).subscribe(callback);
    }

    //获取传感器历史数据
    public static void getSensorHistoryData(String entId, String codes,String startTime,
                                            String endTime,
                                            AyResponseCallback<List<SensorChartEntity>> callback) {
        Rx.req(RetrofitManager.create(WulianService.class)
                        .getSensorHistoryData(entId, codes,startTime,endTime),
                new Function<String, List<SensorChartEntity>>() {
                    @Override
                    public List<SensorChartEntity> apply(String s) throws Exception {
                        try {
                            AyResponse response = JSON.parseObject(s, AyResponse.class);
                            if (response.status != 200) {
                                throw new ApiException();
                            }
                            // Here "result" is an object, and the chart series array sits under
                            // its "series" key. If result is missing, getJSONObject gives null and
                            // the following call fails, which the catch turns into an
                            // ApiException.
                            String result = JSON.parseObject(s).getJSONObject("result").getString("series");
                            List<SensorChartEntity> data = JSON.parseArray(result, SensorChartEntity.class);
                            return data;
                        } catch (Exception e) {
                            throw new ApiException();
                        }
                    }
                }).subscribe(callback);
    }
}
