package app.remote.config;

import h.a.e0.n_2;

/**
 * Maps each response string through ReportUploader.passThrough and returns it unchanged; one
 * shared stateless instance.
 */
public final class ReportStringMapper implements n_2<String, String> {
    public static final ReportStringMapper instance = new ReportStringMapper();

    @Override
    public String apply(String value) throws Exception {
        ReportUploader.passThrough(value);
        return value;
    }
}
