// Stand-in for the AppUpdate library's HttpDownloadManager (com.azhon.appupdate), which is not served here:
// the concrete downloader behind DownloadManager, built on the app's own BaseHttpDownloadManager, FileUtil and
// Constant. It runs HttpURLConnection on a thread of its own.
package com.azhon.appupdate.manager;

import com.azhon.appupdate.listener.OnDownloadListener;
import com.wk.hemacar.widget.appupdate.base.BaseHttpDownloadManager;
import com.wk.hemacar.widget.appupdate.utils.Constant;
import com.wk.hemacar.widget.appupdate.utils.FileUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

final class HttpDownloadManager extends BaseHttpDownloadManager {

    private final String downloadPath;
    private final String apkName;
    private final boolean resume;

    HttpDownloadManager(String downloadPath, String apkName, boolean resume) {
        this.downloadPath = downloadPath;
        this.apkName = apkName;
        this.resume = resume;
    }

    @Override
    public void download(final String apkUrl, String apkVersionName, final OnDownloadListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                fetch(apkUrl, listener);
            }
        }, Constant.THREAD_NAME).start();
    }

    private void fetch(String apkUrl, OnDownloadListener listener) {
        listener.start();
        HttpURLConnection con = null;
        RandomAccessFile raf = null;
        InputStream in = null;
        try {
            File apk = FileUtil.createFile(downloadPath, apkName);
            long start = resume && apk.exists() ? apk.length() : 0;
            con = open(apkUrl, start);
            int code = con.getResponseCode();
            if (code == 416 && start > 0) { // the saved part does not fit this file: start again
                con.disconnect();
                start = 0;
                con = open(apkUrl, 0);
                code = con.getResponseCode();
            }
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                throw new IOException("HTTP " + code + " for " + apkUrl);
            }
            if (code == HttpURLConnection.HTTP_OK) {
                start = 0;
            }
            long length = parseLength(con.getHeaderField("Content-Length"));
            int max = length < 0 ? -1 : (int) (start + length);
            raf = FileUtil.createRAFile(downloadPath, apkName);
            if (raf == null) {
                throw new IOException("cannot write " + apk);
            }
            raf.setLength(start);
            raf.seek(start);
            in = con.getInputStream();
            byte[] buffer = new byte[32 * 1024];
            long done = start;
            int lastReported = -1;
            int n;
            while ((n = in.read(buffer)) != -1) {
                raf.write(buffer, 0, n);
                done += n;
                // at most about a hundred progress calls per download
                int step = max > 0 ? (int) (done * 100 / max) : (int) (done / (256 * 1024));
                if (step != lastReported) {
                    lastReported = step;
                    listener.downloading(max, (int) done);
                }
            }
            if (max > 0 && done < max) {
                throw new IOException("connection closed at " + done + " of " + max + " bytes");
            }
            listener.done(apk);
        } catch (Exception e) {
            listener.error(e);
        } finally {
            closeQuietly(in);
            closeQuietly(raf);
            if (con != null) {
                con.disconnect();
            }
        }
    }

    private static HttpURLConnection open(String apkUrl, long start) throws IOException {
        HttpURLConnection con = (HttpURLConnection) new URL(apkUrl).openConnection();
        con.setConnectTimeout(Constant.HTTP_TIME_OUT);
        con.setReadTimeout(Constant.HTTP_TIME_OUT);
        con.setRequestProperty("Accept-Encoding", "identity");
        if (start > 0) {
            con.setRequestProperty("Range", "bytes=" + start + "-");
        }
        return con;
    }

    private static long parseLength(String value) {
        try {
            return value == null ? -1 : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
