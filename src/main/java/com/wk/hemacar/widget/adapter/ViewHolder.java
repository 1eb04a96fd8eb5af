/*
 * Caches a list row's child views by id so adapters can reuse inflated rows and fill them through
 * chained setters. bind either takes the holder kept in a recycled view's tag or inflates a new
 * row that stores its holder in its tag, and then records the position. getView looks each child
 * up once and keeps it in a SparseArray. The setters return the holder and do nothing when the id
 * is not found. The image setters prefix Constants.HTTPIMG and load through Glide, and
 * GlideRoundTransform is the rounded-corner step used by setImageyuan.
 */
package com.wk.hemacar.widget.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.wk.hemacar.R;
import com.wk.hemacar.utils.Constants;

/**
 * 列表行的控件缓存
 * <p>
 * One holder per row view (kept in the view's tag), so a recycled row finds its child views
 * without another findViewById. Every setter takes the child's view id first.
 */
public class ViewHolder {

    /**
     * Filled lazily by getView; an id that is not in the row stores null, which reads as absent,
     * so it is searched again on each call.
     */
    private SparseArray<View> mViews;
    private View mItemView;
    private Context mContext;
    /**
     * Overwritten by every bind, so it is only the row's current position until the view is
     * recycled for another one.
     */
    private int mPosition;

    private ViewHolder(Context context, ViewGroup parent, int layoutRes) {
        mViews = new SparseArray<>();
        mContext = context;
        // attachToRoot is false so the parent's layout params are applied while the adapter, not
        // the inflater, adds the row.
        mItemView = LayoutInflater.from(context).inflate(layoutRes, parent, false);
        // bind finds the holder again through this tag when the view comes back as convertView.
        mItemView.setTag(this);
    }

    /**
     * Returns the holder of convertView, or inflates layoutRes into a new row when there is
     * nothing to recycle.
     */
    public static ViewHolder bind(Context context, View convertView, ViewGroup parent, int layoutRes, int position) {
        ViewHolder holder;
        // A convertView tagged with anything else gets a new row instead of a bad cast; a recycled
        // holder keeps the layout it was first inflated with, since layoutRes is only used here.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            holder = new ViewHolder(context, parent, layoutRes);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Set on both paths, so a reused holder never reports the position of its earlier row.
        holder.mPosition = position;
        return holder;
    }

    /**
     * The cast is not checked: if T does not match the real view type, the ClassCastException is
     * thrown at the caller's assignment.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        View view = mViews.get(id);
        if (view == null) {
            view = mItemView.findViewById(id);
            mViews.put(id, view);
        }
        return (T) view;
    }

    public View getItemView() {
        return mItemView;
    }

    public int getItemPosition() {
        return mPosition;
    }

    public ViewHolder setText(int id, CharSequence text) {
        View view = getView(id);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
        return this;
    }

    public ViewHolder setImageResource(int id, int drawableRes) {
        View view = getView(id);
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(drawableRes);
        } else if (view != null) {
            // Views that are not ImageViews get the drawable as their background instead of being
            // skipped.
            view.setBackgroundResource(drawableRes);
        }
        return this;
    }

    /**
     * 圆角图片: loads the image at Constants.HTTPIMG + url, center-cropped with rounded corners.
     */
    public ViewHolder setImageyuan(int id, String url) {
        View view = getView(id);
        if (view instanceof ImageView) {
            Glide.with(mContext).load(Constants.HTTPIMG + url)
                    .placeholder(R.drawable.bg_image_placeholder).error(R.drawable.bg_image_placeholder)
                    .transform(new CenterCrop(mContext), new GlideRoundTransform(mContext))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into((ImageView) view);
        }
        return this;
    }

    /**
     * 头像/图标: loads the image at Constants.HTTPIMG + url as it is; a round view shapes it itself.
     */
    public ViewHolder setImageIcon(int id, String url) {
        View view = getView(id);
        if (view instanceof ImageView) {
            Glide.with(mContext).load(Constants.HTTPIMG + url)
                    .placeholder(R.drawable.bg_image_placeholder).error(R.drawable.bg_image_placeholder)
                    .dontAnimate()
                    .into((ImageView) view);
        }
        return this;
    }

    public ViewHolder setVisibility(int id, int visibility) {
        View view = getView(id);
        // A missing id leaves nothing to change, so the call is a no-op.
        if (view != null) {
            view.setVisibility(visibility);
        }
        return this;
    }

    public ViewHolder setOnClickListener(int id, View.OnClickListener listener) {
        View view = getView(id);
        if (view != null) {
            view.setOnClickListener(listener);
        }
        return this;
    }

    /**
     * Glide 圆角变换: draws the bitmap with rounded corners (4 dp unless given).
     */
    public static class GlideRoundTransform extends BitmapTransformation {

        /**
         * Corner radius in pixels, converted from dp once in the constructor.
         */
        private float radius;

        public GlideRoundTransform(Context context) {
            this(context, 4);
        }

        public GlideRoundTransform(Context context, int dp) {
            super(context);
            // Uses the system display density: with 4 dp on a screen of density 3.0 the radius is
            // 12 px.
            radius = Resources.getSystem().getDisplayMetrics().density * dp;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // A null input is passed through as null instead of being drawn.
            if (toTransform == null) {
                return null;
            }
            int width = toTransform.getWidth();
            int height = toTransform.getHeight();
            // ARGB_8888 keeps an alpha channel, so the area outside the rounded rect can stay
            // transparent; a new bitmap is made only when the pool has none.
            Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new BitmapShader(toTransform, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
            // The round rect covers the whole bitmap, so the result keeps the input's width and
            // height.
            canvas.drawRoundRect(new RectF(0f, 0f, width, height), radius, radius, paint);
            return result;
        }

        @Override
        public String getId() {
            // The radius goes into the cache id, so transforms with different radii are cached
            // apart: 12 px gives the class name followed by "12".
            return getClass().getName() + Math.round(radius);
        }
    }
}
