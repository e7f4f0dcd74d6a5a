package com.velnerix.kaleidoscope;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;

import com.velnerix.kfcanvasdraw.BrushAttributes;

import org.junit.Test;

/**
 * Drives CanvasDrawView with raw touch events to check two rules: moves too close to the last
 * taken point are dropped as jitter, and undo after a new stroke returns to the right image. Both
 * tests compare whole rendered bitmaps with sameAs, so any change in which points are taken or
 * which image is restored fails them.
 */
public class CanvasDrawViewTest extends AppHarness {

    private void touch(int action, float x, float y) {
        // Down time and event time are both 0, because only the action and the position matter to
        // these checks.
        MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
        canvas.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void movesUnderFourPixelsFromTheLastTakenPointAreSkipped() {
        start();
        // A fixed red pen replaces random colours, so two drawings of the same taken points render
        // identically.
        BrushAttributes.ColorMode.kColorMode_Fix.setFixedColor(Color.RED);
        BrushAttributes pen = new BrushAttributes();
        pen.setColorMode(BrushAttributes.ColorMode.kColorMode_Fix);
        canvas.setLineAttri(pen);
        // Traced: (100,100) is taken. (102,101) and (101,98) lie about 2.2 px from it and are
        // skipped. (130,100) is taken. (132,103) lies about 3.6 px from that point and is skipped.
        // The up event at (160,100) ends the stroke, which matches the plain three-event stroke.
        float[][] jittery = {{100, 100}, {102, 101}, {101, 98}, {130, 100}, {132, 103}, {160, 100}};
        for (int i = 0; i < jittery.length; i++) {
            touch(i == 0 ? MotionEvent.ACTION_DOWN : i == jittery.length - 1 ? MotionEvent.ACTION_UP
                    : MotionEvent.ACTION_MOVE, jittery[i][0], jittery[i][1]);
        }
        Bitmap withJitter = canvas.getDrawImage();
        canvas.clear();
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        touch(MotionEvent.ACTION_MOVE, 130, 100);
        touch(MotionEvent.ACTION_UP, 160, 100);
        assertTrue(withJitter.sameAs(canvas.getDrawImage()));
    }

    @Test
    public void newStrokeAfterUndoRetiresTheSnapshotPastTheStrokeCount() {
        start();
        // Twenty strokes, each shifted 4 px down from the one before, build a long history before
        // the first undo.
        for (int i = 0; i < 20; i++) {
            line(cx + 30 + 2 * i, cy - 40 + 4 * i, cx + 60, cy - 30 + 4 * i);
        }
        click(view(R.id.undoButton));
        line(cx - 70, cy + 10, cx - 30, cy + 40);
        Bitmap beforeLast = canvas.getDrawImage();
        line(cx - 20, cy - 60, cx + 20, cy - 50);
        click(view(R.id.undoButton));
        // Undoing the newest stroke must restore exactly the image from before it, not an older
        // saved image from before the first undo.
        assertTrue(beforeLast.sameAs(canvas.getDrawImage()));
    }
}
