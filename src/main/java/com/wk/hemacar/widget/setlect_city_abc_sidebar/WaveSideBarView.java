/*
 * Turns touches on a 26-letter column at the right edge into a letter index and paints the column,
 * a wave and a bubble from that state. onTouchEvent passes the finger's y to touchAt, which stores
 * touchY and choose, tells the listener only when the index changes, and invalidates. onDraw then
 * reads choose and touchY to place the letters, the wave path and the bubble. Column geometry is
 * recomputed from the current size and padding on every call by itemHeight, columnTop and
 * columnCenterX, so no layout state is kept. choose of -1 means no touch and turns the wave and
 * bubble off.
 */
package com.wk.hemacar.widget.setlect_city_abc_sidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.wk.hemacar.R;

/**
 * A-Z index bar drawn down the right edge of the view.
 * <p>
 * Touching or sliding on the letter column reports the letter under the finger (once per change)
 * and shows it in a round bubble that rides on a wave bulging out of the column; letters near the
 * finger move aside with the wave. Touches left of the column are not taken, so the view can lie
 * over the list it indexes.
 */
public class WaveSideBarView extends View {

    /**
     * Called from touchAt on down and move with the letter string, once per change of the index
     * under the finger.
     */
    public interface OnTouchLetterChangeListener {
        void onLetterChange(String letter);
    }

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
            "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private OnTouchLetterChangeListener listener;

    private final Paint letterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bubbleTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path wavePath = new Path();

    private int textColor;
    private int chosenColor;
    private float barWidth;
    /**
     * Sets both how far letters move aside (at most waveRadius) and how far from the finger they
     * are affected (2 * waveRadius).
     */
    private float waveRadius;
    private float bubbleRadius;

    /** Index of the letter under the finger, or -1 when not touched. */
    private int choose = -1;
    /**
     * Raw y of the last touch, not clamped to the column, so the wave and bubble follow the finger
     * even above A or below Z.
     */
    private float touchY;

    public WaveSideBarView(Context context) {
        this(context, null);
    }

    public WaveSideBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveSideBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textColor = ContextCompat.getColor(context, R.color.side_bar_letter);
        chosenColor = ContextCompat.getColor(context, R.color.side_bar_letter_chosen);
        barWidth = dp(24);
        waveRadius = dp(20);
        bubbleRadius = dp(24);

        letterPaint.setTextAlign(Paint.Align.CENTER);
        letterPaint.setTextSize(sp(11));
        wavePaint.setStyle(Paint.Style.FILL);
        wavePaint.setColor(ContextCompat.getColor(context, R.color.side_bar_wave));
        bubbleTextPaint.setTextAlign(Paint.Align.CENTER);
        bubbleTextPaint.setTextSize(sp(22));
        bubbleTextPaint.setColor(ContextCompat.getColor(context, R.color.side_bar_bubble_text));
        bubbleTextPaint.setFakeBoldText(true);
    }

    public void setOnTouchLetterChangeListener(OnTouchLetterChangeListener listener) {
        this.listener = listener;
    }

    private float dp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    private float sp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, v, getResources().getDisplayMetrics());
    }

    /**
     * Each letter gets an equal share of the padded height, capped at 20dp; at density 2 a padded
     * height of 1300px gives 50px, capped to 40px.
     */
    private float itemHeight() {
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        return Math.min(h / LETTERS.length, dp(20));
    }

    /**
     * Splits the leftover height equally above and below the column; with 1300px padded height and
     * 40px items the column is 1040px and starts 130px below the top padding.
     */
    private float columnTop() {
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        return getPaddingTop() + (h - itemHeight() * LETTERS.length) / 2;
    }

    private float columnCenterX() {
        return getWidth() - getPaddingRight() - barWidth / 2;
    }

    /**
     * Truncates, then clamps, so touches above the column give A and below it give Z; y - top = 95
     * with 40px items gives index 2, "C".
     */
    private int letterIndexAt(float y) {
        int index = (int) ((y - columnTop()) / itemHeight());
        return Math.max(0, Math.min(LETTERS.length - 1, index));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The hit zone is 1.5 bar widths wide, 36dp with a 24dp bar; returning false lets
                // the down event reach views below.
                if (event.getX() < getWidth() - getPaddingRight() - barWidth * 1.5f) {
                    return false;
                }
                // Keeps a scrolling parent from taking over a vertical slide on the bar; undone on
                // up or cancel.
                getParent().requestDisallowInterceptTouchEvent(true);
                touchAt(event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                touchAt(event.getY());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Resetting to -1 hides the wave and bubble on the next draw and makes the next
                // down report its letter again, even if it is the same one.
                choose = -1;
                getParent().requestDisallowInterceptTouchEvent(false);
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void touchAt(float y) {
        touchY = y;
        int index = letterIndexAt(y);
        if (index != choose) {
            choose = index;
            if (listener != null) {
                listener.onLetterChange(LETTERS[index]);
            }
        }
        // Redraws even when the letter is unchanged, because the wave and bubble move with touchY.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float item = itemHeight();
        float top = columnTop();
        float cx = columnCenterX();
        boolean touching = choose >= 0;

        if (touching) {
            // Drawn before the letters so they paint over the wave.
            drawWave(canvas, cx);
        }

        Paint.FontMetrics fm = letterPaint.getFontMetrics();
        // Ascent is negative and descent positive, so this moves the baseline to center the glyphs
        // on y.
        float baselineOffset = -(fm.ascent + fm.descent) / 2;
        for (int i = 0; i < LETTERS.length; i++) {
            float y = top + item * i + item / 2;
            float x = cx;
            if (touching) {
                // letters near the finger move left with the wave
                float d = Math.abs(y - touchY);
                if (d < waveRadius * 2) {
                    // The shift falls linearly with distance: with waveRadius 40px, d = 0 shifts
                    // 40px, d = 20 shifts 30px, d = 80 or more shifts nothing.
                    x -= (1 - d / (waveRadius * 2)) * waveRadius;
                }
            }
            letterPaint.setColor(i == choose ? chosenColor : textColor);
            letterPaint.setFakeBoldText(i == choose);
            canvas.drawText(LETTERS[i], x, y + baselineOffset, letterPaint);
        }

        if (touching) {
            // The bubble center lies left of the column's left edge by the wave's reach plus its
            // own radius, so it clears the shifted letters.
            float bubbleX = cx - barWidth / 2 - waveRadius * 2 - bubbleRadius;
            if (bubbleX - bubbleRadius < getPaddingLeft()) {
                // too narrow for the bubble: the chosen letter alone marks the place
                return;
            }
            canvas.drawCircle(bubbleX, touchY, bubbleRadius, wavePaint);
            Paint.FontMetrics bfm = bubbleTextPaint.getFontMetrics();
            canvas.drawText(LETTERS[choose], bubbleX, touchY - (bfm.ascent + bfm.descent) / 2, bubbleTextPaint);
        }
    }

    /**
     * Closed path from the right edge at touchY - span out to the bulge at left and back to the
     * right edge at touchY + span; the control points at half span make a smooth bell 6 *
     * waveRadius tall whose tip is clamped to the left padding.
     */
    private void drawWave(Canvas canvas, float cx) {
        float right = getWidth() - getPaddingRight();
        float left = Math.max(getPaddingLeft(), cx - barWidth / 2 - waveRadius);
        float span = waveRadius * 3;
        wavePath.reset();
        wavePath.moveTo(right, touchY - span);
        wavePath.cubicTo(right, touchY - span / 2, left, touchY - span / 2, left, touchY);
        wavePath.cubicTo(left, touchY + span / 2, right, touchY + span / 2, right, touchY + span);
        wavePath.close();
        canvas.drawPath(wavePath, wavePaint);
    }
}
