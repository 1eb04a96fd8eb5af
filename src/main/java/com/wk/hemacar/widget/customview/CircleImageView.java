package com.wk.hemacar.widget.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像
 * <p>
 * An ImageView whose picture is cut to the largest circle that fits inside the padding. It works
 * with any drawable (also Glide's cross-fade), because the picture is drawn as usual and the
 * corners outside the circle are then cleared. Unless the layout picks another scale type, the
 * picture is center-cropped so it fills the circle.
 */
public class CircleImageView extends ImageView {

    private Paint mMaskPaint;
    private Path mMaskPath;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only the default FIT_CENTER is replaced. A scale type set in the layout is already
        // applied by the superclass constructor, so it stays as it is.
        if (getScaleType() == ScaleType.FIT_CENTER) {
            setScaleType(ScaleType.CENTER_CROP);
        }
        mMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // DST_OUT erases the layer's pixels wherever the path paints, so only the picture inside
        // the circle is left.
        mMaskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        mMaskPath = new Path();
        // INVERSE_WINDING fills everything outside the circle, so painting the path clears the
        // corners.
        mMaskPath.setFillType(Path.FillType.INVERSE_WINDING);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMask();
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        updateMask();
    }

    private void updateMask() {
        // setPadding can run from the superclass constructor, before this field is assigned.
        if (mMaskPath == null) {
            return;
        }
        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        mMaskPath.reset();
        mMaskPath.setFillType(Path.FillType.INVERSE_WINDING);
        // With no room inside the padding the path stays empty. An empty inverse path covers the
        // whole view, so no picture shows.
        if (contentWidth > 0 && contentHeight > 0) {
            // Example: a content area of 200x120 gives a radius of 60, centred in that area.
            float radius = Math.min(contentWidth, contentHeight) / 2f;
            mMaskPath.addCircle(getPaddingLeft() + contentWidth / 2f, getPaddingTop() + contentHeight / 2f,
                    radius, Path.Direction.CW);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getDrawable() == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // The off-screen layer limits DST_OUT to the picture. Without it, the corners would also
        // erase whatever was drawn beneath the view.
        int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        super.onDraw(canvas);
        canvas.drawPath(mMaskPath, mMaskPaint);
        canvas.restoreToCount(saveCount);
    }
}
