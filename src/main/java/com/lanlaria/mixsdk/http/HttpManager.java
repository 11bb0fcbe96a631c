/*
 * Each post call starts its own thread, so calls share no state and never wait on one another. The
 * worker opens the connection with 10-second connect and read limits and writes the form body. It
 * then folds the outcome into a code and text: HTTP 200 becomes 0 with the UTF-8 body, any other
 * status stays as is with the status message, and an I/O failure becomes -1 with the exception
 * text.
 */
package com.lanlaria.mixsdk.http;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class HttpManager {

    /**
     * Posts the params as a form on a worker thread and answers on the main thread.
     */
    public static void post(Context context, final String url, final Map<String, String> params,
                            final AEXGameHttpCallback callback) {
        // Bound to the main looper before the thread starts, so the callback runs there whichever
        // thread called post.
        final Handler handler = new Handler(context.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                int code;
                String content;
                try {
                    StringBuilder body = new StringBuilder();
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        // Only values are URL-encoded and keys go in as they are, in the map's
                        // iteration order; a="x y" then b="1" gives a=x+y&b=1.
                        body.append(body.length() == 0 ? "" : "&").append(entry.getKey()).append('=')
                                .append(URLEncoder.encode(entry.getValue(), StandardCharsets.UTF_8));
                    }
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                    }
                    code = conn.getResponseCode();
                    if (code == HttpURLConnection.HTTP_OK) {
                        code = 0;
                        content = new String(conn.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
                    } else {
                        content = conn.getResponseMessage();
                    }
                } catch (IOException e) {
                    code = -1;
                    content = e.toString();
                }
                final int result = code;
                final String text = content;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            callback.callBack(result, text);
                        } catch (Exception e) {
                            // A throwing callback is logged and dropped so it can't crash the main
                            // thread.
                            Log.e("sdk", "http callback failed", e);
                        }
                    }
                });
            }
        }).start();
    }
}
