// Stand-in for SImagePicker (com.imnjh.imagepicker), which is not served here: only the members the app calls.
// forResult(code) starts PickerActivity, which lets the device's own picker (or camera) choose the images and
// answers the caller's onActivityResult with "EXTRA_RESULT_SELECTION" (ArrayList<String> of file paths) and
// "EXTRA_RESULT_ORIGINAL". Pick mode 1 = images (up to maxCount, the earlier selection kept); pick mode 2 = one
// image, square-cropped into cropFilePath.
package com.imnjh.imagepicker;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

public class SImagePicker {

    private final Activity activity;
    private int maxCount = 1;
    private ArrayList<String> selected;
    private boolean showCamera;
    private int pickMode = PickerActivity.MODE_IMAGE;
    private FileChooseInterceptor interceptor;
    private String cropFilePath;

    private SImagePicker(Activity activity) {
        this.activity = activity;
    }

    public static SImagePicker from(Activity activity) {
        return new SImagePicker(activity);
    }

    public SImagePicker maxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    /** Columns of the original library's grid; the device's picker lays itself out. */
    public SImagePicker rowCount(int rowCount) {
        return this;
    }

    public SImagePicker setSelected(ArrayList<String> selected) {
        this.selected = selected;
        return this;
    }

    public SImagePicker showCamera(boolean showCamera) {
        this.showCamera = showCamera;
        return this;
    }

    public SImagePicker pickMode(int pickMode) {
        this.pickMode = pickMode;
        return this;
    }

    public SImagePicker fileInterceptor(FileChooseInterceptor interceptor) {
        this.interceptor = interceptor;
        return this;
    }

    public SImagePicker cropFilePath(String cropFilePath) {
        this.cropFilePath = cropFilePath;
        return this;
    }

    public void forResult(int requestCode) {
        Intent intent = new Intent(activity, PickerActivity.class)
                .putExtra(PickerActivity.EXTRA_MAX_COUNT, maxCount)
                .putExtra(PickerActivity.EXTRA_SHOW_CAMERA, showCamera)
                .putExtra(PickerActivity.EXTRA_PICK_MODE, pickMode)
                .putExtra(PickerActivity.EXTRA_CROP_PATH, cropFilePath);
        if (selected != null) {
            intent.putStringArrayListExtra(PickerActivity.EXTRA_SELECTED, new ArrayList<>(selected));
        }
        PickerActivity.pendingInterceptor = interceptor;
        activity.startActivityForResult(intent, requestCode);
    }
}
