/*
 * Subclass of the support FileProvider that adds no behavior of its own.
 */
package com.wk.hemacar.widget.select_picture.crop.provider;

import android.support.v4.content.FileProvider;

public class SwiftyFileProvider extends FileProvider {
}
