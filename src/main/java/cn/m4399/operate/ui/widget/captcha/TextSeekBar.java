/*
 * A draggable captcha slider view that draws a track split at the thumb into a filled part and a
 * remaining part, centred text, and a thumb bitmap over a blurred shadow. Touches that start on
 * the thumb begin a drag. Each in-range move sets mProgress in pixels and reports it to the
 * SeekListener, multiplied by the scale that setMax derives. The ValueAnimator in animateProgress
 * moves the thumb while showing the fail colour and bitmap, then returns to the normal state.
 * Sizes come from the XML layout_width and layout_height at construction rather than from
 * measurement.
 */
package cn.m4399.operate.ui.widget.captcha;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import cn.m4399.operate.R;

/**
 * 左右拖拽手势控件。
 */
@TargetApi(11)
public class TextSeekBar extends View {

    private Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);

    private boolean touchable;
    /**
     * Drawing mode shared by onDraw, onTouchEvent and the animator: 0 normal, 1 pressed, 2 error.
     */
    private int mState;
    /**
     * Thumb's left offset in pixels inside the trimmed track, from 0 up to layoutWidth - 2 *
     * thumbRadius; listener values are this times scale.
     */
    private int mProgress;
    private boolean dragging;
    /**
     * Reported units per pixel; stays 1 until setMax is called.
     */
    private float scale;

    /**
     * Margin kept free on each side of the track for the shadow blur.
     */
    private final int blurRadius;
    private int layoutWidth, layoutHeight;
    private int thumbRadius;
    private int indeterminateRadius;
    private int progressColor, progressFailColor, indeterminateColor, mTextColor;
    private Bitmap thumb, thumbShadow, thumbStart, thumbFail;
    private ValueAnimator animator;
    private String text;
    private SeekListener listener;

    public TextSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchable = true;
        mProgress = 0;
        mState = 0;
        animator = ValueAnimator.ofInt();
        scale = 1f;
        dragging = false;
        // Three dp in pixels; for example, density 2 gives 6.
        blurRadius = (int) (3 * TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                1F, getResources().getDisplayMetrics()));

        // Sizes are read from layout attributes because the thumb bitmaps are built here, before
        // any measure pass.
        TypedArray layoutSize =
                context.obtainStyledAttributes(attrs, new int[]{android.R.attr.layout_width,
                        android.R.attr.layout_height});
        layoutWidth = layoutSize.getDimensionPixelSize(0, -1);
        layoutHeight = layoutSize.getDimensionPixelSize(1, -1);
        layoutSize.recycle();

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TextSeekBar);
        progressColor = array.getColor(R.styleable.TextSeekBar_progressColor, Color.RED);
        progressFailColor = array.getColor(R.styleable.TextSeekBar_progressFailColor, Color.RED);
        indeterminateColor = array.getColor(R.styleable.TextSeekBar_indeterminateColor, Color.GRAY);
        mTextColor = array.getColor(R.styleable.TextSeekBar_textColor, Color.BLACK);
        indeterminateRadius = array.getDimensionPixelOffset(R.styleable
                .TextSeekBar_indeterminateRadius, layoutHeight / 3);

        // Leaves blurRadius above and below the thumb; for example, height 60 and blur 6 give
        // radius 24 and a 48px bitmap.
        thumbRadius = layoutHeight / 2 - blurRadius;
        Drawable thumbDrawable = array.getDrawable(R.styleable.TextSeekBar_thumb);
        thumb = createThumbBitmap(thumbDrawable, thumbRadius * 2, thumbRadius * 2);

        Drawable thumbStartDrawable = array.getDrawable(R.styleable.TextSeekBar_thumbStart);
        if (thumbStartDrawable == null) {
            // Missing start or fail drawables fall back to the plain thumb bitmap.
            thumbStart = thumb;
        } else {
            thumbStart = createThumbBitmap(thumbStartDrawable, thumbRadius * 2, thumbRadius * 2);
        }

        Drawable thumbFailDrawable = array.getDrawable(R.styleable.TextSeekBar_thumbFail);
        if (thumbFailDrawable == null) {
            thumbFail = thumb;
        } else {
            thumbFail = createThumbBitmap(thumbFailDrawable, thumbRadius * 2, thumbRadius * 2);
        }

        // Alpha-only copy of the thumb, painted black through the blur mask to form the shadow.
        thumbShadow = thumb.extractAlpha();
        text = array.getString(R.styleable.TextSeekBar_text);
        array.recycle();

        // From here on layoutWidth is the track width inside both blur margins, which is what
        // onDraw and setMax use.
        layoutWidth -= blurRadius * 2;

        // The stroke width equals the end circles' diameter, so the line ends merge into round
        // caps.
        mPaint.setStrokeWidth(indeterminateRadius * 2);
        mPaint.setTextSize((float) (indeterminateRadius * 1.5));
        mPaint.setTextAlign(Paint.Align.CENTER);

        maskPaint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.SOLID));
        maskPaint.setColor(Color.BLACK);
        // A software layer lets the BlurMaskFilter shadow render on hardware-accelerated windows.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // Each frame forces the error look and moves the thumb. The end listener restores the
        // normal state but leaves mProgress at the final animated value.
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mState = 2; /* error state */
                mProgress = (int) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                mState = 0; /* normal state */
                invalidate();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                mState = 2; /* error state */
            }
        });
        animator.setDuration(300);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        int y = getHeight() / 2;
        canvas.save();
        // The shift by blurRadius leaves room for the left shadow, so all x values below are in
        // trimmed track space.
        canvas.translate(blurRadius, 0);

        // 1.已拖动区域
        if (mState == 2) { /* error state */
            mPaint.setColor(progressFailColor);
        } else {
            mPaint.setColor(progressColor);
        }
        // The left cap sits at thumbRadius, the thumb centre when progress is 0.
        canvas.drawCircle(thumbRadius, y, indeterminateRadius, mPaint);
        // The filled part runs to the thumb centre, thumbRadius + mProgress.
        canvas.drawLine(thumbRadius, y, thumbRadius + mProgress, y, mPaint);

        // 2.未拖动区域
        mPaint.setColor(indeterminateColor);
        // The rest of the track ends at layoutWidth - thumbRadius, the thumb centre at full
        // travel.
        canvas.drawLine(thumbRadius + mProgress, y, layoutWidth - thumbRadius, y, mPaint);
        canvas.drawCircle(layoutWidth - thumbRadius, y, indeterminateRadius, mPaint);

        // 3.文字
        mPaint.setColor(mTextColor);
        Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
        float top = fontMetrics.top;
        float bottom = fontMetrics.bottom;
        // Centres the text vertically: top is negative and bottom positive. For example, height
        // 60, top -30 and bottom 8 give 30 + 15 - 4 = 41.
        int textBaseline = (int) (getHeight() / 2 - top / 2 - bottom / 2);
        canvas.drawText(text, layoutWidth / 2, textBaseline, mPaint);

        // 4.背景图片与阴影
        Bitmap background = thumb;
        if (mState == 1) { /* press state */
            background = thumbStart;
        } else if (mState == 2) { /* error state */
            background = thumbFail;
        }

        // The shadow is drawn first at the same spot, so the thumb covers it and only the blurred
        // edge shows.
        canvas.drawBitmap(thumbShadow, mProgress, y - thumbRadius, maskPaint);
        canvas.drawBitmap(background, mProgress, y - thumbRadius, null);
        canvas.restore();
    }

    /**
     * Renders the drawable into a new square ARGB bitmap of the given size; the drawable must not
     * be null.
     */
    private static Bitmap createThumbBitmap(Drawable drawable, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the gesture unconsumed, so the view gets no further events from
        // it.
        if (!touchable) {
            return false;
        }

        final int x = (int) event.getX();
        final int y = (int) event.getY();
        final int width = getWidth();
        final int centerY = getHeight() / 2;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Hit test in view coordinates: the thumb spans blurRadius + mProgress to that
                // plus its diameter, and thumbRadius above and below the centre.
                if (x > mProgress + blurRadius && x < mProgress + thumbRadius * 2 + blurRadius
                        && y > centerY - thumbRadius && y < centerY + thumbRadius) {
                    dragging = true;
                    mState = 1; /* press state */
                    if (listener != null) {
                        listener.onTouchDown();
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves outside this range are ignored, so the thumb stays at its last in-range
                // spot. With radius 24 and blur 6, x = 30 maps to progress 0.
                if (dragging && x >= thumbRadius + blurRadius && x <= width - thumbRadius - blurRadius) {
                    mProgress = x - thumbRadius - blurRadius;
                    if (listener != null) {
                        // The int cast rounds the scaled value down.
                        listener.onProgress((int) (mProgress * scale));
                    }
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // onTouchUp fires only after a drag began, but the state is reset on every
                // release.
                if (dragging && listener != null) {
                    listener.onTouchUp();
                }
                dragging = false;
                mState = 0; /* normal state */
                break;
            default:
                break;
        }
        // Consuming all events keeps the gesture coming after ACTION_DOWN, even one that missed
        // the thumb.
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the animator from invalidating a detached view.
        animator.cancel();
        super.onDetachedFromWindow();
    }

    public void setListener(SeekListener listener) {
        this.listener = listener;
    }

    /**
     * The target is in pixels, unlike setProgress, which divides by scale.
     */
    public void animateProgress(int progress) {
        animator.cancel();
        animator.setIntValues(mProgress, progress);
        animator.start();
    }

    public void reset(int progress) {
        // Cancelling also fires onAnimationEnd, which resets the state to normal before the new
        // position is set.
        animator.cancel();
        setProgress(progress);
    }

    /**
     * @param progress 已进行的进度
     */
    public void setProgress(int progress) {
        // Converts reported units back to pixels; for example, scale 2 and progress 200 give
        // 100px.
        mProgress = (int) (progress / scale);
        invalidate();
    }

    /**
     * @param max 需要的最大progress
     */
    public void setMax(int max) {
        // The denominator is the thumb's full travel. For example, layoutWidth 318 after trimming
        // and thumbRadius 15 give 288. setMax(576) then gives scale 2, so a 100px drag reports 200.
        scale = max / (float) (layoutWidth - thumbRadius * 2);
    }

    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }

    /**
     * onTouchDown fires when a drag starts on the thumb, onProgress on each in-range move, and
     * onTouchUp on release after a drag.
     */
    public interface SeekListener {

        void onProgress(int progress);

        void onTouchDown();

        void onTouchUp();
    }
}
