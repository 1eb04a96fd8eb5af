/*
 * Subclasses the support FileProvider without adding or overriding anything.
 */
package com.wk.hemacar.utils;

import android.support.v4.content.FileProvider;

public class MyFileProvider extends FileProvider {
}
