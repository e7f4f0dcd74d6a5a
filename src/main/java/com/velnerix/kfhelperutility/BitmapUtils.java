package com.velnerix.kfhelperutility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BitmapUtils {

    /**
     * Decodes the image at the Uri at about targetWidth, halving its size while it stays at least
     * that wide. Null when the image cannot be read or decoded.
     */
    public static Bitmap loadBitmap(Context context, Uri uri, int targetWidth) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            if (options.outWidth <= 0) {
                return null;
            }
            int sampleSize = 1;
            while (targetWidth > 0 && options.outWidth / (sampleSize * 2) >= targetWidth) {
                sampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (IOException | SecurityException | OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * Scales to exactly width x height; null in gives null out.
     */
    public static Bitmap scaleToSize(Bitmap bitmap, int width, int height) {
        if (bitmap == null) {
            return null;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Writes the bitmap as a PNG file in the custom folder, tells the media scanner so the gallery
     * finds it, and tells the user.
     */
    public static void saveToGallery(Context context, Bitmap bitmap, String folder) {
        File file = new File(StorageDirs.getCustomDir(context, folder),
                folder + "_" + System.currentTimeMillis() + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            ToastUtil.showToast(context, "Save failed");
            return;
        }
        MediaScannerConnection.scanFile(context, new String[]{file.getPath()},
                new String[]{"image/png"}, null);
        ToastUtil.showToast(context, "Saved to " + file.getPath());
    }

}
