/*
 * Tests the pen dialog and the colour-picker dialogs opened from it and from the background
 * button. Cancel must leave the canvas settings alone. OK must apply the settings and store them,
 * so that a fresh start() reads them back. Picking a pen colour must turn off random colour and
 * close both dialogs. Rendered pixels confirm the effects: a wider white core for a larger pen,
 * and a glow in the pen's colour.
 */
package com.velnerix.kaleidoscope;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.CheckBox;
import android.widget.SeekBar;

import com.draw.ui.res.Ids;
import com.larswerkman.holocolorpicker.ColorPicker;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class PenAndColorTest extends AppHarness {

    private Dialog openPenDialog() {
        click(view(R.id.choosePenButton));
        return dialog();
    }

    private int previewColor(Dialog pen) {
        // Reads the pen's current colour, which the dialog shows as the preview view's
        // ColorDrawable background.
        return ((ColorDrawable) pen.findViewById(Ids.penColorPreviewView).getBackground()).getColor();
    }

    @Test
    public void penDialogSetsAndSavesTheSizeColourAndRandomMode() {
        start();
        Dialog pen = openPenDialog();
        // The title shows the default brush size of 4.
        assertEquals("Brush Size : 4", title(pen).toString());
        assertTrue(((CheckBox) pen.findViewById(Ids.penRandomColorCheckBox)).isChecked());
        SeekBar bar = pen.findViewById(Ids.penSizeSeekBar);
        // The bar at its maximum shows size 10, which gives the pen's upper size limit.
        bar.setProgress(bar.getMax());
        assertEquals("Brush Size : 10", title(pen).toString());
        // Cancel discards the change, so the size and random mode stay as they were.
        click(pen.findViewById(Ids.cancelButton));
        assertFalse(pen.isShowing());
        assertEquals(4, canvas.getBrushSize());
        assertTrue(canvas.isRandomColorMode());

        pen = openPenDialog();
        bar = pen.findViewById(Ids.penSizeSeekBar);
        bar.setProgress(bar.getMax());
        ((CheckBox) pen.findViewById(Ids.penRandomColorCheckBox)).setChecked(false);
        // With random mode off, this preview colour is what OK stores as the pen colour.
        int color = previewColor(pen);
        click(pen.findViewById(Ids.okButton));

        // Restarts the activity, so the size, mode and colour below must come from the stored
        // preferences.
        start();
        assertEquals(10, canvas.getBrushSize());
        assertFalse(canvas.isRandomColorMode());
        assertEquals(color, canvas.getBrushColor());
        // Size 10 widens the translucent white core to 12 pixels; size 4's is 6.
        line(cx - 60, cy, cx + 60, cy);
        // 5 px below the line lies inside size 10's 12-px core, which reaches 6 px to each side,
        // but outside size 4's 6-px core. All three channels above 150 means near white.
        int core = pixel(cx, cy + 5);
        assertTrue(Math.min(Color.red(core), Math.min(Color.green(core), Color.blue(core))) > 150);
    }

    @Test
    public void pickedPenColourIsFixedAndClosesThePenDialog() {
        start();
        Dialog pen = openPenDialog();
        // Tapping the preview opens a separate picker dialog on top of the pen dialog.
        click(pen.findViewById(Ids.penColorPreviewView));
        Dialog picker = dialog();
        assertNotSame(pen, picker);
        ColorPicker wheel = picker.findViewById(Ids.colorPicker);
        // The picker starts with the pen's current colour as its old centre colour.
        assertEquals(previewColor(pen), wheel.getOldCenterColor());
        wheel.setColor(Color.GREEN);
        // Cancel closes only the picker: the pen dialog stays open and random mode is kept.
        click(picker.findViewById(Ids.cancelButton));
        assertFalse(picker.isShowing());
        assertTrue(pen.isShowing());
        assertTrue(canvas.isRandomColorMode());

        click(pen.findViewById(Ids.penColorPreviewView));
        picker = dialog();
        ((ColorPicker) picker.findViewById(Ids.colorPicker)).setColor(Color.RED);
        // OK fixes the pen at red, which ends random colour mode, and closes both dialogs.
        click(picker.findViewById(Ids.okButton));
        assertFalse(picker.isShowing());
        assertFalse(pen.isShowing());
        assertFalse(canvas.isRandomColorMode());
        assertEquals(Color.RED, canvas.getBrushColor());
        // Outside the white core the glow shows the pen colour.
        line(cx - 60, cy, cx + 60, cy);
        // 8 px below the line lies outside the white core but inside the glow, so strong red with
        // little green or blue shows the pen colour.
        int glow = pixel(cx, cy + 8);
        assertTrue(Color.red(glow) > 100);
        assertTrue(Color.green(glow) < 30 && Color.blue(glow) < 30);
    }

    @Test
    public void backgroundColourIsPickedWithTheCurrentOnePreselected() {
        start();
        // A colour replaces a background image.
        canvas.setBackgroundBitmap(Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888));
        click(view(R.id.chooseBgButton));
        // Item 0 of the background menu is the plain colour choice.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Dialog picker = dialog();
        ColorPicker wheel = picker.findViewById(Ids.colorPicker);
        // The old colour is black, the current background colour, even while a bitmap is set.
        assertEquals(Color.BLACK, wheel.getOldCenterColor());
        wheel.setColor(Color.BLUE);
        click(picker.findViewById(Ids.okButton));
        assertEquals(Color.BLUE, canvas.getBackgroundColor());
        // A corner pixel now shows the new colour, so the bitmap no longer covers the background.
        assertEquals(Color.BLUE, pixel(10, 10));
    }
}
