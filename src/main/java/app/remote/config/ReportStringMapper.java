/*
 * Shared singleton RxJava function that passes the response string to ReportUploader.passThrough
 * and returns it unchanged.
 */
package app.remote.config;

import io.reactivex.functions.Function;

public final class ReportStringMapper implements Function<String, String> {
    public static final ReportStringMapper instance = new ReportStringMapper();

    @Override
    public String apply(String value) throws Exception {
        ReportUploader.passThrough(value);
        return value;
    }
}
