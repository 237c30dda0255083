/*
 * Retrofit service for the shared file store's api/upload path: a synchronous GET that looks a
 * file up by query parameters, and an asynchronous multipart POST that uploads it.
 */
package com.galveza.component_chat.filepub;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;

public interface FilePubService {
    /**
     * 获取公用文件地址
     *
     * @param map
     * @return
     */
    @GET("api/upload")
    Call<ResponseBody> getPubFile(@QueryMap Map<String, String> map);

    /**
     * 上传文件到公用文件
     *
     * @param map
     * @return
     */
    @Multipart
    @POST("api/upload")
    Observable<String> uploadFile(@PartMap Map<String, RequestBody> map);
}
