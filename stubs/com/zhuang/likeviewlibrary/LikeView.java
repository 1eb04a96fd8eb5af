// Stand-in for LikeView (com.zhuang.likeviewlibrary), which is not served here: only the members the app calls.
// A heart and a count; a tap toggles the like, moves the count by one and tells the listener (isCancel = the
// tap took a like back).
package com.zhuang.likeviewlibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class LikeView extends TextView {

    public interface OnLikeListeners {
        void like(boolean isCancel);
    }

    private int likeCount;
    private boolean hasLike;
    private OnLikeListeners listener;

    public LikeView(Context context) {
        this(context, null);
    }

    public LikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isCancel = hasLike;
                hasLike = !hasLike;
                likeCount = Math.max(0, likeCount + (hasLike ? 1 : -1));
                refresh();
                if (listener != null) {
                    listener.like(isCancel);
                }
            }
        });
        refresh();
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = Math.max(0, likeCount);
        refresh();
    }

    public void setHasLike(boolean hasLike) {
        this.hasLike = hasLike;
        refresh();
    }

    public void setOnLikeListeners(OnLikeListeners listener) {
        this.listener = listener;
    }

    private void refresh() {
        setText((hasLike ? "\u2665 " : "\u2661 ") + likeCount);
        setTextColor(hasLike ? 0xFFE8453C : 0xFF999999);
    }
}
