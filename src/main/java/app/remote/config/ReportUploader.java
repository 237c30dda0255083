/*
 * Sends an operational analysis report as the query parameters of a GET to the PingApi endpoint.
 * The response goes to a default AyResponseCallback, and nothing else reads it.
 */
package app.remote.config;

import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.galveza.db.entity.OperationalAnalysisReport;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class ReportUploader {

    public static void uploadReport(OperationalAnalysisReport report) {
        // Each of the six report fields is sent under its own key; report.getEld(), for example,
        // goes out as "eld".
        Map<String, String> params = new HashMap<>();
        params.put("userId", report.getUserId());
        params.put("entId", report.getEntId());
        params.put("eld", report.getEld());
        params.put("info", report.getInfo());
        params.put("client", report.getClient());
        params.put("domain", report.getDomain());

        PingApi api = RetrofitManager.create(PingApi.class);
        Observable<String> req = api.pingServer(params);

        Rx.req(req, ReportStringMapper.instance)
                .subscribe(new AyResponseCallback<>());
    }

    public static String passThrough(String value) throws Exception {
        return value;
    }
}
