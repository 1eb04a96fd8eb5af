/*
 * Base for a file cache backed by a directory: subclasses supply the directory and the lookup and
 * deletion of named items, and clear deletes the whole directory.
 */
package com.wk.hemacar.widget.select_img.cache;

import com.imnjh.imagepicker.util.FileUtil;

import java.io.File;

public abstract class Cache {

    public abstract File getDirectory();

    public abstract String getAbsolutePath(String name);



    public void clear() {
        FileUtil.deleteDirectory(getDirectory());
    }

    public abstract boolean exist(String name);
    public abstract boolean deleteCacheItem(String name);
}
