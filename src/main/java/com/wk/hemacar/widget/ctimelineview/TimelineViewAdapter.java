package com.wk.hemacar.widget.ctimelineview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.wk.hemacar.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 时间轴适配器
 * <p>
 * Draws each TimelineRow as a node (its image in a circle on a round background) on a vertical
 * line, with the title and description beside it. The line starts at the first node and ends at
 * the last one. Sizes of the row are in pixels.
 */
public class TimelineViewAdapter extends ArrayAdapter<TimelineRow> {

    /** Gap between the top of a row and its node, as in the row layout. */
    private static final int NODE_MARGIN_TOP_DP = 12;

    private LayoutInflater mInflater;
    private int mNodeMarginTop;

    /**
     * @param resource     not used: every row uses the timeline row layout
     * @param orderTheList true sorts the rows by their id, smallest first
     */
    public TimelineViewAdapter(Context context, int resource, ArrayList<TimelineRow> objects, boolean orderTheList) {
        super(context, resource, objects);
        mInflater = LayoutInflater.from(context);
        // dp to px, for example 36 px at density 3. It must match the row layout's margin, or the
        // lines will not meet at the node centre.
        mNodeMarginTop = (int) (NODE_MARGIN_TOP_DP * context.getResources().getDisplayMetrics().density + 0.5f);
        if (orderTheList) {
            // Sorts the caller's list in place. The adapter holds that same list, so the new order
            // shows.
            Collections.sort(objects, new Comparator<TimelineRow>() {
                @Override
                public int compare(TimelineRow a, TimelineRow b) {
                    // Compares instead of subtracting, so ids far apart cannot overflow the
                    // result.
                    return a.getId() < b.getId() ? -1 : (a.getId() == b.getId() ? 0 : 1);
                }
            });
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // There is no holder, so the children are looked up again on every call.
        View view = convertView != null ? convertView : mInflater.inflate(R.layout.item_timeline_row, parent, false);
        TimelineRow row = getItem(position);

        TextView title = (TextView) view.findViewById(R.id.timeline_title);
        TextView description = (TextView) view.findViewById(R.id.timeline_description);
        title.setText(row.getTitle());
        description.setText(row.getDescription());
        // A colour of 0 leaves the text colour as it is.
        if (row.getTitleColor() != 0) {
            title.setTextColor(row.getTitleColor());
        }
        if (row.getDescriptionColor() != 0) {
            description.setTextColor(row.getDescriptionColor());
        }

        int imageSize = Math.max(row.getImageSize(), 0);
        // The node is at least as large as the image. For example, image 40 and background 30 give
        // a 40 px node.
        int nodeSize = Math.max(row.getBackgroundSize(), imageSize);

        View node = view.findViewById(R.id.timeline_node);
        ViewGroup.LayoutParams nodeLp = node.getLayoutParams();
        nodeLp.width = nodeSize;
        nodeLp.height = nodeSize;
        node.setLayoutParams(nodeLp);
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(row.getBackgroundColor());
        node.setBackgroundDrawable(background);

        ImageView image = (ImageView) view.findViewById(R.id.timeline_image);
        ViewGroup.LayoutParams imageLp = image.getLayoutParams();
        imageLp.width = imageSize;
        imageLp.height = imageSize;
        image.setLayoutParams(imageLp);
        image.setImageBitmap(row.getImage());

        // The line is never thinner than 1 px.
        int lineWidth = Math.max(row.getBellowLineSize(), 1);
        // The top line ends and the bottom line starts at this height, so they meet at the node
        // centre. For example, margin 36 and node 40 give 56 px.
        int nodeCenter = mNodeMarginTop + nodeSize / 2;
        View lineTop = view.findViewById(R.id.timeline_line_top);
        FrameLayout.LayoutParams topLp = (FrameLayout.LayoutParams) lineTop.getLayoutParams();
        topLp.width = lineWidth;
        topLp.height = nodeCenter;
        lineTop.setLayoutParams(topLp);
        // the line above a node continues the line of the row before it
        TimelineRow previous = position > 0 ? getItem(position - 1) : null;
        // The first row has no line above it. It is hidden but still takes its space.
        lineTop.setBackgroundColor(previous != null ? previous.getBellowLineColor() : 0);
        lineTop.setVisibility(previous != null ? View.VISIBLE : View.INVISIBLE);

        View lineBottom = view.findViewById(R.id.timeline_line_bottom);
        FrameLayout.LayoutParams bottomLp = (FrameLayout.LayoutParams) lineBottom.getLayoutParams();
        bottomLp.width = lineWidth;
        bottomLp.topMargin = nodeCenter;
        lineBottom.setLayoutParams(bottomLp);
        lineBottom.setBackgroundColor(row.getBellowLineColor());
        // The last row hides its line below, so the line stops at the last node.
        lineBottom.setVisibility(position < getCount() - 1 ? View.VISIBLE : View.INVISIBLE);
        return view;
    }
}
