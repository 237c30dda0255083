package app.remote.config;

import h.a.e0.n_2;

/**
 * Maps each response string through AppAssetsLoader.passThrough and returns it unchanged; one
 * shared stateless instance.
 */
public final class IdentityStringMapper implements n_2<String, String> {
    public static final IdentityStringMapper instance = new IdentityStringMapper();

    @Override
    public String apply(String value) throws Exception {
        AppAssetsLoader.passThrough(value);
        return value;
    }
}
