package com.wk.hemacar.widget.html;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.wk.hemacar.utils.Constants;

/**
 * HTML正文: turns the HTML body of a news item or notice into text for a TextView.
 */
public class HtmlUtils {

    /**
     * Parses html (null gives empty text). Each {@code <img>} starts as an empty spot and is
     * loaded in the background; when it arrives it is scaled to the TextView's width and the
     * TextView is redrawn, so the result must be set on that same textView.
     */
    public static CharSequence getHtml(final Context context, final TextView textView, String html) {
        if (html == null) {
            // A null body gives empty text, not null.
            return "";
        }
        return Html.fromHtml(html, new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                final UrlDrawable drawable = new UrlDrawable();
                // Zero bounds keep the image from taking space in the text until its bitmap has
                // loaded.
                drawable.setBounds(0, 0, 0, 0);
                // The src value is appended to Constants.HTTPIMG, so it is read as a path under
                // that address.
                Glide.with(context).load(Constants.HTTPIMG + source).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                        int width = bitmap.getWidth();
                        int height = bitmap.getHeight();
                        int maxWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
                        // Only wider images shrink. Example: a 1200x800 bitmap in a 600 px text
                        // area becomes 600x400. If the TextView has no width yet, the bitmap keeps
                        // its full size.
                        if (maxWidth > 0 && width > maxWidth) {
                            height = height * maxWidth / width;
                            width = maxWidth;
                        }
                        drawable.image = new BitmapDrawable(context.getResources(), bitmap);
                        drawable.image.setBounds(0, 0, width, height);
                        drawable.setBounds(0, 0, width, height);
                        // setText again so the line heights are measured with the image size
                        textView.setText(textView.getText());
                    }
                });
                // Html places this drawable now; the load above fills it in later.
                return drawable;
            }
        }, null);
    }

    /**
     * Stand-in for an image that is still loading; draws it once it has arrived.
     */
    private static class UrlDrawable extends BitmapDrawable {
        /**
         * This stays null until the bitmap arrives, and until then draw paints nothing.
         */
        Drawable image;

        @Override
        public void draw(Canvas canvas) {
            if (image != null) {
                image.draw(canvas);
            }
        }
    }
}
