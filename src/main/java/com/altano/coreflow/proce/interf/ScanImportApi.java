/*
 * Declares a single Retrofit endpoint that posts scan-import settings as form fields and emits the
 * server's reply as a String through an RxJava Observable.
 */
package com.altano.coreflow.proce.interf;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * 扫码导入数据 API 接口
 * 提供通过扫码方式导入数据的功能
 */
public interface ScanImportApi {

    /**
     * Each argument is sent as a named form field, with masterRecordId going out under the name
     * recordId; only entId is placed in the URL path.
     */
    @FormUrlEncoded
    @POST("space-{entId}/api/information/scanimport")
    Observable<String> importScanRecords(
        @Path("entId") String entId,
        @Field("appId") String appId,
        @Field("tableId") String tableId,
        @Field("recordId") String masterRecordId,
        @Field("scanConfig") String scanConfig,
        @Field("module") String module,
        @Field("app") String app,
        @Field("form") String form
    );
}
