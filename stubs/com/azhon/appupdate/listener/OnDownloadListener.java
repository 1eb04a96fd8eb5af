// Stand-in for the AppUpdate library's OnDownloadListener (com.azhon.appupdate), which is not served here:
// only the members the app calls. DownloadManager calls these on the main thread.
package com.azhon.appupdate.listener;

import java.io.File;

public interface OnDownloadListener {

    void start();

    /** @param max total size in bytes, or -1 when the server does not say; @param progress bytes so far */
    void downloading(int max, int progress);

    void done(File apk);

    void error(Exception e);
}
