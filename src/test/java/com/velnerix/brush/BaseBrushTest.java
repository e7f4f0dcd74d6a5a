/*
 * Checks how BaseBrush turns one touch point into its symmetric copies on a 100 x 100 canvas
 * centred at (50, 50). The copies helper builds fresh settings, a brush and a stroke on every
 * call. It keeps the brush in a field so a test can inspect the brush's path builders right after
 * asking for points. The tests cover the number of copies in each mode, the rotation of radial
 * copies, and the reflections made by the mirror and two-way modes.
 */
package com.velnerix.brush;

import static org.junit.Assert.assertEquals;

import com.velnerix.model.Point;
import com.velnerix.model.Stroke;
import com.velnerix.model.StrokeManager;
import com.velnerix.model.StrokeManager.SymmetryMode;
import com.velnerix.model.StrokeSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseBrushTest {
    /**
     * Replaced on each copies call, so it always holds the brush from the latest call.
     */
    private BaseBrush brush;

    /** The symmetric copies of (x, y) on a 100 x 100 canvas. */
    private List<Point> copies(SymmetryMode mode, float x, float y) {
        StrokeSettings settings = new StrokeSettings();
        settings.setType(StrokeManager.PathType.kPath_GlowLine);
        settings.setSymmetry(mode);
        brush = new BaseBrush(settings, 100, 100);
        Stroke stroke = new Stroke();
        stroke.setSettings(settings);
        Point p = new Point();
        p.posX = x;
        p.posY = y;
        return brush.getSymmetricPoints(p, stroke);
    }

    private static void assertAt(float x, float y, Point p) {
        assertEquals(x, p.posX, 1e-3);
        assertEquals(y, p.posY, 1e-3);
    }

    @Test
    public void eachModeGivesAsManyCopiesAsItHasPathBuilders() {
        // In the order of SymmetryMode: No, Left_Right_2, Top_Bottom_2, radial 4 to 12, Symm_4,
        // Symm_4_Type2, Symm_5, 6, 8, 9, 10 and 12.
        int[] expected = {1, 2, 2, 4, 6, 8, 10, 12, 8, 8, 10, 12, 16, 18, 20, 24};
        // Relies on values() following the order of the expected array, so adding or reordering a
        // SymmetryMode constant fails this test until the array is updated.
        SymmetryMode[] modes = SymmetryMode.values();
        for (int i = 0; i < modes.length; i++) {
            assertEquals(modes[i].name(), expected[i], copies(modes[i], 63, 41).size());
            // The brush must keep exactly one path builder per copy, so the list of points and the
            // list of builders stay the same length.
            assertEquals(modes[i].name(), expected[i], brush.brushes.size());
        }
    }

    @Test
    public void radialCopiesTurnAboutTheCentre() {
        // (60, 50) lies 10 to the right of the centre, and each later copy turns it a further 90
        // degrees: (50, 60), then (40, 50), then (50, 40).
        List<Point> points = copies(SymmetryMode.kPath_Symm_Attribute_4, 60, 50);
        assertAt(60, 50, points.get(0));
        assertAt(50, 60, points.get(1));
        assertAt(40, 50, points.get(2));
        assertAt(50, 40, points.get(3));
    }

    @Test
    public void mirrorCopiesReflectAboutTheOffsetAxisInEveryQuadrant() {
        // Symm_4's first axis lies at 45 degrees, so (dx, dy) mirrors to (dy, dx) and the next
        // sector turns it by 90 degrees; Type2's lies at 90 degrees, mirroring dx alone.
        float[][] offsets = {{10, 3}, {-10, 3}, {-10, -3}, {10, -3}, {0, -10}, {0, 10}};
        for (float[] d : offsets) {
            // For d = (10, 3), the point (60, 53) gives (53, 60) as copy 1, (47, 60) as copy 2 and
            // (40, 53) as copy 3.
            List<Point> points = copies(SymmetryMode.kPath_Symm_Attribute_Symm_4, 50 + d[0], 50 + d[1]);
            assertAt(50 + d[1], 50 + d[0], points.get(1));
            assertAt(50 - d[1], 50 + d[0], points.get(2));
            assertAt(50 - d[0], 50 + d[1], points.get(3));
            points = copies(SymmetryMode.kPath_Symm_Attribute_Symm_4_Type2, 50 + d[0], 50 + d[1]);
            // Under Type2, (60, 53) mirrors to (40, 53): only the horizontal offset changes sign.
            assertAt(50 - d[0], 50 + d[1], points.get(1));
        }
    }

    @Test
    public void twoWayModesMirrorAboutTheCentreLines() {
        // (30, 20) reflected across x = 50 is (70, 20), and reflected across y = 50 is (30, 80).
        assertAt(70, 20, copies(SymmetryMode.kPath_Symm_Attribute_Left_Right_2, 30, 20).get(1));
        assertAt(30, 80, copies(SymmetryMode.kPath_Symm_Attribute_Top_Bottom_2, 30, 20).get(1));
    }
}
