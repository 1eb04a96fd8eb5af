package com.wk.hemacar.widget.select_picture.dragsquareimage;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.wk.hemacar.R;
import com.wk.hemacar.utils.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * Square album of up to six pictures: one large slot at the top left, two small ones to its right
 * and three along the bottom. Pictures fill the slots in order and the free slots show a "+".
 * <p>
 * A tap on a slot is reported to the OnSlotClickListener (with whether it holds a picture).
 * Pressing a picture for a moment lifts it; it follows the finger and, dropped on another
 * picture's slot, moves to that place in the order (the ones between shift by one).
 * <p>
 * Pictures are strings: a URL, a "file://" or "content://" URI, an absolute path, or a server path
 * that is loaded under Constants.HTTPIMG.
 */
public class DraggableSquareView extends ViewGroup {

    public interface OnSlotClickListener {
        void onSlotClick(int slot, boolean hasImage);
    }

    public static final int MAX_IMAGES = 6;

    private final FrameLayout[] slots = new FrameLayout[MAX_IMAGES];
    private final ImageView[] imageViews = new ImageView[MAX_IMAGES];
    private final TextView[] addMarks = new TextView[MAX_IMAGES];
    private final Rect[] slotRects = new Rect[MAX_IMAGES];
    private final ArrayList<String> images = new ArrayList<>();
    private OnSlotClickListener onSlotClickListener;

    private final int gap;
    private final int touchSlop;
    private int downSlot = -1;
    private float downX, downY;
    private boolean moved;
    private boolean dragging;

    /**
     * Runs once the long-press timeout has passed. It lifts the picture only if the finger is
     * still on a filled slot and has not gone past the slop. ACTION_MOVE sets moved, and ACTION_UP
     * and ACTION_CANCEL remove this callback.
     */
    private final Runnable startDrag = new Runnable() {
        @Override
        public void run() {
            if (downSlot >= 0 && downSlot < images.size() && !moved) {
                dragging = true;
                View slot = slots[downSlot];
                // Makes the lifted slot draw above the others while it follows the finger.
                slot.bringToFront();
                slot.animate().scaleX(1.08f).scaleY(1.08f).alpha(0.85f).setDuration(120).start();
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the gesture while a picture is
                    // being dragged.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
            }
        }
    };

    public DraggableSquareView(Context context) {
        this(context, null);
    }

    public DraggableSquareView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DraggableSquareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        for (int i = 0; i < MAX_IMAGES; i++) {
            FrameLayout slot = new FrameLayout(context);
            slot.setBackgroundResource(R.drawable.bg_image_placeholder);
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            slot.addView(image, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            TextView add = new TextView(context);
            add.setText("+");
            add.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
            add.setTextColor(getResources().getColor(R.color.drag_square_add));
            slot.addView(add, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            addView(slot);
            slots[i] = slot;
            imageViews[i] = image;
            addMarks[i] = add;
            slotRects[i] = new Rect();
        }
        // The list starts empty, so this shows the "+" on slot 0 and leaves the other slots blank.
        bind();
    }

    public void setOnSlotClickListener(OnSlotClickListener listener) {
        this.onSlotClickListener = listener;
    }

    /**
     * Shows the first six of the given pictures, in order; null clears.
     */
    public void setImages(List<String> list) {
        images.clear();
        if (list != null) {
            for (String s : list) {
                // Pictures past the sixth are dropped.
                if (images.size() == MAX_IMAGES) {
                    break;
                }
                images.add(s);
            }
        }
        bind();
    }

    /**
     * The pictures in their current order.
     */
    public ArrayList<String> getImages() {
        return new ArrayList<>(images);
    }

    /**
     * Replaces the picture of a filled slot, or adds the picture after the others when the slot
     * is free. Nothing happens when all six are filled and the slot is out of range.
     */
    public void setImageAt(int slot, String image) {
        // Any slot at or past the last picture counts as free, and the picture lands at
        // images.size(), not at slot. For example, with two pictures setImageAt(4, x) puts x in
        // slot 2.
        if (slot >= 0 && slot < images.size()) {
            images.set(slot, image);
        } else if (images.size() < MAX_IMAGES) {
            images.add(image);
        }
        bind();
    }

    /**
     * Removes the picture of a slot; the later ones move up.
     */
    public void removeImageAt(int slot) {
        if (slot >= 0 && slot < images.size()) {
            images.remove(slot);
            bind();
        }
    }

    private void bind() {
        for (int i = 0; i < MAX_IMAGES; i++) {
            if (i < images.size()) {
                addMarks[i].setVisibility(GONE);
                imageViews[i].setVisibility(VISIBLE);
                Glide.with(getContext()).load(displayUrl(images.get(i)))
                        .error(R.drawable.bg_image_placeholder)
                        .centerCrop()
                        .into(imageViews[i]);
            } else {
                // Cancels any load still running for this view, so a late result cannot fill a
                // slot that is now free.
                Glide.clear(imageViews[i]);
                imageViews[i].setImageDrawable(null);
                imageViews[i].setVisibility(INVISIBLE);
                // only the first free slot invites to add
                addMarks[i].setVisibility(i == images.size() ? VISIBLE : GONE);
            }
        }
    }

    /**
     * Null, anything with a scheme and absolute paths pass unchanged. Any other string is taken as
     * a server path, so "a/b.jpg" becomes Constants.HTTPIMG + "a/b.jpg".
     */
    private static String displayUrl(String image) {
        if (image == null || image.contains("://") || image.startsWith("/")) {
            return image;
        }
        return Constants.HTTPIMG + image;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The height spec is ignored and the height follows from the width. Example: width 312 px,
        // no padding, gap 12 px gives small (312 - 24) / 3 = 96, big 2 * 96 + 12 = 204 and height
        // 204 + 12 + 96 = 312. Integer division can leave up to 2 px unused at the right.
        int small = (width - getPaddingLeft() - getPaddingRight() - 2 * gap) / 3;
        // The big slot spans two small slots plus the gap between them, so slots 1 and 2 stack
        // exactly beside it.
        int big = 2 * small + gap;
        for (int i = 0; i < MAX_IMAGES; i++) {
            int size = i == 0 ? big : small;
            slots[i].measure(MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY));
        }
        int height = getPaddingTop() + big + gap + small + getPaddingBottom();
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int small = slots[1].getMeasuredWidth();
        int big = slots[0].getMeasuredWidth();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int step = small + gap;
        // With small 96 and gap 12, step is 108, so the bottom row starts at x = 0, 108 and 216.
        // This is the same grid as the slots under slot 0.
        slotRects[0].set(left, top, left + big, top + big);
        slotRects[1].set(left + big + gap, top, left + big + gap + small, top + small);
        slotRects[2].set(left + big + gap, top + step, left + big + gap + small, top + step + small);
        for (int i = 0; i < 3; i++) {
            slotRects[3 + i].set(left + i * step, top + big + gap, left + i * step + small, top + big + gap + small);
        }
        for (int i = 0; i < MAX_IMAGES; i++) {
            Rect rc = slotRects[i];
            slots[i].layout(rc.left, rc.top, rc.right, rc.bottom);
        }
    }

    /**
     * The rects are layout positions in this view's coordinates, the same as the event x and y.
     * Translation is ignored, so the lifted slot's own rect stays at its place. Touches in gaps or
     * padding give -1.
     */
    private int slotAt(float x, float y) {
        for (int i = 0; i < MAX_IMAGES; i++) {
            if (slotRects[i].contains((int) x, (int) y)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // the slots have no touch handling of their own: every touch is handled here
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                downSlot = slotAt(downX, downY);
                moved = false;
                dragging = false;
                // Declining ACTION_DOWN gives up the whole gesture, so a touch in a gap is neither
                // a click nor a drag.
                if (downSlot < 0) {
                    return false;
                }
                postDelayed(startDrag, ViewConfiguration.getLongPressTimeout());
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                if (dragging) {
                    // The offset is measured from the down point; the slot's layout position stays
                    // the same during the drag.
                    slots[downSlot].setTranslationX(dx);
                    slots[downSlot].setTranslationY(dy);
                } else if (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
                    moved = true;
                    removeCallbacks(startDrag);
                }
                return true;
            case MotionEvent.ACTION_UP:
                removeCallbacks(startDrag);
                if (dragging) {
                    // The drop target comes from layout rects. Releasing over the lifted slot's
                    // own place therefore matches downSlot and changes nothing.
                    drop(slotAt(event.getX(), event.getY()));
                } else if (!moved && downSlot >= 0 && onSlotClickListener != null) {
                    // hasImage is false for free slots, and only the first of those shows the "+".
                    onSlotClickListener.onSlotClick(downSlot, downSlot < images.size());
                }
                downSlot = -1;
                return true;
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(startDrag);
                if (dragging) {
                    // A cancelled gesture puts the picture back without reordering.
                    drop(-1);
                }
                downSlot = -1;
                return true;
            default:
                return true;
        }
    }

    /**
     * Ends a drag: the lifted picture moves to the target's place when the target holds a
     * picture, otherwise everything stays as it was.
     */
    private void drop(int target) {
        dragging = false;
        View slot = slots[downSlot];
        // Stops the lift animation first; otherwise it could overwrite the scale and alpha reset
        // below.
        slot.animate().cancel();
        slot.setTranslationX(0);
        slot.setTranslationY(0);
        slot.setScaleX(1f);
        slot.setScaleY(1f);
        slot.setAlpha(1f);
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        // Remove then insert shifts the pictures in between. For example, [a, b, c, d] with
        // downSlot 0 and target 2 gives [b, c, a, d].
        if (target >= 0 && target < images.size() && target != downSlot) {
            String image = images.remove(downSlot);
            images.add(target, image);
        }
        // The slot views keep their places; bind reloads each one with the picture now at its
        // index.
        bind();
        requestLayout();
    }
}
