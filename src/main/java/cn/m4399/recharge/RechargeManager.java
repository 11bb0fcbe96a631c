/*
 * Drives the recharge entry flow. startRecharge stores the static result callback, applies the
 * user parameters and runs the user check. On success it either preloads the Youbi balance and
 * opens RechargeActivity right away, or first reloads the recharge config from the network through
 * init. Config can also be pushed in through applyRechargeConfig. Both paths go through
 * applyPayChannels, which restores the default channel and sets configReady. Failures are reported
 * through the shared static resultCallback, with code 3008 for user-check or config-parse
 * failures.
 */
package cn.m4399.recharge;

import android.content.Context;
import android.content.Intent;

import cn.m4399.common.Result;
import cn.m4399.common.ResultListener;
import cn.m4399.recharge.control.payimpl.PayImplHelper;
import cn.m4399.recharge.control.request.InquiryRequest;
import cn.m4399.recharge.core.ChannelParser;
import cn.m4399.recharge.core.ConfigParser;
import cn.m4399.recharge.core.InquiryTask;
import cn.m4399.recharge.core.PayChannelRules;
import cn.m4399.recharge.core.RechargeConfig;
import cn.m4399.recharge.core.RechargeEnv;
import cn.m4399.recharge.core.RechargeSettings;
import cn.m4399.recharge.model.PayChannel;
import cn.m4399.recharge.model.UserCheck;
import cn.m4399.recharge.model.UserInfo;
import cn.m4399.recharge.thirdparty.http.RequestParams;
import cn.m4399.recharge.ui.activity.RechargeActivity;
import cn.m4399.recharge.utils.common.Logger;
import cn.m4399.recharge.utils.common.NumberUtils;
import cn.m4399.recharge.utils.common.ResourceUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class RechargeManager {

    private RechargeConfig rechargeConfig;
    private ChannelParser channelParser;
    private ConfigParser configParser;
    // 加载充值配置是否完成
    private boolean configReady = false;

    /**
     * Static, so the callback from the latest startRecharge call is shared by every instance and
     * used by the init and user-check result paths.
     */
    public static ResultCallback resultCallback;

    public RechargeManager(Context context) {
        RechargeEnv.getInstance().init(context);

        channelParser = new ChannelParser();
        configParser = new ConfigParser();
        rechargeConfig = RechargeConfig.getInstance();
    }

    /**
     * Sends uid, token and game_union with the given flags and loading prompt, and passes the
     * response straight to the callback.
     */
    private static void inquireYoubi(Context context,
                                     String uid,
                                     String token,
                                     String unionId,
                                     int flag,
                                     final InquiryCallback callback) {
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("token", token);
        // 渠道游戏的 game id.
        params.put("game_union", unionId);
        Logger.debug("inquiryYoubiImpl params: " + params);

        final String fetchingPrompt = ResourceUtils.getString("m4399_rec_fetching_youbi_balance");
        InquiryTask<String> inquiryTask =
                new InquiryTask<>(context,
                        new InquiryRequest(params),
                        new InquiryTask.ResponseCallback<String>() {
                            @Override
                            public void onResponse(boolean success, int code, String msg, String extra) {
                                callback.onInquiry(success, code, msg, extra);
                            }
                        });
        inquiryTask.start(flag, fetchingPrompt);
    }

    public void applyRechargeConfig(JSONObject rechargeConfig) {
        Logger.info("Get rec config from outside...");
        // A null config is ignored, so nothing is stored and configReady is unchanged.
        if (rechargeConfig == null) {
            return;
        }

        // 把外面传进来的 config 存下来。
        this.rechargeConfig.setConfig(rechargeConfig);
        JSONObject channels = rechargeConfig.optJSONObject("pay_channels");
        applyPayChannels(channels);
    }

    /**
     * 网络失败重试时，如果成功了则充值流程可以继续，否则走 ResultCallback 提示错误。
     *
     * @param context 网络重试使用的 Context
     */
    private void init(final Context context) {
        Logger.debug("Retry to get rec config from web...");
        rechargeConfig.load(context, false, new RechargeConfig.ConfigCallback() {
            @Override
            public void onConfigLoaded(JSONObject rechargeConfig) {
                if (rechargeConfig == null) {
                    return;
                }

                final JSONObject channels = rechargeConfig.optJSONObject("pay_channels");
                applyPayChannels(channels);

                // The config was re-parsed just above, so this check reflects the freshly loaded
                // channels.
                if (configReady) {
                    // 预请求哟币
                    preloadYoubi(context);
                } else {
                    // Same code and message as a failed user check.
                    int error = 3008;
                    String prompt = ResourceUtils.getString("m4399_rec_result_access_rec_config_error");
                    resultCallback.onResult(false, error, prompt);
                }
            }

            @Override
            public void onError(int ret, String msg) {
                resultCallback.onResult(false, ret, msg);
                // Recorded after reporting; a later successful startRecharge clears it.
                RechargeSettings.setInitFailed(true);
            }
        });
    }

    private void applyPayChannels(JSONObject channels) {
        if (channels == null) {
            return;
        }

        // The last channel becomes the default only if it is positive, not excluded, and has a
        // non-null entry in channels.
        int lastPayChannel = RechargeSettings.getLastChannelId();
        // Only set up last used channel when it's valid.
        if (lastPayChannel > 0
                && !PayChannelRules.excludedChannels.contains(lastPayChannel)
                && !channels.isNull(String.valueOf(lastPayChannel))) {
            PayChannelRules.defaultChannelId = lastPayChannel;
        }

        // Both parsers always run, even when the first one fails.
        boolean channelReady = channelParser.parse(channels);
        boolean rulesReady = configParser.parse(channels);
        configReady = channelReady && rulesReady;
    }

    /**
     * 会进行 rec config 的检测。
     * <p>
     * 可能会知晓充值结果。
     */
    public void startRecharge(final Context context,
                              final HashMap<String, String> params,
                              ResultCallback callback) {
        // Stored before any async work, so every failure path can report through it.
        RechargeManager.resultCallback = callback;
        RechargeEnv.getInstance().setDeviceInfo(params.get("device_info"));
        UserInfo.getInstance().setParams(params)
                .check()
                .start(new ResultListener() {
                    @Override
                    public void onResult(Result result) {
                        if (result.isSuccess()) {
                            RechargeSettings.setInitFailed(false);
                            if (configReady) {
                                preloadYoubi(context);
                            } else {
                                init(context);
                            }
                        } else {
                            RechargeSettings.setInitFailed(true);
                            int err = 3008;
                            String msg = ResourceUtils.getString("m4399_rec_result_access_rec_config_error");
                            resultCallback.onResult(false, err, msg);
                        }
                    }
                }, new UserCheck.PayFilter() {
                    @Override
                    public boolean accept(int needsPay, int balance) {
                        // Accepts when je, read as an int, covers needsPay; a missing or
                        // non-numeric je gives -1. For example, je "10" and needsPay 10 pass.
                        // balance is not consulted.
                        return NumberUtils.parseInt(params.get("je"), -1) >= needsPay;
                    }
                });
    }

    /**
     * 预查询哟币
     *
     * @param context {@link Context}
     */
    public void preloadYoubi(final Context context) {
        // Clears the cached balance so a stale value can't be used; a new one is stored only on
        // success.
        PayImplHelper.clearYoubiBalance();
        UserInfo userInfo = UserInfo.getInstance();
        String uid = userInfo.getUid();
        String token = userInfo.getToken();
        String gameUnion = RechargeSdk.getInstance().getGameUnion();

        int flag = InquiryTask.PRELOAD_FLAG | InquiryTask.BACKGROUND_FLAG;

        inquireYoubi(context, uid, token, gameUnion, flag,
                new InquiryCallback() {
                    @Override
                    public void onInquiry(boolean success, int code, String msg, String exData) {
                        Logger.debug("Pre-inquiry youbi: " + success + ", " + code + ", " + exData);

                        if (success) {
                            PayImplHelper.setYoubiBalance(exData);
                        }
                    }
                });
        // The activity opens right away without waiting for the inquiry, so the balance may arrive
        // after it appears.
        startRechargeActivity(context);
    }

    public void setSupportExcess(boolean supportExcess) {
        RechargeSdk.getInstance().setSupportExcess(supportExcess);
    }

    public void startRechargeActivity(Context context) {
        int dId;
        // With no pay records, the default scheme 67 is used.
        if (RechargeSettings.getPayRecordCount() == 0) {
            dId = 67;
        } else {
            dId = deducePayId();
        }

        Intent rechargeIntent = new Intent(context, RechargeActivity.class);
        rechargeIntent.putExtra("dId", dId);
        context.startActivity(rechargeIntent);
    }

    /**
     * Returns the last channel only when it is not 68, not excluded, exists, is enabled and
     * accepts the pay amount; otherwise returns 67. For example, last channel 5, enabled and
     * accepting "30", gives 5.
     */
    public int deducePayId() {
        boolean matched = false;
        // 默认支付方案
        int dId = 67;
        int lastChannelId = RechargeSettings.getLastChannelId();
        if (lastChannelId != 68
                && !PayChannelRules.excludedChannels.contains(lastChannelId)) {
            PayChannel channel = ChannelParser.getChannel(lastChannelId);
            if (channel != null && !channel.isDisabled()) {
                boolean hasExcess = RechargeSdk.getInstance().isSupportExcess();
                String je = UserInfo.getInstance().getPayAmount();
                // With excess support on, the looser excess-amount check is used.
                matched = hasExcess ? channel.supportsExcessAmount(je) : channel.supportsAmount(je);
                if (matched) {
                    dId = lastChannelId;
                }
            }
        }
        Logger.debug("deducePayId: " + dId);
        return dId;
    }

    /**
     * 充值结果接口
     */
    public interface ResultCallback {
        /**
         * 返回充值结果信息
         */
        void onResult(boolean success, int error, String msg);
    }

    /**
     * On success, extInfo carries the balance text that preloadYoubi stores.
     */
    public interface InquiryCallback {
        void onInquiry(boolean success, int code, String msg, String extInfo);
    }
}
