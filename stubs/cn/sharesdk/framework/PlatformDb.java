package cn.sharesdk.framework;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for ShareSDK's store of a platform's signed-in account. */
public class PlatformDb {
    /**
     * This map is never filled here, so exportData always gives {}.
     */
    private final Map<String, Object> data = new HashMap<>();

    /** The account data as a JSON object text. */
    public String exportData() {
        return new JSONObject(data).toString();
    }

    void clear() {
        data.clear();
    }
}
