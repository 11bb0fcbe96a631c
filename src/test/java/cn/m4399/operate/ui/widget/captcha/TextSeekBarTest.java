/*
 * Checks TextSeekBar's touch handling and its animated and reset states on a bar measured and laid
 * out by hand. Tests press or drag with synthetic MotionEvents along the bar's middle line and
 * compare the ordered events the listener recorded; one test reads the private mState by
 * reflection.
 */
package cn.m4399.operate.ui.widget.captcha;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import cn.m4399.operate.R;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A 300 x 48 bar at density 1: blur 3, thumb radius 21, progress scale 1 until setMax. */
@RunWith(RobolectricTestRunner.class)
public class TextSeekBarTest {

    private final List<String> events = new ArrayList<>();
    private TextSeekBar bar;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        bar = new TextSeekBar(activity, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.layout_width, "300dp")
                .addAttribute(android.R.attr.layout_height, "48dp")
                .addAttribute(R.attr.thumb, "@drawable/m4399_captcha_thumb")
                .addAttribute(R.attr.thumbFail, "@drawable/m4399_captcha_thumb_fail")
                .addAttribute(R.attr.text, "drag")
                .build());
        // Measured and laid out directly because the bar has no parent, so it takes the 300 x 48
        // pixel size the expected positions assume.
        bar.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(48, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 300, 48);
        bar.setListener(new TextSeekBar.SeekListener() {
            public void onProgress(int i) {
                events.add("progress " + i);
            }

            public void onTouchDown() {
                events.add("down");
            }

            public void onTouchUp() {
                events.add("up");
            }
        });
    }

    private boolean touch(int action, int x) {
        // y = 24 is mid-height; the consumed flag is returned so tests can check it.
        return bar.onTouchEvent(MotionEvent.obtain(0, 0, action, x, 24, 0));
    }

    private int state() throws Exception {
        Field state = TextSeekBar.class.getDeclaredField("mState");
        state.setAccessible(true);
        return state.getInt(bar);
    }

    @Test
    public void draggingTheThumbReportsScaledProgress() {
        // The expected values fit progress = (x - 24) * 504 / 252, where 24 is blur 3 plus radius
        // 21 and 252 is the track from 24 to 276: x = 100 gives 152 and x = 276 gives 504.
        bar.setMax(504);
        touch(MotionEvent.ACTION_DOWN, 20);
        touch(MotionEvent.ACTION_MOVE, 100);
        touch(MotionEvent.ACTION_MOVE, 276);
        touch(MotionEvent.ACTION_UP, 276);
        assertEquals(List.of("down", "progress 152", "progress 504", "up"), events);
    }

    @Test
    public void pressesOffTheThumbMovesPastTheEndsAndAnUntouchableBarDoNothing() {
        // 200 misses the thumb, which spans 3 to 45 around its centre at 24, so this press, move
        // and release record nothing.
        touch(MotionEvent.ACTION_DOWN, 200);
        touch(MotionEvent.ACTION_MOVE, 100);
        touch(MotionEvent.ACTION_UP, 100);
        touch(MotionEvent.ACTION_DOWN, 20);
        // 290 and 10 lie past the track's ends at 276 and 24, so neither move reports progress.
        touch(MotionEvent.ACTION_MOVE, 290);
        touch(MotionEvent.ACTION_MOVE, 10);
        assertEquals(List.of("down"), events);
        // Once untouchable, the bar returns false and the listener hears no up.
        bar.setTouchable(false);
        assertFalse(touch(MotionEvent.ACTION_UP, 20));
        assertEquals(List.of("down"), events);
    }

    @Test
    public void animateProgressShowsTheErrorLookAndResetMovesTheThumb() throws Exception {
        bar.animateProgress(100);
        assertEquals(2, state());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(0, state());
        // At scale 1, reset(50) moves the thumb centre to 24 + 50 = 74, spanning 53 to 95, so the
        // press at 20 misses and only the one at 60 records down.
        bar.reset(50);
        touch(MotionEvent.ACTION_DOWN, 20);
        touch(MotionEvent.ACTION_DOWN, 60);
        assertEquals(List.of("down"), events);
    }
}
