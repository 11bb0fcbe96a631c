/*
 * Runs the SDK end to end under Robolectric against StubServer and OperateCenter. setUp inits
 * ProxySDK with a listener that records each code and the latest data; tests then drive ProxyUser,
 * ProxyPay, ProxySDK or ProxyApplication and wait for the expected code. OperateCenter is one
 * shared instance, so its login and recharge switches are reset before every test. await clears
 * the codes it has seen, so each wait matches only codes that arrive after the previous one.
 */
package com.lanlaria.mixsdk;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.TextView;

import cn.m4399.operate.OperateCenter;

import com.lanlaria.mixsdk.bean.PayParams;
import com.lanlaria.mixsdk.bean.ScreenOrientation;
import com.lanlaria.mixsdk.bean.SDKConfigData;
import com.lanlaria.mixsdk.bean.User;
import com.lanlaria.mixsdk.listener.IApplicationListener;
import com.lanlaria.mixsdk.m4399.M4399SDK;
import com.lanlaria.mixsdk.m4399.M4399SplashActivity;
import com.lanlaria.mixsdk.tool.SDKTools;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MixSdkTest {

    private final List<Integer> codes = new ArrayList<>();
    /**
     * Only the newest data is kept, so a test reads it right after awaiting the code that carried
     * it.
     */
    private Object data;
    private Activity game;

    public static class HostListener implements IApplicationListener {
        /**
         * Static because ProxyApplication makes its own instance of this class, which the test
         * can't reach.
         */
        static final List<String> calls = new ArrayList<>();

        public void onProxyCreate(Application application) {
            calls.add("create");
        }

        public void onProxyAttachBaseContext(Context base) {
            calls.add("attach");
        }

        public void onProxyConfigurationChanged(Configuration newConfig) {
            calls.add("configuration");
        }
    }

    @Before
    public void initGame() throws Exception {
        StubServer.start();
        OperateCenter.getInstance().setRechargePays(false);
        OperateCenter.getInstance().setLoginCancels(false);
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // init answers 100 during setUp, and no await clears it before initAnswers100InPortrait
        // reads it.
        ProxySDK.getInstance().init(game, (code, answer) -> {
            codes.add(code);
            data = answer;
        });
        ProxySDK.getInstance().onCreate(game);
    }

    private void await(int code) throws InterruptedException {
        // At most 500 rounds of 10 ms, draining the main looper each round, about 5 s in all.
        for (int i = 0; i < 500 && !codes.contains(code); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(code + " not in " + codes, codes.contains(code));
        codes.clear();
    }

    private void login() throws InterruptedException {
        ProxyUser.getInstance().login();
        await(102);
    }

    private void pay(int code) throws InterruptedException {
        PayParams params = new PayParams();
        params.setProductName("60 gems");
        params.setPrice(600);
        ProxyPay.getInstance().pay(params);
        await(code);
    }

    @Test
    public void appStartsWithConfigAndTheNamedHostListener() {
        // The test runner's application is a ProxyApplication whose loaded config holds the
        // asserted channelid.
        ProxyApplication app = (ProxyApplication) RuntimeEnvironment.getApplication();
        assertEquals("4399", app.getSDKConfigData().getString("channelid"));
        // The first call puts a Bundle in place, as metaData may be null; the second names
        // HostListener as the proxy.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = new Bundle();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("WINDPLAY_APPLICATION_PROXY_NAME", HostListener.class.getName());
        // Built by hand so its attach, create and configuration calls reach the newly named
        // listener.
        ProxyApplication host = new ProxyApplication();
        host.attachBaseContext(app);
        host.onCreate();
        host.onConfigurationChanged(new Configuration());
        assertEquals(List.of("attach", "create", "configuration"), HostListener.calls);
    }

    @Test
    public void splashShowsTheGameNameThenStartsTheGame() {
        M4399SplashActivity splash = Robolectric.buildActivity(M4399SplashActivity.class).setup().get();
        assertEquals("游戏名称：:MixSDK 4399", ((TextView) splash.findViewById(R.id.tvName)).getText().toString());
        // Runs whatever the splash posted to the main looper within 3 s.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals("papaid.MAIN", next.getAction());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void initAnswers100InPortrait() {
        // Exactly one code, since setUp awaits nothing.
        assertEquals(List.of(100), codes);
        assertTrue(ProxyUser.getInstance().isInited());
        assertEquals(ScreenOrientation.PORTRAIT, ProxySDK.getInstance().getOrientation());
    }

    @Test
    @Config(qualifiers = "land")
    public void orientationFollowsTheActivity() {
        assertEquals(ScreenOrientation.LANDSCAPE, ProxySDK.getInstance().getOrientation());
    }

    @Test
    public void loginAnswers102WithTheServersUser() throws Exception {
        login();
        // User has no equals, so this checks that getUser returns the very object sent with 102.
        assertTrue(((User) data).getUserId().startsWith("4399_"));
        assertTrue(ProxyUser.getInstance().isLogined());
        assertEquals(data, ProxyUser.getInstance().getUser());
    }

    @Test
    public void loginCancelledOrRefusedAnswers105AndTheDefaultHostIsHttps() throws Exception {
        OperateCenter.getInstance().setLoginCancels(true);
        ProxyUser.getInstance().login();
        await(105);
        OperateCenter.getInstance().setLoginCancels(false);
        Map<String, Object> settings = SDKTools.getSDKConfigData(game);
        // getSDKConfigData gives a fresh map, so the app's own config is untouched; a wrong
        // axe_appkey makes the next login answer 105.
        settings.put("axe_appkey", "not-the-key");
        M4399SDK.getInstance().configData = new SDKConfigData(settings);
        ProxyUser.getInstance().login();
        await(105);
        // Without host, getHost falls back to an https address.
        settings.remove("host");
        M4399SDK.getInstance().configData = new SDKConfigData(settings);
        assertTrue(M4399SDK.getInstance().getHost().startsWith("https://"));
    }

    @Test
    public void payIsUnpaidUntilTheChannelPays() throws Exception {
        login();
        // OperateCenter answers recharges as unpaid until setRechargePays(true), so this pay fails
        // with 121 and the next gives 120.
        pay(121);
        OperateCenter.getInstance().setRechargePays(true);
        pay(120);
    }

    @Test
    public void logoutAnswers106() throws Exception {
        login();
        ProxyUser.getInstance().logout();
        await(106);
    }

    @Test
    public void exitAnswers111AndLogsOutSoPayFails() throws Exception {
        login();
        ProxyUser.getInstance().exit();
        await(111);
        assertFalse(ProxyUser.getInstance().isLogined());
        // With the user logged out, the pay fails with 121 and carries a message string as data.
        pay(121);
        assertEquals("====未登录账号===!", data);
    }

    @Test
    public void destroyReachesTheChannel() throws Exception {
        login();
        ProxySDK.getInstance().onDestroy(game);
        // isLogin turning false shows that onDestroy reached OperateCenter, whose destroy clears
        // its user.
        assertFalse(OperateCenter.getInstance().isLogin());
    }

    @Test
    public void onlyLoginExitAndLogoutAreSupported() {
        for (ProxyUser.Method method : ProxyUser.Method.values()) {
            // The method name is the message; isSupport must be true exactly for login, exit and
            // logout.
            assertEquals(method.toString(), List.of("login", "exit", "logout").contains(method.toString()),
                    ProxyUser.getInstance().isSupport(method));
        }
    }
}
