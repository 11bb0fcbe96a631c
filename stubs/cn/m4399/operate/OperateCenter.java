/*
 * Stand-in for the channel SDK's OperateCenter (stubs/), a sign-in and billing service that is not
 * rebuilt: login succeeds at once with a uid made here unless a test has called
 * setLoginCancels(true), and recharge answers unpaid unless a test has called setRechargePays(true).
 */
package cn.m4399.operate;

import android.app.Activity;
import android.content.Context;

public class OperateCenter {

    private static final OperateCenter instance = new OperateCenter();
    private OnInitGloabListener initListener;
    private User user;
    private int logins;
    private boolean rechargePays;
    private boolean loginCancels;

    public static OperateCenter getInstance() {
        return instance;
    }

    public void setConfig(OperateCenterConfig config) {
    }

    public void init(Context context, OnInitGloabListener listener) {
        initListener = listener;
        listener.onInitFinished(isLogin(), user);
    }

    public boolean isLogin() {
        return user != null;
    }

    /** For a test's own call only: the player closes the login dialog. */
    public void setLoginCancels(boolean cancels) {
        loginCancels = cancels;
    }

    /**
     * This stub answers at once with no screen, unlike the channel SDK, which first shows its own
     * login screen.
     */
    public void login(Activity activity, OnLoginFinishedListener listener) {
        if (loginCancels) {
            listener.onLoginFinished(false, 1, null);
            return;
        }
        user = new User(String.valueOf(2000000 + ++logins));
        listener.onLoginFinished(true, 0, user);
    }

    public void logout() {
        user = null;
        if (initListener != null) {
            initListener.onUserAccountLogout(false, 0);
        }
    }

    public void shouldQuitGame(Activity activity, OnQuitGameListener listener) {
        listener.onQuitGame(true);
    }

    /** For a test's own call only. */
    public void setRechargePays(boolean pays) {
        rechargePays = pays;
    }

    /**
     * This stub answers at once and ignores amount, order and subject, unlike the channel SDK,
     * which shows its payment screen first.
     */
    public void recharge(Activity activity, int amount, String orderSn, String subject,
                         OnRechargeFinishedListener listener) {
        listener.onRechargeFinished(rechargePays, rechargePays ? 0 : 1, rechargePays ? "paid" : "unpaid");
    }

    public void destroy() {
        user = null;
        initListener = null;
    }

    public interface OnInitGloabListener {
        void onInitFinished(boolean isLogin, User user);

        void onUserAccountLogout(boolean fromUserCenter, int resultCode);

        void onSwitchUserAccountFinished(boolean fromUserCenter, User user);
    }

    public interface OnLoginFinishedListener {
        void onLoginFinished(boolean success, int resultCode, User user);
    }

    public interface OnQuitGameListener {
        void onQuitGame(boolean shouldQuit);
    }

    public interface OnRechargeFinishedListener {
        void onRechargeFinished(boolean success, int resultCode, String resultMessage);
    }
}
