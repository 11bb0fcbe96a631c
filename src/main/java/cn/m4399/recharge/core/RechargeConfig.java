/*
 * Holds one recharge config object in an eager singleton. The config is either set directly or
 * fetched by load, which sends a "config" request through InquiryTask without a dialog and stores
 * the result only on success. RechargeSdk.getGameUnion reads whatever is held.
 */
package cn.m4399.recharge.core;

import android.content.Context;

import cn.m4399.recharge.control.request.InquiryRequest;
import cn.m4399.recharge.thirdparty.http.RequestParams;

import org.json.JSONObject;

/**
 * The recharge config ("game_union", "pay_channels"), given from outside or fetched from the
 * recharge server.
 */
public class RechargeConfig {

    private static final RechargeConfig instance = new RechargeConfig();
    private JSONObject config;

    public static RechargeConfig getInstance() {
        return instance;
    }

    public JSONObject getConfig() {
        return config;
    }

    public void setConfig(JSONObject config) {
        this.config = config;
    }

    /** Answers on the main thread; with useCache a held config answers at once. */
    public void load(Context context, boolean useCache, final ConfigCallback callback) {
        // With a held config and useCache, the callback runs at once on the caller's thread rather
        // than being posted.
        if (useCache && config != null) {
            callback.onConfigLoaded(config);
            return;
        }
        new InquiryTask<JSONObject>(context, new InquiryRequest("config", new RequestParams()),
                new InquiryTask.ResponseCallback<JSONObject>() {
                    @Override
                    public void onResponse(boolean success, int code, String msg, JSONObject extra) {
                        if (success) {
                            // A successful answer with no result stores null, so the next cached
                            // load fetches again; a failure keeps the earlier config.
                            config = extra;
                            callback.onConfigLoaded(extra);
                        } else {
                            callback.onError(code, msg);
                        }
                    }
                }).start(InquiryTask.BACKGROUND_FLAG, null);
    }

    public interface ConfigCallback {
        void onConfigLoaded(JSONObject rechargeConfig);

        void onError(int ret, String msg);
    }
}
