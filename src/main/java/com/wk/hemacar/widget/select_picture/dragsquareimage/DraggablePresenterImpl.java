package com.wk.hemacar.widget.select_picture.dragsquareimage;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Drives a DraggableSquareView for an activity: a tap on a slot opens the action dialog; the
 * album or the camera supply a picture, which is cut to a centred square of at most 800 px,
 * saved as "<time>.jpg" in the app's picture folder and put into the slot as a "file://" URI;
 * delete empties the slot.
 * <p>
 * The activity must pass its onActivityResult calls here. The camera hands its file over through
 * the FileProvider with authority "<package>.swiftyfileprovider" (SwiftyFileProvider), which the
 * manifest declares with the paths of res/xml/swifty_file_paths.xml.
 */
public class DraggablePresenterImpl implements DraggablePresenter, ActionDialogClick,
        DraggableSquareView.OnSlotClickListener {

    private static final String TAG = "DraggablePresenter";
    /**
     * Only these two codes are acted on in onActivityResult. The activity must forward its results
     * with them unchanged.
     */
    public static final int REQUEST_PICK_IMAGE = 0x3101;
    public static final int REQUEST_TAKE_PHOTO = 0x3102;
    /**
     * Upper limit, in pixels, for the side of the saved square.
     */
    private static final int CROP_MAX_SIZE = 800;

    private final Activity activity;
    private final DraggableSquareView squareView;
    private ActionDialog actionDialog;
    /** Slot the dialog was opened for. */
    private int editingSlot = -1;
    /** Where the camera writes the photo being taken. */
    private File photoFile;

    public DraggablePresenterImpl(Activity activity, DraggableSquareView squareView) {
        this.activity = activity;
        this.squareView = squareView;
        squareView.setOnSlotClickListener(this);
        // Set here so that actionDialog is never null after construction.
        setCustomActionDialog(new ActionDialog(activity));
    }

    @Override
    public void setImages(ArrayList<String> images) {
        squareView.setImages(images);
    }

    /**
     * The pictures keyed by slot (0 = the large one), or null when there is none.
     */
    @Override
    public SparseArray<String> getImageUrls() {
        ArrayList<String> images = squareView.getImages();
        // Callers get null rather than an empty array when no slot holds a picture.
        if (images.isEmpty()) {
            return null;
        }
        SparseArray<String> array = new SparseArray<>();
        for (int i = 0; i < images.size(); i++) {
            array.put(i, images.get(i));
        }
        return array;
    }

    @Override
    public void setCustomActionDialog(ActionDialog dialog) {
        // The old dialog is dismissed so that it cannot stay on screen. The new one must not be
        // null, because it is used right below.
        if (actionDialog != null && actionDialog != dialog) {
            actionDialog.dismiss();
        }
        actionDialog = dialog;
        actionDialog.setActionDialogClick(this);
    }

    @Override
    public void onSlotClick(int slot, boolean hasImage) {
        editingSlot = slot;
        actionDialog.show(hasImage);
    }

    @Override
    public void onPickImageClick(View v) {
        actionDialog.dismiss();
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        try {
            activity.startActivityForResult(intent, REQUEST_PICK_IMAGE);
        } catch (ActivityNotFoundException e) {
            Intent content = new Intent(Intent.ACTION_GET_CONTENT);
            content.setType("image/*");
            content.addCategory(Intent.CATEGORY_OPENABLE);
            try {
                activity.startActivityForResult(content, REQUEST_PICK_IMAGE);
            } catch (ActivityNotFoundException e2) {
                toast("没有可用的相册");
            }
        }
    }

    @Override
    public void onTakePhotoClick(View v) {
        actionDialog.dismiss();
        // A new file is made for each photo. The path is kept in photoFile because the camera
        // result does not report where it wrote.
        photoFile = newImageFile();
        Uri output;
        try {
            output = FileProvider.getUriForFile(activity, activity.getPackageName() + ".swiftyfileprovider", photoFile);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "no file provider for " + photoFile, e);
            toast("无法打开相机");
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        // Lets the camera app write the photo through the content URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivityForResult(intent, REQUEST_TAKE_PHOTO);
        } catch (ActivityNotFoundException e) {
            toast("没有可用的相机");
        }
    }

    @Override
    public void onDeleteClick(View v) {
        actionDialog.dismiss();
        squareView.removeImageAt(editingSlot);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Canceling or backing out leaves the slots as they were.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_PICK_IMAGE:
                if (intent != null && intent.getData() != null) {
                    beginCrop(intent.getData());
                }
                break;
            case REQUEST_TAKE_PHOTO:
                // An empty or absent file means the camera wrote nothing.
                if (photoFile != null && photoFile.length() > 0) {
                    beginCrop(Uri.fromFile(photoFile));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Cuts the centred square out of the picture, scales it down to at most 800 px, saves it as
     * a new JPEG file and hands the file's URI to handleCrop (result canceled when the picture
     * cannot be read or written).
     */
    @Override
    public void beginCrop(Uri source) {
        File out = newImageFile();
        try {
            Bitmap square = decodeSquare(source);
            if (square == null) {
                handleCrop(Activity.RESULT_CANCELED, null);
                return;
            }
            OutputStream os = new FileOutputStream(out);
            try {
                square.compress(Bitmap.CompressFormat.JPEG, 90, os);
            } finally {
                // The stream is closed and the bitmap recycled even when compress fails. An
                // IOException from close goes to the catch below.
                os.close();
                square.recycle();
            }
            handleCrop(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(out)));
        } catch (IOException | SecurityException e) {
            Log.e(TAG, "crop failed: " + source, e);
            handleCrop(Activity.RESULT_CANCELED, null);
        }
    }

    /**
     * Puts the cropped picture (the Intent's data URI) into the slot being edited, or adds it
     * after the others when that slot was free.
     */
    @Override
    public void handleCrop(int resultCode, Intent result) {
        if (resultCode == Activity.RESULT_OK && result != null && result.getData() != null) {
            squareView.setImageAt(editingSlot, result.getData().toString());
        } else {
            toast("图片处理失败");
        }
    }

    private Bitmap decodeSquare(Uri source) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // The first pass reads only the dimensions. The stream is then reopened, because this pass
        // consumes it.
        bounds.inJustDecodeBounds = true;
        InputStream in = activity.getContentResolver().openInputStream(source);
        if (in == null) {
            return null;
        }
        try {
            BitmapFactory.decodeStream(in, null, bounds);
        } finally {
            in.close();
        }
        int side = Math.min(bounds.outWidth, bounds.outHeight);
        if (side <= 0) {
            return null;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = 1;
        // Halve while the result would still be at least 800. For a side of 3000: 3000/2 = 1500 ≥
        // 800, so the sample becomes 2; 3000/4 = 750 < 800, so it stops. The decoded side is 1500,
        // which is later scaled to 800.
        while (side / (opts.inSampleSize * 2) >= CROP_MAX_SIZE) {
            opts.inSampleSize *= 2;
        }
        in = activity.getContentResolver().openInputStream(source);
        if (in == null) {
            return null;
        }
        Bitmap full;
        try {
            full = BitmapFactory.decodeStream(in, null, opts);
        } finally {
            in.close();
        }
        if (full == null) {
            return null;
        }
        // The size is measured again on the decoded bitmap, because the decoder may not apply the
        // requested sample exactly.
        int s = Math.min(full.getWidth(), full.getHeight());
        int target = Math.min(s, CROP_MAX_SIZE);
        // This cuts out the centred square. For 1500×2000: s = 1500, with offsets (0, 250).
        Bitmap cut = Bitmap.createBitmap(full, (full.getWidth() - s) / 2, (full.getHeight() - s) / 2, s, s);
        // A picture smaller than 800, for example 600, is kept at its own size.
        Bitmap scaled = target == s ? cut : Bitmap.createScaledBitmap(cut, target, target, true);
        // createBitmap and createScaledBitmap may return their source. Only intermediates that are
        // not returned are recycled.
        if (cut != full && cut != scaled) {
            cut.recycle();
        }
        if (full != scaled) {
            full.recycle();
        }
        return scaled;
    }

    private File newImageFile() {
        // This is null when external storage is unavailable. The app's internal files directory is
        // then used.
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(activity.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, System.currentTimeMillis() + ".jpg");
    }

    private void toast(String text) {
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }
}
