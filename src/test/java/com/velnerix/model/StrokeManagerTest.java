/*
 * Draws strokes through StrokeManager onto a 100 by 100 bitmap and keeps a copy after each stroke,
 * so any undo can be compared with the true earlier drawing. Other tests cover which checkpoint
 * index is reported and which snapshot index pairs canRedraw accepts. Each undo goes through
 * redraw with zero, one or two snapshots in either argument order; after it, the stroke count must
 * drop by one. The pixels must then match the copy taken one stroke earlier.
 */
package com.velnerix.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.velnerix.kfcanvasdraw.BrushAttributes;
import com.velnerix.kfcanvasdraw.LinePathFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StrokeManagerTest {
    private final StrokeManager manager = new StrokeManager();
    private final Bitmap drawing = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
    /** The drawing after each count of strokes, from 0 on. */
    private final List<Bitmap> after = new ArrayList<>();

    /**
     * The list of copies matches the stroke count only when this runs once per test, since each
     * call adds a copy before drawing.
     */
    private void drawStrokes(int count) {
        Canvas canvas = new Canvas(drawing);
        manager.setCanvasSize(100, 100);
        after.add(drawing.copy(drawing.getConfig(), false));
        for (int i = 0; i < count; i++) {
            StrokeSettings settings = LinePathFactory.createLinePath(new BrushAttributes());
            // Stroke i runs from y 4i+5 up to 4i+8 and back, so stroke 2 uses 13, 16, 13 and no
            // two strokes overlap.
            manager.startStroke(10, 4 * i + 5, 0, settings, canvas);
            manager.appendPoint(50, 4 * i + 8, 1, canvas);
            manager.endStroke(90, 4 * i + 5, 2, canvas);
            after.add(drawing.copy(drawing.getConfig(), false));
        }
    }

    /** Undoes once from the given snapshot indices and checks the result is the drawing before. */
    private void assertUndone(int index1, int index2, Bitmap bitmap1, Bitmap bitmap2) {
        int count = manager.getStrokeCount();
        // The target is blank, so the result must come wholly from the given snapshots plus
        // replayed strokes.
        Bitmap undone = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        manager.redraw(new Canvas(undone), index1, index2, bitmap1, bitmap2, new Paint());
        assertEquals(count - 1, manager.getStrokeCount());
        assertTrue(after.get(count - 1).sameAs(undone));
    }

    @Test
    public void checkpointIsEveryTenthStroke() {
        drawStrokes(0);
        assertEquals(-1, manager.getCheckpointIndex());
        drawStrokes(10);
        // After 11 strokes no checkpoint is reported, so only the count of ten gives one here.
        assertEquals(10, manager.getCheckpointIndex());
        drawStrokes(1);
        assertEquals(-1, manager.getCheckpointIndex());
    }

    @Test
    public void canRedrawNeedsAStrokeAndAUsableSnapshot() {
        assertFalse(manager.canRedraw(0, 0));
        drawStrokes(3);
        assertTrue(manager.canRedraw(0, 0));
        assertFalse(manager.canRedraw(-1, -1));
        // With 3 strokes an index of 2 is usable but 3 is not, and -1 stands for no snapshot.
        assertTrue(manager.canRedraw(-1, 2));
        assertFalse(manager.canRedraw(-1, 3));
        drawStrokes(9);
        assertTrue(manager.canRedraw(10, 0));
        assertFalse(manager.canRedraw(20, 30));
        assertFalse(manager.canRedraw(-1, 20));
    }

    @Test
    public void belowTheCheckpointEveryStrokeIsReplayed() {
        drawStrokes(3);
        // With null snapshots all remaining strokes are replayed from blank, going from 3 strokes
        // to 2 and then to 1.
        assertUndone(0, 0, null, null);
        assertUndone(0, 0, null, null);
    }

    @Test
    public void pastTheCheckpointTheNewerSnapshotIsUsedInEitherOrder() {
        drawStrokes(12);
        Bitmap ten = after.get(10);
        assertUndone(10, 0, ten, null);
        // This second undo goes from 11 to 10 strokes, so the result must equal the snapshot
        // itself.
        assertUndone(0, 10, null, ten);
    }

    @Test
    public void belowTheNewerSnapshotTheOlderOneIsUsedInEitherOrder() {
        drawStrokes(15);
        Bitmap ten = after.get(10);
        Bitmap stale = after.get(15);
        // Index 20 is above the 15 strokes, so only the copy at 10 plus strokes 11 to 14 can give
        // the expected drawing.
        assertUndone(10, 20, ten, stale);
        assertUndone(20, 10, stale, ten);
    }
}
