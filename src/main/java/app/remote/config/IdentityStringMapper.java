/*
 * Shared singleton RxJava function that passes the string to AppAssetsLoader.passThrough and
 * returns it unchanged.
 */
package app.remote.config;

import io.reactivex.functions.Function;

public final class IdentityStringMapper implements Function<String, String> {
    public static final IdentityStringMapper instance = new IdentityStringMapper();

    @Override
    public String apply(String value) throws Exception {
        AppAssetsLoader.passThrough(value);
        return value;
    }
}
