/*
 * Declares the group survey endpoints as a Retrofit interface, each returning an
 * Observable<String> with the raw response body. All paths sit under space-{entId}/api2/group/.
 * Listing, creating and deleting share the survey path and differ by HTTP method, and votes
 * likewise share surveyvote. Reads pass groupId and an int surveyId as query parameters, while
 * writes send a RequestBody the caller has already built.
 */
package com.galveza.component_chat.api;

import io.reactivex.Observable;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface SurveyApi {
    /**
     * Pages through a group's surveys; page and limit are ints, so both are always sent.
     */
    @GET("space-{entId}/api2/group/survey")
    Observable<String> getSurveys(@Path("entId") String entId, @Query("groupId") String groupId,
                                  @Query("page") int page, @Query("limit") int limit);

    /**
     * 获取投票详情
     *
     * @param entId
     * @return
     */
    @GET("space-{entId}/api2/group/surveydetails")
    Observable<String> getSurveyDetails(@Path("entId") String entId, @Query("groupId") String groupId,
                                        @Query("surveyId") int surveyId);

    /**
     * POSTs the caller's serialized body; its content type comes from that RequestBody.
     */
    @POST("space-{entId}/api2/group/survey")
    Observable<String> createSurvey(@Path("entId") String entId, @Body RequestBody questionBody);

    /**
     * Same path as getSurveys, told apart only by the DELETE method.
     */
    @DELETE("space-{entId}/api2/group/survey")
    Observable<String> deleteSurvey(@Path("entId") String entId, @Query("groupId") String groupId,
                                    @Query("surveyId") int surveyId);

    /**
     * Lists the voters of one option of a survey, paged by limit and page.
     */
    @GET("space-{entId}/api2/group/surveyvote")
    Observable<String> getSurveyVotes(@Path("entId") String entId, @Query("groupId") String groupId,
                                      @Query("surveyId") int surveyId, @Query("optionId") int optionId,
                                      @Query("limit") int limit, @Query("page") int page);

    /**
     * Same path as getSurveyVotes; the POST submits the vote in the given body.
     */
    @POST("space-{entId}/api2/group/surveyvote")
    Observable<String> submitSurveyVote(@Path("entId") String entId, @Body RequestBody questionBody);

    @GET("space-{entId}/api2/group/surveysearch")
    Observable<String> searchSurveys(@Path("entId") String entId, @Query("groupId") String groupId,
                                     @Query("keyword") String keyword, @Query("page") int page,
                                     @Query("limit") int limit);

    @GET("space-{entId}/api2/group/surveyusers")
    Observable<String> getSurveyUsers(@Path("entId") String entId, @Query("groupId") String groupId,
                                      @Query("surveyId") int surveyId);

    @GET("space-{entId}/api2/group/surveystatus")
    Observable<String> getSurveyStatus(@Path("entId") String entId, @Query("groupId") String groupId,
                                       @Query("surveyId") int surveyId);

    /**
     * The only write that fixes Content-Type to JSON; Retrofit lets this header override the
     * body's own media type.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("space-{entId}/api2/group/surveyremind")
    Observable<String> remindSurvey(@Path("entId") String entId, @Body RequestBody questionBody);

    /**
     * 上传图片到服务器
     *
     * @param entId
     * @param file
     * @return
     */
    @Multipart
    @POST("space-{entId}/api2/group/uploadimg")
    Observable<String> uploadImage(@Path("entId") String entId, @Part MultipartBody.Part file);

    /**
     * 删除服务器上的图片
     *
     * @param entId
     * @param fId
     * @return
     */
    @DELETE("space-{entId}/api2/group/uploadimg")
    Observable<String> deleteImage(@Path("entId") String entId, @Query("fIds[0]") int fId);
}
