/*
 * Declares Retrofit endpoints for search suggestions: the history, autocomplete for a text, and
 * hiding all keywords or one. Each endpoint is scoped by entId in the path and returns the raw
 * response body as a String through an RxJava Observable.
 */
package com.galveza.component.globalsearch.api;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface SearchSuggestApi {

    @GET("space-{entId}/api2/search/suggestion/history")
    Observable<String> getHistory(@Path("entId") String entId);

    @GET("space-{entId}/api2/search/suggestion/autocompletev2")
    Observable<String> getAutoComplete(@Path("entId") String entId,
                              @Query("text") String text);

    @GET("space-{entId}/api2/search/suggestion/hideAll")
    Observable<String> hideAll(@Path("entId") String entId);

    @GET("space-{entId}/api2/search/suggestion/hide")
    Observable<String> hide(@Path("entId") String entId,
                   @Query("keyword") String keyword);

}
