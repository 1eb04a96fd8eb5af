/*
 * File helpers that resolve a file from a directory path and a name, then create, test, delete or
 * open it for random access; createDirDirectory creates the whole directory chain when it is
 * absent.
 */
package com.wk.hemacar.widget.appupdate.utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.RandomAccessFile;

public final class FileUtil {

    public static void createDirDirectory(String downloadPath) {
        File file = new File(downloadPath);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * The "rwd" mode creates the file if needed and writes content changes straight to storage; if
     * opening fails, the stack trace is printed and null is returned, so callers must check for
     * null.
     */
    public static RandomAccessFile createRAFile(String downloadPath, String apkName) {
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(createFile(downloadPath, apkName), "rwd");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return raf;
    }

    public static File createFile(String path, String name) {
        return new File(path, name);
    }

    public static boolean fileExists(String path, String name) {
        return createFile(path, name).exists();
    }

    public static boolean delete(String path, String name) {
        return createFile(path, name).delete();
    }

}
