package com.wk.hemacar.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.wk.hemacar.R;

import java.util.ArrayList;
import java.util.List;

/**
 * List picker sliding up from the bottom: one row per string and a cancel row under them.
 * A tap on a row closes the dialog and reports the row to the listener with the position in the
 * list that was passed in; cancel, back and a tap outside close it without a report.
 */
public class SelectDialog extends Dialog implements AdapterView.OnItemClickListener, View.OnClickListener {

    public interface SelectDialogListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }

    private final SelectDialogListener mListener;
    private final List<String> mNames;

    public SelectDialog(Activity activity, int theme, SelectDialogListener listener, List<String> names) {
        super(activity, theme);
        this.mListener = listener;
        // A null list becomes an empty one, so the adapter and the size check never see null. A
        // list that is passed in is used as is, not copied here.
        this.mNames = names == null ? new ArrayList<String>() : names;
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or it throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_select);

        ListView listView = (ListView) findViewById(R.id.lv_select);
        listView.setAdapter(new ArrayAdapter<>(getContext(), R.layout.item_select_dialog, R.id.tv_select_item, mNames));
        listView.setOnItemClickListener(this);
        // a long list scrolls inside at most 60% of the screen, so cancel stays in view
        float density = getContext().getResources().getDisplayMetrics().density;
        // Each row is counted as 48dp. Example: density 3 and 20 rows give 2880 px against 60% of
        // a 1920 px screen, 1152 px, so the list is capped.
        int maxHeight = (int) (getContext().getResources().getDisplayMetrics().heightPixels * 0.6f);
        if (mNames.size() * 48 * density > maxHeight) {
            // The layout params are changed before the first layout, so no requestLayout is
            // needed.
            listView.getLayoutParams().height = maxHeight;
        }
        TextView cancel = (TextView) findViewById(R.id.tv_select_cancel);
        cancel.setOnClickListener(this);

        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            // Full width and wrapped height make the picker a sheet along the bottom edge.
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The dialog is closed first, then the position is reported.
        dismiss();
        if (mListener != null) {
            mListener.onItemClick(parent, view, position, id);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the cancel row uses this listener, so any click here just closes the dialog.
        dismiss();
    }
}
