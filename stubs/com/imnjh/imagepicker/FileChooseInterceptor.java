// Stand-in for SImagePicker's FileChooseInterceptor (com.imnjh.imagepicker), which is not served here: the hook the
// app's SingleFileLimitInterceptor implements. PickerActivity calls it once with the chosen files, before it
// returns them.
package com.imnjh.imagepicker;

import android.content.Context;

import java.util.ArrayList;

public interface FileChooseInterceptor {

    /**
     * @param context     the picker activity, which finishes right after this call (tell the user with a Toast)
     * @param selectedPic absolute paths of the files about to be returned
     * @param original    true when the paths are the full-size files (pick mode 1), false for a crop (mode 2)
     * @param resultCode  always Activity.RESULT_OK: a cancelled pick never reaches the interceptor
     * @return true to return the files; false to refuse them (the caller gets RESULT_CANCELED)
     */
    boolean onFileChosen(Context context, ArrayList<String> selectedPic, boolean original, int resultCode);
}
