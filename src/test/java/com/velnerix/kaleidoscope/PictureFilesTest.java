/*
 * Tests MainActivity's three file flows: a gallery image as background, a camera photo as
 * background, and saving the drawing. Each flow goes from the button through the menus, the
 * permission request and its answer, then returns the started activity's result with
 * receiveResult. writePhoto draws a 40 x 30 PNG, green on its left half and blue on its right.
 * Pixels near opposite corners therefore show the photo was stretched over the whole canvas.
 * mountStorage makes shared storage available to the camera and save flows, which write files
 * there.
 */
package com.velnerix.kaleidoscope;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.velnerix.kfhelperutility.StorageDirs;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class PictureFilesTest extends AppHarness {
    /**
     * Grant results for two permissions, where 0 is PackageManager.PERMISSION_GRANTED.
     */
    private static final int[] GRANTED = {0, 0};

    /** An image, green on its left half and blue on its right, as a gallery or camera holds. */
    private static void writePhoto(File file) throws IOException {
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        // Columns 0 to 19 turn green, and columns 20 to 39 keep the blue fill.
        for (int x = 0; x < 20; x++) {
            for (int y = 0; y < 30; y++) {
                photo.setPixel(x, y, Color.GREEN);
            }
        }
        // The target folder may not exist yet, as with the camera's output folder.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Shared storage as a device has it. */
    private static void mountStorage() {
        // Unless the state is set to mounted, the environment reports shared storage as
        // unavailable.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        new File(Environment.getExternalStorageDirectory(), "Android/data").mkdirs();
    }

    private void assertPhotoIsTheBackground() {
        // (2, 2) falls in the green left half and the far corner in the blue right half, both
        // after scaling to the canvas.
        assertEquals(Color.GREEN, pixel(2, 2));
        assertEquals(Color.BLUE, pixel(canvas.getWidth() - 3, canvas.getHeight() - 3));
    }

    /** Background > "Image from gallery" > the given source; returns the permission request. */
    private PermissionsRequest chooseImageSource(int source) {
        click(view(R.id.chooseBgButton));
        // Item 1 of the background menu opens the image-source menu, where source 0 is the gallery
        // and 1 the camera.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowLooper.idleMainLooper();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(source);
        ShadowLooper.idleMainLooper();
        // Takes the permission screen's started activity off the queue, so the next one read is
        // the pick or capture intent.
        shadowOf(activity).getNextStartedActivityForResult(); // the system's permission screen
        return shadowOf(activity).getLastRequestedPermission();
    }

    @Test
    public void galleryImageBecomesTheBackgroundScaledToTheCanvas() throws IOException {
        start();
        // Starts from a red background, so green and blue can only come from the photo.
        canvas.setBackgroundColor(Color.RED);
        ShadowActivity screen = shadowOf(activity);
        PermissionsRequest request = chooseImageSource(0);
        // The requests use code 1 for the gallery, 2 for the camera and 3 for saving.
        assertEquals(1, request.requestCode);
        // While the second permission is denied, no picker is started.
        activity.onRequestPermissionsResult(1, request.requestedPermissions, new int[]{0, -1});
        assertNull(screen.getNextStartedActivityForResult());
        activity.onRequestPermissionsResult(1, request.requestedPermissions, GRANTED);
        IntentForResult pick = screen.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        File photo = new File(activity.getCacheDir(), "picked.png");
        writePhoto(photo);
        // Returns the photo's file Uri as the picked data.
        screen.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertPhotoIsTheBackground();
        Bitmap shown = canvas.getDrawImage();

        // A result with no data and a cancelled result both leave the shown image unchanged.
        screen.receiveResult(pick.intent, Activity.RESULT_OK, null);
        screen.receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertTrue(shown.sameAs(canvas.getDrawImage()));

        File notAnImage = new File(activity.getCacheDir(), "notes.txt");
        new FileOutputStream(notAnImage).close();
        screen.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(notAnImage)));
        // An empty file cannot be decoded, so the app shows this toast and keeps the current
        // image.
        assertEquals("system memory warning", ShadowToast.getTextOfLatestToast());
        assertTrue(shown.sameAs(canvas.getDrawImage()));
    }

    @Test
    public void cameraPhotoBecomesTheBackgroundAndItsFileIsDeleted() throws IOException {
        mountStorage();
        start();
        PermissionsRequest request = chooseImageSource(1);
        assertEquals(2, request.requestCode);
        // The camera request asks for exactly these two permissions, in this order.
        assertArrayEquals(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                request.requestedPermissions);
        activity.onRequestPermissionsResult(2, request.requestedPermissions, GRANTED);
        IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The capture intent carries a file Uri for its output, which must point into the app's
        // folder.
        File file = new File(((Uri) capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        assertEquals(StorageDirs.getAppDir(activity), file.getParent());

        // Acts as the camera by writing the photo to the file the app asked for.
        writePhoto(file);
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);
        assertPhotoIsTheBackground();
        // The app deletes the capture file once the photo is loaded as the background.
        assertFalse(file.exists());
    }

    @Test
    public void saveWritesThePictureWhereTheGalleryFindsIt() throws IOException {
        mountStorage();
        start();
        line(cx - 50, cy, cx + 50, cy + 20);
        click(view(R.id.saveButton));
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(3, request.requestCode);
        // One grant result, for the single permission that saving asks for.
        activity.onRequestPermissionsResult(3, request.requestedPermissions, new int[]{0});

        // Saved pictures go to a kaleidoscope folder at the shared storage root, the same path
        // StorageDirs.getCustomDir returns.
        File folder = new File(Environment.getExternalStorageDirectory(), "kaleidoscope");
        assertEquals(folder.getPath(), StorageDirs.getCustomDir(activity, "kaleidoscope"));
        File[] saved = folder.listFiles();
        // One save must write exactly one file.
        assertEquals(1, saved.length);
        try (FileInputStream in = new FileInputStream(saved[0])) {
            // PNG is lossless, so the decoded file must match the drawing pixel for pixel.
            assertTrue(canvas.getDrawImage().sameAs(BitmapFactory.decodeStream(in)));
        }
        // The file was passed to the media scanner so the gallery lists it, and a toast reported
        // the save.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved[0].getPath()));
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }
}
