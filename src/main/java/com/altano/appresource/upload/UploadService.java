/*
 * Retrofit API with a user-signature GET and a generic multipart POST to any URL.
 */
package com.altano.appresource.upload;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Url;

public interface UploadService {

    final String HEAD = "space-{entId}/";

    @GET(HEAD + "api2/qrcodes/usersign")
    Observable<String> getUserSignWrite(@Path("entId") String entId);

    @Multipart
    @POST
    Observable<String> upload(@Url String url, @retrofit2.http.PartMap Map<String, RequestBody> updateFileList);
}
