/*
 * Checks the stroke settings that LinePathFactory derives from a brush's line type, size and
 * colour. It also checks that StrokeManager draws those settings onto a canvas as visible pixels.
 * The settings helper builds the settings, and the pressures helper reads them back as plain
 * numbers for exact comparison. The stroke helper feeds a straight five-point stroke to the
 * manager, so the pixel test can sample known spots on and beside each line.
 */
package com.velnerix.kfcanvasdraw;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.velnerix.model.Pressure;
import com.velnerix.model.StrokeManager;
import com.velnerix.model.StrokeSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LinePathFactoryTest {

    private static StrokeSettings settings(LinePathFactory.LineType type, int size, BrushAttributes.ColorMode color) {
        BrushAttributes attributes = new BrushAttributes();
        attributes.setLineType(type);
        attributes.setSize(size);
        attributes.setColorMode(color);
        return LinePathFactory.createLinePath(attributes);
    }

    /**
     * The colour is fixed at red because only the line type and size are meant to change these
     * values; the order of the array follows the order of getPressures.
     */
    private static float[] pressures(LinePathFactory.LineType type, int size) {
        List<Pressure> list = settings(type, size, BrushAttributes.ColorMode.kColorMode_Red).getPressures();
        float[] values = new float[list.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = list.get(i).getValue();
        }
        return values;
    }

    private static void stroke(StrokeManager manager, Canvas canvas, StrokeSettings settings,
                               float x0, float y0, float x1, float y1) {
        // Each point gets its quarter step as the time, so 10 to 90 gives intermediate x values of
        // 30, 50 and 70 at times 1 to 3 before the end at time 4.
        manager.startStroke(x0, y0, 0, settings, canvas);
        for (int i = 1; i < 4; i++) {
            manager.appendPoint(x0 + (x1 - x0) * i / 4, y0 + (y1 - y0) * i / 4, i, canvas);
        }
        manager.endStroke(x1, y1, 4, canvas);
    }

    @Test
    public void eachLineTypeIsDrawnWithItsBrush() {
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        StrokeManager manager = new StrokeManager();
        manager.setCanvasSize(100, 100);

        stroke(manager, canvas, settings(LinePathFactory.LineType.kLine_Glow, 4, BrushAttributes.ColorMode.kColorMode_Red), 10, 30, 90, 30);
        // The sample is 8 pixels below the line at y 30, so it is red only if the glow spreads
        // beyond the base width.
        int glow = bitmap.getPixel(50, 38);
        assertTrue(Color.red(glow) > 100 && Color.green(glow) < 30 && Color.blue(glow) < 30);

        stroke(manager, canvas, settings(LinePathFactory.LineType.kLine_Emboss, 4, BrushAttributes.ColorMode.kColorMode_Blue), 10, 70, 90, 70);
        int emboss = bitmap.getPixel(50, 70);
        assertTrue(Color.alpha(emboss) > 200 && Color.blue(emboss) > Math.max(Color.red(emboss), Color.green(emboss)));

        // The eraser comes last and crosses both earlier lines at x 50, so clearing can be seen on
        // pixels that were painted.
        stroke(manager, canvas, settings(LinePathFactory.LineType.kLine_Erase, 2, BrushAttributes.ColorMode.kColorMode_Red), 50, 10, 50, 90);
        assertEquals(0, Color.alpha(bitmap.getPixel(50, 30)));
        assertEquals(0, Color.alpha(bitmap.getPixel(50, 70)));
        // This glow pixel lies off the eraser's path and must keep its red.
        assertTrue(Color.red(bitmap.getPixel(20, 38)) > 100);
    }

    @Test
    public void glowWidthAndSpacingFollowTheBandsOfTheOffsetSize() {
        // Pressures are base width (size + 2), glow width and spacing; the bands start at 5 and 7.
        LinePathFactory.LineType glow = LinePathFactory.LineType.kLine_Glow;
        // Size 3 gives an offset size of 5, which enters the first band and raises the spacing
        // from 10 to 15; size 5 gives 7 and spacing 20.
        assertArrayEquals(new float[]{4, 20, 10}, pressures(glow, 2), 0);
        assertArrayEquals(new float[]{5, 20, 15}, pressures(glow, 3), 0);
        assertArrayEquals(new float[]{6, 24, 15}, pressures(glow, 4), 0);
        assertArrayEquals(new float[]{7, 21, 20}, pressures(glow, 5), 0);
    }

    @Test
    public void embossWidthAndSpacingFollowTheBandsOfTheSize() {
        LinePathFactory.LineType emboss = LinePathFactory.LineType.kLine_Emboss;
        // There are two pressures, width then spacing; the spacing steps at sizes 5 and 7, while
        // the width does not follow a fixed step per size.
        assertArrayEquals(new float[]{18, 10}, pressures(emboss, 4), 0);
        assertArrayEquals(new float[]{21, 15}, pressures(emboss, 5), 0);
        assertArrayEquals(new float[]{22, 15}, pressures(emboss, 6), 0);
        assertArrayEquals(new float[]{24, 20}, pressures(emboss, 7), 0);
        assertArrayEquals(new float[]{27, 20}, pressures(emboss, 10), 0);
    }

    @Test
    public void eraserWidthIsTenTimesTheSizePlusSix() {
        // There is a single pressure, 10 * 5 + 6 = 56.
        assertArrayEquals(new float[]{56}, pressures(LinePathFactory.LineType.kLine_Erase, 5), 0);
    }
}
