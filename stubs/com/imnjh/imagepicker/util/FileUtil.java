// Stand-in for SImagePicker's util.FileUtil (com.imnjh.imagepicker), which is not served here: only the member the
// app calls.
package com.imnjh.imagepicker.util;

import java.io.File;

public class FileUtil {

    /** Deletes the directory with everything in it; true when nothing of it is left. */
    public static boolean deleteDirectory(File dir) {
        if (dir == null || !dir.exists()) {
            return true;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteDirectory(child);
                } else {
                    child.delete();
                }
            }
        }
        return dir.delete();
    }
}
