package com.wk.hemacar.main.tab4.personal;

import android.content.Context;

import com.wk.hemacar.widget.select_picture.dragsquareimage.ActionDialog;

/**
 * The picture menu of the profile album (Edit2Activity): the common menu under a title.
 */
public class MyActionDialog extends ActionDialog {

    public MyActionDialog(Context context) {
        super(context);
        // Only the title differs; the menu itself is ActionDialog's.
        setTitleText("编辑相册照片");
    }
}
