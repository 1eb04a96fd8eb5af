package com.wk.hemacar.widget.setlect_city_abc_sidebar;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * Keeps the header of the section being read pinned to the top of a RecyclerView.
 * <p>
 * Rows of a registered view type whose creator answers true are headers. The header at or above
 * the first visible row is drawn over the list at the top edge; when the next header scrolls up
 * into it, it is pushed up and out. The pinned copy is a view holder of its own, made and bound
 * by the list's adapter, and rebuilt whenever the header position or the adapter data change.
 */
public class PinnedHeaderDecoration extends RecyclerView.ItemDecoration {

    /**
     * Decides whether the row at adapterPosition, of a registered type, is pinned.
     */
    public interface PinnedHeaderCreator {
        boolean create(RecyclerView parent, int adapterPosition);
    }

    private final SparseArray<PinnedHeaderCreator> creators = new SparseArray<>();

    private RecyclerView.Adapter adapter;
    private RecyclerView.ViewHolder headerHolder;
    private int headerPosition = RecyclerView.NO_POSITION;
    /** Offset of the pinned header from the top edge; 0 or negative while pushed out. */
    private int headerTop;

    /**
     * Any data change drops the pinned copy; the next onDraw rebuilds it from the current data.
     */
    private final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            reset();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            reset();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            reset();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            reset();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            reset();
        }
    };

    /**
     * Rows of view type viewType are pinned where creator.create(...) returns true. A later call
     * for the same type replaces the creator.
     */
    public void registerTypePinnedHeader(int viewType, PinnedHeaderCreator creator) {
        creators.put(viewType, creator);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // onDraw runs before the rows draw and onDrawOver after them, so the header and headerTop
        // found here are the ones drawn in the same frame.
        updatePinnedHeader(parent);
        // Starts each frame unpushed; it only goes negative when a later header overlaps the
        // pinned one.
        headerTop = 0;
        if (headerHolder == null) {
            return;
        }
        View header = headerHolder.itemView;
        int headerBottom = parent.getPaddingTop() + header.getHeight();
        // The next header pushes the pinned one up once it reaches the pinned one's bottom.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position <= headerPosition) {
                continue;
            }
            // Stops at the first row that starts below the pinned header. This relies on children
            // coming in top-to-bottom order.
            if (child.getTop() >= headerBottom) {
                break;
            }
            if (isPinnedHeader(parent, position)) {
                // Example: header 40 px tall, no top padding, next header top at 25 gives
                // headerTop = 25 - 40 = -15, so the pinned copy is drawn 15 px higher.
                headerTop = Math.min(0, child.getTop() - headerBottom);
                break;
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (headerHolder == null) {
            return;
        }
        int save = c.save();
        // Clips to the padded area, so the pushed-out part is not drawn over the padding.
        c.clipRect(parent.getPaddingLeft(), parent.getPaddingTop(),
                parent.getWidth() - parent.getPaddingRight(), parent.getHeight() - parent.getPaddingBottom());
        // The copy was laid out at (0, 0), so it is moved to the padded top-left, shifted by
        // headerTop.
        c.translate(parent.getPaddingLeft(), parent.getPaddingTop() + headerTop);
        headerHolder.itemView.draw(c);
        c.restoreToCount(save);
    }

    private void reset() {
        headerHolder = null;
        headerPosition = RecyclerView.NO_POSITION;
    }

    private boolean isPinnedHeader(RecyclerView parent, int position) {
        // Positions can come from rows that no longer match the data, hence the bounds check.
        if (adapter == null || position < 0 || position >= adapter.getItemCount()) {
            return false;
        }
        PinnedHeaderCreator creator = creators.get(adapter.getItemViewType(position));
        return creator != null && creator.create(parent, position);
    }

    private void updatePinnedHeader(RecyclerView parent) {
        RecyclerView.Adapter current = parent.getAdapter();
        // On an adapter swap the observer moves to the new adapter and the old copy is dropped.
        if (current != adapter) {
            if (adapter != null) {
                adapter.unregisterAdapterDataObserver(dataObserver);
            }
            adapter = current;
            reset();
            if (adapter != null) {
                adapter.registerAdapterDataObserver(dataObserver);
            }
        }
        if (adapter == null || parent.getChildCount() == 0) {
            reset();
            return;
        }
        // Only the first child is looked at. If its position is NO_POSITION (-1) the loop below
        // does not run and nothing is pinned.
        int first = parent.getChildAdapterPosition(parent.getChildAt(0));
        int position = RecyclerView.NO_POSITION;
        // Walks back from the first visible row to the nearest header, so the cost grows with the
        // distance to it.
        for (int i = first; i >= 0; i--) {
            if (isPinnedHeader(parent, i)) {
                position = i;
                break;
            }
        }
        if (position == RecyclerView.NO_POSITION) {
            reset();
            return;
        }
        // The same header keeps its copy; binding happens only when the pinned position changes.
        if (position == headerPosition && headerHolder != null) {
            return;
        }
        // This holder belongs to the decoration alone. It is never attached to the list; it is
        // only measured, laid out and drawn.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        View header = holder.itemView;
        ViewGroup.LayoutParams lp = header.getLayoutParams();
        int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        // Uses the height from the layout params when it is a fixed pixel size. Otherwise the
        // header wraps its content, up to the list's height.
        int heightSpec = lp != null && lp.height > 0
                ? View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.AT_MOST);
        header.measure(widthSpec, heightSpec);
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        headerHolder = holder;
        headerPosition = position;
    }
}
