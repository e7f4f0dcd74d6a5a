/*
 * Works MainActivity's main screen end to end: the defaults on a first start, symmetric drawing,
 * the symmetry buttons, the eraser with its size dialog, undo through the whole history, and clear
 * with its confirmation. Strokes go through the harness's line helper and are checked by sampling
 * pixels, either with lit or against exact colours. Settings are checked both in the default
 * shared preferences and on the canvas view, and calling start() again checks what survives a
 * restart.
 */
package com.velnerix.kaleidoscope;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.widget.SeekBar;

import com.draw.ui.res.Ids;
import com.velnerix.kfhelperutility.AutoGrayImageView;
import com.velnerix.model.StrokeManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

public class DrawingTest extends AppHarness {
    /**
     * These three buttons are expected to be enabled and disabled together, disabled while the
     * drawing is empty and enabled once something is drawn.
     */
    private static final int[] EDIT_BUTTONS = {R.id.undoButton, R.id.clearButton, R.id.eraserButton};
    /**
     * The angle between the copies sampled here. 120 degrees is three of mirror-9's 40-degree
     * steps, so a stroke at angle 0 also has a copy at this angle.
     */
    private static final double COPY = Math.toRadians(120);

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(activity);
    }

    private void assertEditButtonsEnabled(boolean enabled) {
        for (int id : EDIT_BUTTONS) {
            assertEquals(enabled, view(id).isEnabled());
        }
    }

    /** A stroke right of the centre, which mirror-9 repeats every 40 degrees. */
    private void drawRightOfCentre() {
        // Runs along the x axis from 40 to 80 px right of the centre, so the point 60 px out at
        // angle 0 lies in its middle.
        line(cx + 40, cy, cx + 80, cy);
    }

    private boolean litAtCopy(double angle) {
        // Samples the point 60 px from the centre at the given angle, with y growing downward. At
        // angle 0 that is (cx + 60, cy).
        return lit(cx + 60 * Math.cos(angle), cy + 60 * Math.sin(angle));
    }

    @Test
    public void startShowsTheScreenWithDefaults() {
        start();
        assertEquals(4, prefs().getInt("userDefault_Pensize", 0));
        assertEquals(5, prefs().getInt("userDefault_EraseSize", 0));
        // The symmetry is stored as the enum's ordinal, so reordering SymmetryMode changes what an
        // already stored value means.
        assertEquals(StrokeManager.SymmetryMode.kPath_Symm_Attribute_Symm_9.ordinal(),
                prefs().getInt("userDefault_PathSymmAttri", -1));
        assertTrue(canvas.isRandomColorMode());
        assertEquals(4, canvas.getBrushSize());
        assertEquals(5, canvas.getEraseBrushSize());
        int[] symmetry = {R.id.sym2Button, R.id.sym4Button, R.id.sym5Button, R.id.sym6Button,
                R.id.sym8Button, R.id.sym9Button, R.id.sym10Button, R.id.sym12Button};
        for (int id : symmetry) {
            assertEquals(id == R.id.sym9Button, view(id).isSelected());
        }
        assertEditButtonsEnabled(false);
        for (int id : EDIT_BUTTONS) {
            // A colour filter means AutoGrayImageView has greyed out the disabled button. The
            // enabled buttons below must have none.
            assertNotNull(((AutoGrayImageView) view(id)).getColorFilter());
        }
        for (int id : new int[]{R.id.chooseBgButton, R.id.choosePenButton, R.id.saveButton}) {
            assertTrue(view(id).isEnabled());
            assertNull(((AutoGrayImageView) view(id)).getColorFilter());
        }
        assertNotNull(view(R.id.mAdView));
    }

    @Test
    public void strokeIsDrawnOncePerSymmetricCopy() {
        start();
        drawRightOfCentre();
        assertTrue(litAtCopy(0));
        assertTrue(litAtCopy(COPY));
        // 110 px left of the centre lies outside every copy's span of 40 to 80 px, so that point
        // stays dark.
        assertFalse(lit(cx - 110, cy));
        assertEditButtonsEnabled(true);
    }

    @Test
    public void symmetryButtonSelectsItselfMakesThePenActiveAndIsKept() {
        start();
        drawRightOfCentre();
        // The eraser opens its size dialog, and dismissing it leaves the eraser active, which the
        // symmetry click below must replace with the pen. Undo then empties the drawing.
        click(view(R.id.eraserButton));
        dialog().dismiss();
        click(view(R.id.undoButton));
        click(view(R.id.sym2Button));
        assertTrue(view(R.id.sym2Button).isSelected());
        assertFalse(view(R.id.sym9Button).isSelected());
        // The pen draws the stroke and its left-right mirror, and no mirror-9 copy.
        line(cx - 60, cy - 20, cx - 30, cy - 10);
        // The stroke's middle and its left-right mirror across the vertical centre line are both
        // lit.
        assertTrue(lit(cx - 45, cy - 15));
        assertTrue(lit(cx + 45, cy - 15));
        assertFalse(lit(cx - 25, cy - 40));

        // Restarts the activity, so the selection shown now must come from the saved preference.
        start();
        assertTrue(view(R.id.sym2Button).isSelected());
        assertFalse(view(R.id.sym9Button).isSelected());
    }

    @Test
    public void eraserClearsEveryCopyAndSavesItsSize() {
        start();
        drawRightOfCentre();
        click(view(R.id.eraserButton));
        Dialog sizeDialog = dialog();
        // The title shows the default erase size of 5.
        assertEquals("Erase Size : 5", title(sizeDialog).toString());
        sizeDialog.dismiss();
        // Erasing along the same line blackens both the stroke and its copy at 120 degrees, so the
        // eraser applies the symmetry too.
        drawRightOfCentre();
        assertEquals(Color.BLACK, pixel(cx + 60, cy));
        assertEquals(Color.BLACK, pixel(cx + 60 * Math.cos(COPY), cy + 60 * Math.sin(COPY)));

        click(view(R.id.eraserButton));
        sizeDialog = dialog();
        SeekBar bar = sizeDialog.findViewById(Ids.eraseSizeSeekBar);
        // Moving the bar up two steps takes the size from 5 to 7, and the title follows the bar at
        // once, before OK is pressed.
        bar.setProgress(bar.getProgress() + 2);
        assertEquals("Erase Size : 7", title(sizeDialog).toString());
        // OK both stores the new size and applies it to the canvas.
        click(sizeDialog.findViewById(Ids.okButton));
        assertEquals(7, prefs().getInt("userDefault_EraseSize", 0));
        assertEquals(7, canvas.getEraseBrushSize());
    }

    @Test
    public void undoRemovesTheLastStrokeAlsoPastTheSnapshots() {
        start();
        List<Bitmap> before = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            // Before stroke i is drawn the image holds i strokes, so before.get(i) is the state
            // undo must return to.
            before.add(canvas.getDrawImage());
            line(cx + 30 + 3 * i, cy - 40 + 6 * i, cx + 70, cy - 30 + 6 * i);
        }
        // Counting down from 12 strokes to 0, each undo must restore the image captured with one
        // stroke fewer.
        for (int i = 11; i >= 0; i--) {
            assertTrue(view(R.id.undoButton).isEnabled());
            click(view(R.id.undoButton));
            assertTrue("undo to " + i + " strokes", before.get(i).sameAs(canvas.getDrawImage()));
        }
        // With no strokes left, undo disables itself.
        assertFalse(view(R.id.undoButton).isEnabled());
    }

    @Test
    public void clearAsksFirstThenEmptiesTheDrawingAndRestoresThePen() {
        start();
        Bitmap empty = canvas.getDrawImage();
        drawRightOfCentre();
        Bitmap drawn = canvas.getDrawImage();
        // Switches to the eraser so the test can later check that clear brings the pen back.
        click(view(R.id.eraserButton));
        dialog().dismiss();

        click(view(R.id.clearButton));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // Choosing No keeps both the drawing and the enabled state of the edit buttons.
        click(ask.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(drawn.sameAs(canvas.getDrawImage()));
        assertEditButtonsEnabled(true);

        click(view(R.id.clearButton));
        ask = ShadowAlertDialog.getLatestAlertDialog();
        click(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(empty.sameAs(canvas.getDrawImage()));
        assertEditButtonsEnabled(false);
        // The copy at 120 degrees lights up, so the pen is active again rather than the eraser.
        drawRightOfCentre();
        assertTrue(litAtCopy(COPY));
    }
}
