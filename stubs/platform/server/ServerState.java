// Stand-in for the platform server's data (see PlatformServer): one in-memory JSON document, loaded from
// seed.json (or the file named by -Dplatform.seed), one section per part.
package platform.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public final class ServerState {

    private final JSONObject data;

    public ServerState(JSONObject data) {
        this.data = data;
    }

    /** The seed file: -Dplatform.seed, else stubs/platform/server/seed.json under the project folder. */
    public static ServerState fromSeed() throws IOException {
        String named = System.getProperty("platform.seed");
        Path seed = named != null ? Paths.get(named) : Paths.get("stubs", "platform", "server", "seed.json");
        return new ServerState(JSON.parseObject(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8)));
    }

    /** A part's section, created empty when the seed has none. */
    public JSONObject section(String name) {
        JSONObject s = data.getJSONObject(name);
        if (s == null) {
            s = new JSONObject();
            data.put(name, s);
        }
        return s;
    }

    /** A list inside a section, created empty when missing. */
    public JSONArray list(String section, String name) {
        JSONObject s = section(section);
        JSONArray a = s.getJSONArray(name);
        if (a == null) {
            a = new JSONArray();
            s.put(name, a);
        }
        return a;
    }

    /** The platform's usual answer: {"status":200,"result":...}. */
    public static JSONObject ok(Object result) {
        JSONObject o = new JSONObject(true);
        o.put("status", 200);
        o.put("msg", "success");
        o.put("result", result);
        return o;
    }

    /** A refusal in the platform's shape: {"status":code,"msg":msg}. */
    public static JSONObject fail(int status, String msg) {
        JSONObject o = new JSONObject(true);
        o.put("status", status);
        o.put("msg", msg);
        return o;
    }
}
