/*
 * Drives the whole proxy SDK flow on Robolectric against a local stub server and prints each step.
 * Android builds the application and the splash activity, and the intent the splash starts is
 * handed to GameActivity, whose onCreate calls ProxySDK.init and then onCreate. Each later SDK
 * call goes through step, which clears the shared codes list, makes the call and polls until the
 * game listener has received the expected code, idling the main looper between polls. The recharge
 * manager and the captcha slider are then exercised directly, and the recharge screen is built by
 * hand from the intent the manager asked to start.
 */
package com.lanlaria.example;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.m4399.operate.ui.widget.captcha.TextSeekBar;
import cn.m4399.recharge.RechargeManager;
import cn.m4399.recharge.ui.activity.RechargeActivity;

import com.lanlaria.mixsdk.ProxyPay;
import com.lanlaria.mixsdk.ProxySDK;
import com.lanlaria.mixsdk.ProxyUser;
import com.lanlaria.mixsdk.R;
import com.lanlaria.mixsdk.bean.PayParams;
import com.lanlaria.mixsdk.m4399.M4399SplashActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stub.StubServer;

/**
 * The game's part, run under Robolectric: mvn -B test -Dtest=GameExample. Android starts the
 * application and the splash; the game answers papaid.MAIN and calls the SDK; then the channel
 * SDK's recharge manager and captcha slider get one use each.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    /**
     * Every code the game listener receives, in arrival order; GameActivity's listener adds to it,
     * await and step read it, and step clears it before each call.
     */
    static final List<Integer> codes = new ArrayList<>();

    /** The game's Activity, answering papaid.MAIN. */
    public static class GameActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // init runs first: it starts the user and pay components, and the onCreate on the next
            // line only reaches a channel if an activity callback has been set by then.
            ProxySDK.getInstance().init(this, (code, data) -> {
                System.out.println("  game callback " + code + ": " + data);
                codes.add(code);
            });
            ProxySDK.getInstance().onCreate(this);
        }
    }

    /**
     * Polls done up to 1000 times, 10 ms apart, so about 10 seconds plus looper work, then fails
     * with the step's name. Idling the main looper each round runs tasks posted to it, such as
     * answers sent through a main-thread Handler, which otherwise wait under Robolectric's paused
     * looper.
     */
    static void await(String step, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            if (done.getAsBoolean()) {
                return;
            }
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        throw new AssertionError("no answer to " + step);
    }

    static void step(String name, Runnable call, int code) throws InterruptedException {
        System.out.println(name);
        // Clearing first keeps a code left by an earlier step from ending this wait at once.
        codes.clear();
        call.run();
        await(name, () -> codes.contains(code));
    }

    @Test
    public void run() throws Exception {
        // Started before any activity is built, so requests made from here on have something to
        // answer them.
        StubServer.start();
        System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName());
        // setup takes the splash through create, start and resume.
        ActivityController<M4399SplashActivity> splash = Robolectric.buildActivity(M4399SplashActivity.class).setup();
        System.out.println("splash shows: " + ((TextView) splash.get().findViewById(R.id.tvName)).getText());
        // Moves the main looper clock 3 seconds ahead so delayed work the splash posted gets to
        // run; the next line expects that work to have started another activity.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Robolectric records started activities instead of launching them, so the intent is taken
        // here and used to build GameActivity.
        Intent main = shadowOf(splash.get()).getNextStartedActivity();
        System.out.println("splash started " + main.getAction() + ", finishing: " + splash.get().isFinishing());

        System.out.println("init");
        GameActivity game = Robolectric.buildActivity(GameActivity.class, main).setup().get();
        // 100 is the code expected after init; login below waits for 102, pay for 121, logout for
        // 106 and exit for 111.
        await("init", () -> codes.contains(100));
        step("login", () -> ProxyUser.getInstance().login(), 102);
        System.out.println("  logged in: " + ProxyUser.getInstance().isLogined() + ", " + ProxyUser.getInstance().getUser());
        PayParams pay = new PayParams();
        pay.setServerId("s1");
        // Needs the login above to have left a user: getUser returns null when none is held, and
        // getUserId would then throw.
        pay.setUid(ProxyUser.getInstance().getUser().getUserId());
        pay.setProductId("gem60");
        pay.setProductName("60 gems");
        pay.setProductDesc("a pouch of gems");
        pay.setRoleLevel(12);
        pay.setRoleId("r1001");
        pay.setRoleName("Aria");
        // 600 in fen, the unit PayParams keeps its price in.
        pay.setPrice(600);
        pay.setExtension("order-ext");
        step("pay 600 fen", () -> ProxyPay.getInstance().pay(pay), 121);
        step("logout", () -> ProxyUser.getInstance().logout(), 106);
        step("exit", () -> ProxyUser.getInstance().exit(), 111);

        System.out.println("recharge 100 youbi");
        RechargeManager recharge = new RechargeManager(game);
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", "2000001");
        params.put("token", "t0k3n");
        params.put("je", "100");
        params.put("device_info", "robolectric");
        recharge.startRecharge(game, params, (success, error, msg) ->
                System.out.println("  recharge result " + success + ", " + error + ": " + msg));
        // A one-element array lets the lambda below store the intent it finds.
        Intent[] screen = new Intent[1];
        // Waits until the recharge manager has asked for an activity, which Robolectric only
        // records.
        await("recharge", () -> (screen[0] = shadowOf(game).getNextStartedActivity()) != null);
        // Builds the recharge screen from that intent by hand, since no activity is launched for
        // it.
        RechargeActivity shown = Robolectric.buildActivity(RechargeActivity.class, screen[0]).setup().get();
        // -1 as the default here shows when the intent carries no dId; RechargeActivity itself
        // falls back to 67.
        System.out.println("  recharge screen dId " + screen[0].getIntExtra("dId", -1) + " shows: "
                + ((TextView) ((ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0)).getText());
        // Reuses the same map with je emptied for a second recharge call.
        params.put("je", "");
        System.out.println("recharge with no amount");
        recharge.startRecharge(game, params, (success, error, msg) ->
                System.out.println("  recharge result " + success + ", " + error + ": " + msg));
        System.out.println("deducePayId: " + recharge.deducePayId());

        System.out.println("captcha slider, 300dp x 48dp, max 504");
        TextSeekBar bar = new TextSeekBar(game, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.layout_width, "300dp")
                .addAttribute(android.R.attr.layout_height, "48dp")
                .addAttribute(cn.m4399.operate.R.attr.thumb, "@drawable/m4399_captcha_thumb")
                .addAttribute(cn.m4399.operate.R.attr.thumbStart, "@drawable/m4399_captcha_thumb_start")
                .addAttribute(cn.m4399.operate.R.attr.thumbFail, "@drawable/m4399_captcha_thumb_fail")
                .addAttribute(cn.m4399.operate.R.attr.text, "drag to verify")
                .build());
        // Measures at exactly 300 by 48 pixels and lays out at that size, so the bar has a width
        // before any touch arrives; nothing here attaches it to a window.
        bar.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(48, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 300, 48);
        // 504 is the progress maximum the drag below is measured against.
        bar.setMax(504);
        bar.setListener(new TextSeekBar.SeekListener() {
            public void onProgress(int i) {
                System.out.println("  onProgress " + i);
            }

            public void onTouchDown() {
                System.out.println("  onTouchDown");
            }

            public void onTouchUp() {
                System.out.println("  onTouchUp");
            }
        });
        // Each pair is an action and an x position: press at 20, move through 100 and 200 to 276,
        // lift at 276.
        int[][] drag = {{MotionEvent.ACTION_DOWN, 20}, {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_MOVE, 200},
                {MotionEvent.ACTION_MOVE, 276}, {MotionEvent.ACTION_UP, 276}};
        for (int[] touch : drag) {
            // obtain takes down time, event time, action, x, y and meta state; y 24 is half the
            // 48-pixel height.
            bar.onTouchEvent(MotionEvent.obtain(0, 0, touch[0], touch[1], 24, 0));
        }
        System.out.println("  animateProgress(0), then reset(0)");
        bar.animateProgress(0);
        // Advances the clock 400 ms so time-based work begun by animateProgress can run before
        // reset.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(400));
        bar.reset(0);
    }
}
