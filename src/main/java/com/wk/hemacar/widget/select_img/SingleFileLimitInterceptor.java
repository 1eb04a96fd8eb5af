package com.wk.hemacar.widget.select_img;

import android.content.Context;
import android.widget.Toast;

import com.imnjh.imagepicker.FileChooseInterceptor;

import java.io.File;
import java.util.ArrayList;

/**
 * Refuses a pick when any one of the chosen files is larger than 5 MB (the upload limit for a
 * single picture) and tells the user so; otherwise lets the files through.
 */
public class SingleFileLimitInterceptor implements FileChooseInterceptor {

    /**
     * 5 × 1024 × 1024 = 5,242,880 bytes. A file of exactly this size still passes, because the
     * check is strictly greater.
     */
    public static final long MAX_FILE_SIZE = 5L * 1024 * 1024;

    @Override
    public boolean onFileChosen(Context context, ArrayList<String> selectedPic, boolean original, int resultCode) {
        // No list means nothing to check, so the pick goes through.
        if (selectedPic == null) {
            return true;
        }
        for (String path : selectedPic) {
            // File.length() is 0 for a missing or unreadable path, so such entries pass. Null
            // entries are skipped.
            if (path != null && new File(path).length() > MAX_FILE_SIZE) {
                Toast.makeText(context, "单张图片不能超过5M，请重新选择", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }
}
