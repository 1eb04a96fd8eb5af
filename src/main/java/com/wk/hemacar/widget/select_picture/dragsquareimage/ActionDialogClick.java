/*
 * Callbacks for the three actions of an image dialog: pick, take photo, delete.
 */
package com.wk.hemacar.widget.select_picture.dragsquareimage;

import android.view.View;

public interface ActionDialogClick {
    void onPickImageClick(View v);

    void onTakePhotoClick(View v);

    void onDeleteClick(View v);
}
