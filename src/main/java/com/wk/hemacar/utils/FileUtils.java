package com.wk.hemacar.utils;

import android.os.Environment;

/**
 * SDPATH is fixed when the class loads; nothing here creates the directory.
 */
public class FileUtils {

    /**
     * 存放照片的文件夹: where picked and cropped photos are saved, ending with a slash so a
     * file name can be appended. AddCarPriceActivity05 recognises its own photos by the
     * "/myimagehema/" part of their path.
     */
    public static String SDPATH = Environment.getExternalStorageDirectory() + "/myimagehema/";
}
