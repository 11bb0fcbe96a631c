/*
 * Stand-in (stubs/) for the SDK platform server (/v1/Juhe/Login and OrderThird) and the recharge
 * server (/recharge/config and youbi), on one loopback port. Apps, appkeys and the recharge config
 * come from stubs/server-data.json.
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeSet;
import java.util.UUID;

import org.json.JSONObject;

public class StubServer {

    public static final int PORT = 18399;
    /** The recharge config served; a test may replace it. */
    public static JSONObject rechargeConfig;
    private static JSONObject apps;
    private static HttpServer server;
    private static int orders;

    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs", "server-data.json")),
                StandardCharsets.UTF_8));
        apps = data.getJSONObject("apps");
        rechargeConfig = data.getJSONObject("recharge");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/", StubServer::handle);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        String path = exchange.getRequestURI().getPath();
        JSONObject answer;
        try {
            switch (path) {
                case "/v1/Juhe/Login":
                case "/v1/Juhe/OrderThird":
                    answer = platform(path.endsWith("Login"), form);
                    break;
                case "/recharge/config":
                    answer = new JSONObject().put("code", 0).put("msg", "ok").put("result", rechargeConfig);
                    break;
                case "/recharge/youbi":
                    answer = form.getOrDefault("token", "").isEmpty()
                            ? new JSONObject().put("code", 1001).put("msg", "no token")
                            : new JSONObject().put("code", 0).put("msg", "ok").put("result", "0");
                    break;
                default:
                    exchange.sendResponseHeaders(404, -1);
                    return;
            }
        } catch (Exception e) {
            answer = new JSONObject(Map.of("code", 2, "msg", "bad request: " + e));
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Checks sign = md5(appkey + "k=v&..." in key order + appkey) over the params in str. */
    private static JSONObject platform(boolean login, Map<String, String> form) throws Exception {
        String appkey = apps.optString(form.getOrDefault("appid", ""), null);
        JSONObject params = new JSONObject(new String(Base64.getMimeDecoder().decode(form.get("str")),
                StandardCharsets.UTF_8));
        StringBuilder signed = new StringBuilder();
        TreeSet<String> keys = new TreeSet<>();
        for (Iterator<String> it = params.keys(); it.hasNext(); ) {
            keys.add(it.next());
        }
        for (String key : keys) {
            signed.append(signed.length() == 0 ? "" : "&").append(key).append('=').append(params.get(key));
        }
        String text = appkey + signed + appkey;
        String sign = String.format("%032x", new BigInteger(1,
                MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))));
        if (appkey == null || !sign.equals(form.get("sign"))) {
            return new JSONObject().put("code", 1).put("msg", "bad sign");
        }
        JSONObject data = login
                ? new JSONObject().put("userId", params.getString("channelId") + "_" + params.getString("ext"))
                        .put("token", UUID.randomUUID().toString())
                : new JSONObject().put("orderSn", "SN" + System.currentTimeMillis() + "_" + ++orders);
        return new JSONObject().put("code", 0).put("data", data);
    }
}
