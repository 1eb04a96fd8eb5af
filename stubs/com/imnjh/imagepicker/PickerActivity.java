// Stand-in for SImagePicker's picker screen (com.imnjh.imagepicker), which is not served here. It has no UI of its
// own: it opens the device's image picker (ACTION_GET_CONTENT for images, with the camera offered beside it),
// copies what was chosen into the app's cache (mode 2: a square crop written to the crop path), lets the
// FileChooseInterceptor refuse the files, and returns the paths the way the app's onActivityResult reads them.
// It must be declared in the app's manifest.
package com.imnjh.imagepicker;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PickerActivity extends Activity {

    static final int MODE_IMAGE = 1;
    static final int MODE_AVATAR = 2;
    static final String EXTRA_MAX_COUNT = "simagepicker.max_count";
    static final String EXTRA_SELECTED = "simagepicker.selected";
    static final String EXTRA_SHOW_CAMERA = "simagepicker.show_camera";
    static final String EXTRA_PICK_MODE = "simagepicker.pick_mode";
    static final String EXTRA_CROP_PATH = "simagepicker.crop_path";
    private static final String EXTRA_RESULT_SELECTION = "EXTRA_RESULT_SELECTION";
    private static final String EXTRA_RESULT_ORIGINAL = "EXTRA_RESULT_ORIGINAL";
    private static final int REQUEST_PICK = 1;
    private static final int AVATAR_MAX_SIDE = 800;

    /** Set by SImagePicker.forResult just before it starts this activity (an interceptor need not be Parcelable). */
    static FileChooseInterceptor pendingInterceptor;

    private int pickMode;
    private int maxCount;
    private String cropPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        pickMode = in.getIntExtra(EXTRA_PICK_MODE, MODE_IMAGE);
        maxCount = Math.max(1, in.getIntExtra(EXTRA_MAX_COUNT, 1));
        cropPath = in.getStringExtra(EXTRA_CROP_PATH);
        if (savedInstanceState == null) {
            openPicker(in.getBooleanExtra(EXTRA_SHOW_CAMERA, false));
        }
    }

    private void openPicker(boolean showCamera) {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        // Avatar mode and a maxCount of 1 ask for one image; otherwise the device's picker sets no
        // upper limit, which the library's own grid enforces, so extra picks are trimmed later in
        // collect.
        if (pickMode != MODE_AVATAR && maxCount > 1) {
            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        Intent chooser = Intent.createChooser(pick, "选择图片");
        if (showCamera) {
            Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (camera.resolveActivity(getPackageManager()) != null) {
                chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
            }
        }
        try {
            startActivityForResult(chooser, REQUEST_PICK);
        } catch (ActivityNotFoundException e) {
            // The library picks from its own grid and needs no other app; this stub needs one that
            // answers ACTION_GET_CONTENT, and without it the caller just gets RESULT_CANCELED.
            answer(RESULT_CANCELED, null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK) {
            return;
        }
        if (resultCode != RESULT_OK || data == null) {
            answer(RESULT_CANCELED, null);
            return;
        }
        final List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                if (clip.getItemAt(i).getUri() != null) uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        Object extra = data.getExtras() == null ? null : data.getExtras().get("data");
        final Bitmap thumbnail = extra instanceof Bitmap ? (Bitmap) extra : null; // camera without EXTRA_OUTPUT
        new Thread(new Runnable() { // copying and decoding stay off the main thread
            @Override
            public void run() {
                final ArrayList<String> paths = collect(uris, thumbnail);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        deliver(paths);
                    }
                });
            }
        }, "simagepicker").start();
    }

    private ArrayList<String> collect(List<Uri> uris, Bitmap thumbnail) {
        ArrayList<String> picked = new ArrayList<>();
        for (int i = 0; i < uris.size(); i++) {
            String path = toFile(uris.get(i), i);
            if (path != null) picked.add(path);
        }
        if (picked.isEmpty() && thumbnail != null) {
            File out = cacheFile(0, "jpg");
            if (writeJpeg(thumbnail, out)) picked.add(out.getAbsolutePath());
        }
        if (pickMode == MODE_AVATAR) {
            if (picked.isEmpty() || TextUtils.isEmpty(cropPath)) {
                return picked;
            }
            ArrayList<String> crop = new ArrayList<>();
            // The library lets the user frame the avatar on a crop screen; this stub always takes
            // the centre square, with no choice left to the user.
            if (cropSquare(picked.get(0), new File(cropPath))) crop.add(cropPath);
            return crop;
        }
        // mode 1: the earlier selection (files still there) and the new picks, newest kept within maxCount
        ArrayList<String> all = new ArrayList<>();
        ArrayList<String> before = getIntent().getStringArrayListExtra(EXTRA_SELECTED);
        if (before != null && !picked.isEmpty()) {
            for (String p : before) {
                if (p != null && new File(p).exists() && !all.contains(p)) all.add(p);
            }
        }
        all.addAll(picked);
        // The device's picker cannot stop at maxCount as the library's grid does, so the oldest
        // paths are dropped instead: maxCount 3, earlier [a, b] and new [c, d] give [b, c, d].
        while (all.size() > maxCount) {
            all.remove(0);
        }
        return all;
    }

    private void deliver(ArrayList<String> paths) {
        if (isFinishing()) {
            return;
        }
        if (paths.isEmpty()) {
            answer(RESULT_CANCELED, null);
            return;
        }
        FileChooseInterceptor interceptor = pendingInterceptor;
        if (interceptor != null && !interceptor.onFileChosen(this, paths, pickMode != MODE_AVATAR, RESULT_OK)) {
            answer(RESULT_CANCELED, null);
            return;
        }
        answer(RESULT_OK, paths);
    }

    private void answer(int resultCode, ArrayList<String> paths) {
        if (paths != null) {
            Intent result = new Intent()
                    .putStringArrayListExtra(EXTRA_RESULT_SELECTION, paths)
                    .putExtra(EXTRA_RESULT_ORIGINAL, pickMode != MODE_AVATAR);
            setResult(resultCode, result);
        } else {
            setResult(resultCode);
        }
        pendingInterceptor = null;
        finish();
    }

    /** A file path for the picked image: file:// as it is, anything else copied into the cache. */
    private String toFile(Uri uri, int index) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(getContentResolver().getType(uri));
        File out = cacheFile(index, ext == null ? "jpg" : ext);
        InputStream in = null;
        try {
            in = getContentResolver().openInputStream(uri);
            if (in == null) return null;
            copy(in, out);
            return out.getAbsolutePath();
        } catch (IOException | SecurityException e) {
            return null;
        } finally {
            close(in);
        }
    }

    private File cacheFile(int index, String ext) {
        File base = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        File dir = new File(base, "simagepicker");
        dir.mkdirs();
        return new File(dir, "IMG_" + System.currentTimeMillis() + "_" + index + "." + ext);
    }

    /** Centre square of the image, upright per its EXIF, at most AVATAR_MAX_SIDE wide, as JPEG. */
    private static boolean cropSquare(String src, File dst) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(src, o);
        int sample = 1;
        while (Math.min(o.outWidth, o.outHeight) / (sample * 2) >= AVATAR_MAX_SIDE) {
            sample *= 2;
        }
        o = new BitmapFactory.Options();
        o.inSampleSize = sample;
        Bitmap bm = BitmapFactory.decodeFile(src, o);
        if (bm == null) { // not decodable: hand on the file as it is
            try {
                copy(new FileInputStream(src), dst);
                return true;
            } catch (IOException e) {
                return false;
            }
        }
        int side = Math.min(bm.getWidth(), bm.getHeight());
        Matrix m = new Matrix();
        float scale = Math.min(1f, AVATAR_MAX_SIDE / (float) side);
        m.postScale(scale, scale);
        m.postRotate(exifRotation(src));
        Bitmap square = Bitmap.createBitmap(bm, (bm.getWidth() - side) / 2, (bm.getHeight() - side) / 2,
                side, side, m, true);
        return writeJpeg(square, dst);
    }

    private static int exifRotation(String path) {
        try {
            int o = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            return o == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                    : o == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : o == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        } catch (IOException e) {
            return 0;
        }
    }

    private static boolean writeJpeg(Bitmap bm, File dst) {
        if (dst.getParentFile() != null) dst.getParentFile().mkdirs();
        OutputStream out = null;
        try {
            out = new FileOutputStream(dst);
            return bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return false;
        } finally {
            close(out);
        }
    }

    private static void copy(InputStream in, File dst) throws IOException {
        if (dst.getParentFile() != null) dst.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(dst);
        try {
            byte[] buf = new byte[32 * 1024];
            int n;
            while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
        } finally {
            close(out);
            close(in);
        }
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
