package app.remote.config;

import h.a.r;

import java.util.Map;

import p.a0.f_2;
import p.a0.u;

public interface PingApi {
    /**
     * An absolute URL here overrides the Retrofit base URL.
     */
    @f_2("https://pic.example:9639/my.gif")
    r<String> pingServer(@u Map<String, String> params);
}
