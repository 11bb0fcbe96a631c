/*
 * Drives RechargeManager against StubServer and saved pay settings to check which pay channel it
 * picks, and when it opens RechargeActivity or reports an error code. Tests write the pay record
 * count and last channel into shared preferences, then start a recharge or call
 * applyRechargeConfig or deducePayId directly. Because a recharge can finish later, awaitScreen
 * pumps the main looper until a screen starts or an error arrives.
 */
package cn.m4399.recharge;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.m4399.recharge.core.PayChannelRules;
import cn.m4399.recharge.core.RechargeSettings;
import cn.m4399.recharge.model.UserInfo;
import cn.m4399.recharge.ui.activity.RechargeActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RechargeManagerTest {

    /**
     * Error codes in arrival order; the callback treats any success as a test failure.
     */
    private final List<Integer> errors = new ArrayList<>();
    private Activity game;
    private RechargeManager manager;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        manager = new RechargeManager(game);
        manager.setSupportExcess(false);
    }

    private void settings(int payRecords, int lastChannel) {
        // commit writes at once, so the manager's next read sees these values.
        game.getSharedPreferences(RechargeSettings.PREFS, Context.MODE_PRIVATE).edit()
                .putInt(RechargeSettings.PAY_RECORD_COUNT, payRecords)
                .putInt(RechargeSettings.LAST_CHANNEL_ID, lastChannel).commit();
    }

    private HashMap<String, String> params(String token, String je) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", "2000001");
        params.put("token", token);
        params.put("je", je);
        return params;
    }

    private void recharge(HashMap<String, String> params) {
        // The lambda asserts failure, so a successful recharge throws inside the callback.
        manager.startRecharge(game, params, (success, error, msg) -> {
            assertFalse(success);
            errors.add(error);
        });
    }

    private Intent awaitScreen() throws InterruptedException {
        Intent started = null;
        // At most 500 rounds of 10 ms, about 5 s in all; it gives null if no activity starts.
        for (int i = 0; i < 500 && started == null && errors.isEmpty(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
            started = shadowOf(game).getNextStartedActivity();
        }
        return started;
    }

    private int deduce(int lastChannel, String je) {
        // Writes one pay record, since the saved last channel counts only when records exist.
        settings(1, lastChannel);
        UserInfo.getInstance().setParams(params("t", je));
        return manager.deducePayId();
    }

    @Test
    public void applyRechargeConfigMakesAValidLastChannelTheDefault() {
        settings(1, 69);
        // defaultChannelId is static, so each round resets it to 67 before applying the config.
        PayChannelRules.defaultChannelId = 67;
        manager.applyRechargeConfig(StubServer.rechargeConfig);
        assertEquals(69, PayChannelRules.defaultChannelId);
        for (int lastChannel : new int[]{71, 99}) {
            settings(1, lastChannel);
            PayChannelRules.defaultChannelId = 67;
            manager.applyRechargeConfig(StubServer.rechargeConfig);
            assertEquals(67, PayChannelRules.defaultChannelId);
        }
    }

    @Test
    public void startRechargeOpensTheScreenOnTheChannel() throws Exception {
        recharge(params("t0k3n", "100"));
        Intent screen = awaitScreen();
        assertEquals(RechargeActivity.class.getName(), screen.getComponent().getClassName());
        // No settings are written in this test, so the default 67 is chosen.
        assertEquals(67, screen.getIntExtra("dId", -1));
        RechargeActivity shown = Robolectric.buildActivity(RechargeActivity.class, screen).setup().get();
        // The first child of the content frame is the TextView whose text joins a label, the
        // channel id and je.
        TextView view = (TextView) ((ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("youbi (67): 100", view.getText().toString());
    }

    @Test
    public void startRechargeRefusesABadUserOrAmount() {
        recharge(params("t0k3n", ""));
        recharge(params(null, "100"));
        // Asserted without pumping the looper, so both refusals reach the callback before
        // startRecharge returns.
        assertEquals(List.of(3008, 3008), errors);
    }

    @Test
    public void startRechargeReportsAFailedConfigLoad() throws Exception {
        // With the server stopped, the config load fails with -1; the finally restarts it for
        // later tests.
        StubServer.stop();
        try {
            recharge(params("t0k3n", "100"));
            awaitScreen();
        } finally {
            StubServer.start();
        }
        assertEquals(List.of(-1), errors);
        JSONObject served = StubServer.rechargeConfig;
        // A config holding only game_union fails with 3008, like a bad user; the served config is
        // restored in finally.
        StubServer.rechargeConfig = new JSONObject().put("game_union", "36021");
        try {
            // Cleared because awaitScreen skips its loop when errors is non-empty.
            errors.clear();
            recharge(params("t0k3n", "100"));
            awaitScreen();
        } finally {
            StubServer.rechargeConfig = served;
        }
        assertEquals(List.of(3008), errors);
    }

    @Test
    public void theLastChannelIsUsedOnlyWithPayRecords() throws Exception {
        manager.applyRechargeConfig(StubServer.rechargeConfig);
        // With no pay records, the saved 69 is ignored and 67 is used.
        settings(0, 69);
        recharge(params("t0k3n", "100"));
        assertEquals(67, awaitScreen().getIntExtra("dId", -1));
        settings(1, 69);
        recharge(params("t0k3n", "100"));
        assertEquals(69, awaitScreen().getIntExtra("dId", -1));
    }

    @Test
    public void deducePayIdFallsBackTo67UnlessTheLastChannelFits() {
        manager.applyRechargeConfig(StubServer.rechargeConfig);
        // Only 69 with je 100 fits; 68, 71, 70, and 69 with je 5000 or 5 all fall back to 67.
        assertEquals(69, deduce(69, "100"));
        assertEquals(67, deduce(68, "10"));
        assertEquals(67, deduce(71, "100"));
        assertEquals(67, deduce(70, "100"));
        assertEquals(67, deduce(69, "5000"));
        assertEquals(67, deduce(69, "5"));
        // Excess support lets je 5 keep 69, while 5000 still falls back to 67.
        manager.setSupportExcess(true);
        assertEquals(69, deduce(69, "5"));
        assertEquals(67, deduce(69, "5000"));
    }
}
