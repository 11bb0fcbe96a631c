/*
 * Sends one form-encoded POST to a recharge server endpoint and returns its JSON answer. The URL
 * is the string resource m4399_rec_server with the api name appended, "youbi" unless another is
 * given, so RechargeConfig's "config" request goes to the same base. The call blocks, so
 * InquiryTask runs it off the main thread.
 */
package cn.m4399.recharge.control.request;

import cn.m4399.recharge.core.RechargeEnv;
import cn.m4399.recharge.thirdparty.http.RequestParams;
import cn.m4399.recharge.utils.common.ResourceUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request to the recharge server (m4399_rec_server); by default the youbi balance inquiry.
 */
public class InquiryRequest {

    private final String api;
    private final RequestParams params;

    public InquiryRequest(RequestParams params) {
        this("youbi", params);
    }

    public InquiryRequest(String api, RequestParams params) {
        this.api = api;
        this.params = params;
    }

    /** The server's answer: code (0 is success), msg and result. */
    public JSONObject execute() throws IOException, JSONException {
        // Adds device_info to the caller's params object, so repeated runs overwrite the one
        // entry; a null device info is sent as an empty value.
        params.put("device_info", RechargeEnv.getInstance().getDeviceInfo());
        HttpURLConnection conn = (HttpURLConnection) new URL(
                ResourceUtils.getString("m4399_rec_server") + api).openConnection();
        // Connecting and reading each give up after 10 seconds with an IOException.
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = conn.getOutputStream()) {
            out.write(params.toString().getBytes(StandardCharsets.UTF_8));
        }
        // A non-200 status becomes an answer whose code is that status, e.g. 404, so InquiryTask
        // never reads it as success, which needs code 0.
        if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
            return new JSONObject().put("code", conn.getResponseCode()).put("msg", conn.getResponseMessage());
        }
        return new JSONObject(new String(conn.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }
}
