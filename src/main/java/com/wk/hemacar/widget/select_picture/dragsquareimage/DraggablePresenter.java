/*
 * Operations a draggable image grid offers: load image paths, read them back keyed by int, start
 * and finish a crop, forward activity results, and replace the action dialog.
 */
package com.wk.hemacar.widget.select_picture.dragsquareimage;

import android.content.Intent;
import android.net.Uri;
import android.util.SparseArray;

import java.util.ArrayList;

/**
 * 功能描述： 一个接口来 clarify 基本的命令 我们的 view 可以 perform
 */

public interface DraggablePresenter {

    void setImages(ArrayList<String> images);

    SparseArray<String> getImageUrls();

    void beginCrop(Uri source);

    void handleCrop(int resultCode, Intent result);

    void onActivityResult(int requestCode, int resultCode, Intent intent);

    void setCustomActionDialog(ActionDialog dialog);
}
