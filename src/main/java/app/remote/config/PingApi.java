/*
 * Retrofit GET to a fixed absolute URL, which replaces the base URL, with the given map sent as
 * query parameters.
 */
package app.remote.config;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface PingApi {
    @GET("https://pic.example:9639/my.gif")
    Observable<String> pingServer(@QueryMap Map<String, String> params);
}
