package com.wk.hemacar.widget.select_picture.dragsquareimage;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.wk.hemacar.R;

/**
 * Bottom menu for one picture slot: pick from the album, take a photo, delete (only offered for a
 * slot that holds a picture) and cancel. The three actions go to the ActionDialogClick with the
 * tapped view; the dialog does not close itself on them, the receiver decides.
 */
public class ActionDialog extends Dialog implements View.OnClickListener {

    private final TextView titleView;
    private final View deleteView;
    private ActionDialogClick actionDialogClick;

    public ActionDialog(Context context) {
        // The default theme is the same paypwdStyle that BottomDialog uses.
        this(context, R.style.paypwdStyle);
    }

    public ActionDialog(Context context, int theme) {
        super(context, theme);
        // The layout is inflated without a parent, so its root layout params are not applied. The
        // window attributes below set the width and height instead.
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_image_action, null);
        setContentView(layout);
        // A tap outside the menu closes it, the same as cancel.
        setCanceledOnTouchOutside(true);
        titleView = (TextView) layout.findViewById(R.id.tv_action_title);
        deleteView = layout.findViewById(R.id.tv_action_delete);
        layout.findViewById(R.id.tv_action_pick).setOnClickListener(this);
        layout.findViewById(R.id.tv_action_take_photo).setOnClickListener(this);
        deleteView.setOnClickListener(this);
        layout.findViewById(R.id.tv_action_cancel).setOnClickListener(this);

        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
    }

    public void setActionDialogClick(ActionDialogClick actionDialogClick) {
        this.actionDialogClick = actionDialogClick;
    }

    /**
     * A title row above the actions; null or empty hides it (the default).
     */
    protected void setTitleText(CharSequence title) {
        titleView.setText(title);
        titleView.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Shows the menu; the delete row only when canDelete.
     */
    public void show(boolean canDelete) {
        // Visibility is set on every show, because one dialog is reused for both empty and filled
        // slots.
        deleteView.setVisibility(canDelete ? View.VISIBLE : View.GONE);
        show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Cancel always closes the menu. With no receiver set, every row just closes it and
        // nothing else happens.
        if (id == R.id.tv_action_cancel || actionDialogClick == null) {
            dismiss();
        } else if (id == R.id.tv_action_pick) {
            actionDialogClick.onPickImageClick(v);
        } else if (id == R.id.tv_action_take_photo) {
            actionDialogClick.onTakePhotoClick(v);
        } else if (id == R.id.tv_action_delete) {
            actionDialogClick.onDeleteClick(v);
        }
    }
}
