package com.wk.hemacar.main.tab4.my_credit.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;

/**
 * 信用分仪表盘
 * <p>
 * Draws the score as a dial: an arc from the lowest to the highest score split into the model's
 * bands (each with its name and its lower bound), the part up to the user's score filled in, and
 * a dot at the score. Inside the dial, top to bottom: topText, firstText, the score, the
 * assessment and fourText. The background colour is that of the band the score lies in, from
 * red for the first band to green for the last.
 */
public class SesameCreditPanel extends View {

    /** Arc start (degrees clockwise from 3 o'clock) and sweep: open at the bottom. */
    private static final float START_ANGLE = 165f;
    /**
     * 165 + 210 ends at 375, that is 15°. The 150° gap from 15° to 165° is centred at 90°, the
     * bottom.
     */
    private static final float SWEEP_ANGLE = 210f;
    /**
     * Bands are spread over these four colours by index, first band red, last green.
     */
    private static final int[] BAND_COLORS = {
            0xFFE4644F, 0xFFF39C38, 0xFF4A90E2, 0xFF3DB37A
    };

    /**
     * Null until setDataModel. onDraw then draws nothing, not even the background.
     */
    private SesameModel mModel;
    private Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF mRect = new RectF();

    public SesameCreditPanel(Context context) {
        this(context, null);
    }

    public SesameCreditPanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SesameCreditPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mArcPaint.setStyle(Paint.Style.STROKE);
        // Round caps reach half a stroke width past each end of the arcs.
        mArcPaint.setStrokeCap(Paint.Cap.ROUND);
        // Centre alignment makes every x below the middle of its text.
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setColor(Color.WHITE);
    }

    /** 设置数据并重绘 */
    public void setDataModel(SesameModel model) {
        mModel = model;
        // Only a redraw: the measured size does not depend on the model.
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height;
        // An exact height is kept. Otherwise the height is 4/5 of the width, for example 1000 →
        // 800, capped by an AT_MOST limit.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        } else {
            height = resolveSize(width * 4 / 5, heightMeasureSpec);
        }
        setMeasuredDimension(width, height);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }

    private int range() {
        // At least 1, so a model with min == max does not divide by zero.
        return Math.max(mModel.getTotalMax() - mModel.getTotalMin(), 1);
    }

    /** Angle on the dial of a score, clamped to the ends of the arc. */
    private float angleOf(int score) {
        // Example: min 350, max 950, score 650 gives 0.5 and 165 + 105 = 270°, the top of the
        // dial.
        float fraction = (score - mModel.getTotalMin()) / (float) range();
        // Scores outside the scale sit at the ends of the arc.
        fraction = Math.max(0f, Math.min(1f, fraction));
        return START_ANGLE + SWEEP_ANGLE * fraction;
    }

    /** Index of the band the user's score lies in (first band below, last band above the scale). */
    private int bandIndex() {
        ArrayList<SesameItemModel> items = mModel.getSesameItemModels();
        if (items == null || items.isEmpty()) {
            // With no bands, the first colour slot is asked for; onDraw then uses the last colour
            // anyway.
            return 0;
        }
        int score = mModel.getUserTotal();
        for (int i = 0; i < items.size(); i++) {
            // Bands are matched by upper bound in list order, so they must be sorted ascending. A
            // score above every max falls to the last band.
            if (score <= items.get(i).getMax()) {
                return i;
            }
        }
        return items.size() - 1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mModel == null) {
            return;
        }
        ArrayList<SesameItemModel> items = mModel.getSesameItemModels();
        int bands = items != null ? items.size() : 0;
        int band = bandIndex();
        // Maps band onto 0..3. With 3 bands, 0→0, 1→1, 2→3; with 5 bands, i*3/4 gives 0, 0, 1, 2,
        // 3. One band or none → green.
        int colorIndex = bands > 1 ? band * (BAND_COLORS.length - 1) / (bands - 1) : BAND_COLORS.length - 1;
        canvas.drawColor(BAND_COLORS[colorIndex]);

        float cx = getWidth() / 2f;
        // Bounded by 24dp side margins and 0.55 of the height. Example: width 1080 at density 3
        // gives 540 − 72 = 468, and height 864 gives 475.2, so the radius is 468.
        float radius = Math.min(getWidth() / 2f - dp(24), getHeight() * 0.55f);
        // A view too small for the dial shows only the background colour.
        if (radius <= 0) {
            return;
        }
        // The top of the outer ring sits 16dp below the view's top edge.
        float cy = dp(16) + radius;

        // outer thin ring and its band bounds
        mArcPaint.setStrokeWidth(dp(2));
        // Translucent white, dimmer than the filled part drawn later.
        mArcPaint.setColor(0x66FFFFFF);
        mRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawArc(mRect, START_ANGLE, SWEEP_ANGLE, false, mArcPaint);

        // inner thick ring, filled up to the score
        float inner = radius - dp(14);
        // The thick ring sits 14dp inside the thin one. Its translucent track is drawn first, then
        // the white fill over it.
        mArcPaint.setStrokeWidth(dp(10));
        mArcPaint.setColor(0x4DFFFFFF);
        mRect.set(cx - inner, cy - inner, cx + inner, cy + inner);
        canvas.drawArc(mRect, START_ANGLE, SWEEP_ANGLE, false, mArcPaint);
        mArcPaint.setColor(Color.WHITE);
        // The sweep runs from the start to the score's angle, so it is clamped with the score.
        canvas.drawArc(mRect, START_ANGLE, angleOf(mModel.getUserTotal()) - START_ANGLE, false, mArcPaint);

        // band names inside the ring, band bounds along the outer ring
        mTextPaint.setFakeBoldText(false);
        // When items is null, bands is 0 and the loop never reads items.
        for (int i = 0; i < bands; i++) {
            SesameItemModel item = items.get(i);
            mTextPaint.setTextSize(sp(10));
            mTextPaint.setAlpha(200);
            // Each band marks its lower bound. Only the last band also marks its upper bound,
            // since the next band's min stands for the others.
            drawOnRing(canvas, String.valueOf(item.getMin()), cx, cy, radius - dp(28), angleOf(item.getMin()));
            if (i == bands - 1) {
                drawOnRing(canvas, String.valueOf(item.getMax()), cx, cy, radius - dp(28), angleOf(item.getMax()));
            }
            if (item.getArea() != null) {
                mTextPaint.setTextSize(sp(11));
                // The score's band name is opaque; the other names are dimmed.
                mTextPaint.setAlpha(i == band ? 255 : 170);
                // The name sits at the middle angle of its band.
                drawOnRing(canvas, item.getArea(), cx, cy, radius - dp(44),
                        (angleOf(item.getMin()) + angleOf(item.getMax())) / 2f);
            }
        }
        // Reset because the dot and the centre texts share this paint.
        mTextPaint.setAlpha(255);

        // the dot at the score on the outer ring
        double scoreAngle = Math.toRadians(angleOf(mModel.getUserTotal()));
        // Drawn with the white text paint, which fills. The dot sits on the outer ring at the
        // clamped score angle.
        canvas.drawCircle(cx + (float) (radius * Math.cos(scoreAngle)),
                cy + (float) (radius * Math.sin(scoreAngle)), dp(4), mTextPaint);

        // texts in the middle
        drawText(canvas, mModel.getTopText(), cx, cy - radius * 0.52f, sp(12), false);
        drawText(canvas, mModel.getFirstText(), cx, cy - radius * 0.28f, sp(13), false);
        // The score is the largest text, bold, its baseline just below the dial's centre.
        drawText(canvas, String.valueOf(mModel.getUserTotal()), cx, cy + radius * 0.06f, sp(44), true);
        drawText(canvas, mModel.getAssess(), cx, cy + radius * 0.3f, sp(16), false);
        drawText(canvas, mModel.getFourText(), cx, cy + radius * 0.56f, sp(11), false);
    }

    private void drawOnRing(Canvas canvas, String text, float cx, float cy, float r, float angle) {
        double rad = Math.toRadians(angle);
        float x = cx + (float) (r * Math.cos(rad));
        // Moves the baseline down a third of the text size, so the text is roughly centred on the
        // point.
        float y = cy + (float) (r * Math.sin(rad)) + mTextPaint.getTextSize() / 3f;
        canvas.drawText(text, x, y, mTextPaint);
    }

    private void drawText(Canvas canvas, String text, float x, float baseline, float size, boolean bold) {
        // Null or empty texts are skipped and leave a gap at their line.
        if (text == null || text.length() == 0) {
            return;
        }
        mTextPaint.setTextSize(size);
        mTextPaint.setFakeBoldText(bold);
        canvas.drawText(text, x, baseline, mTextPaint);
        // Reset so later text drawn with the shared paint is not bold.
        mTextPaint.setFakeBoldText(false);
    }
}
