/*
 * Builds a StrokeSettings for a BrushAttributes, chosen by its line type. Erase lines get one
 * pressure entry: a width from toStrokeWidth. Glow lines get two color entries and three
 * pressures: the offset size, a width and a spacing. Emboss lines get one color entry and two
 * pressures: a width and a spacing. Widths and spacings change in steps depending on where the
 * value falls against BrushConfig's min and max brush sizes.
 */
package com.velnerix.kfcanvasdraw;

import android.graphics.Color;

import com.velnerix.brush.BrushConfig;
import com.velnerix.model.Pressure;
import com.velnerix.model.StrokeManager;
import com.velnerix.model.StrokeSettings;

import java.util.ArrayList;

public class LinePathFactory {
    public enum LineType {
        kLine_Glow,
        kLine_Erase,
        kLine_Emboss
    }

    public static int defaultBrushSize = 10;

    private static final int minSize = BrushConfig.getMinBrushSize();
    private static final int maxSize = BrushConfig.getMaxBrushSize();
    private static final int baseSize = BrushConfig.getExtraStrokeWidth();

    private static float toStrokeWidth(int size) {
        // For example, size 4 gives 4 * 10 + 6 = 46.
        return size * 10 + 6;
    }

    public static int getDefaultBrushSize() {
        return defaultBrushSize;
    }

    public static StrokeSettings createLinePath(BrushAttributes attributes) {
        switch (attributes.getLineType()) {
            case kLine_Emboss:
                return createEmbossLine(attributes);
            case kLine_Erase:
                return createEraseLine(attributes);
            case kLine_Glow:
                return createGlowLine(attributes);
        }
        // Reached by no LineType, since all three are handled. It exists only because Java
        // requires a return after the switch. A null line type throws in the switch before getting
        // here.
        return null;
    }

    private static int offsetBySize(int size) {
        // Adds BrushConfig's extra stroke width to the raw size. Glow width and spacing are
        // computed from this offset value, while emboss uses the raw size.
        return size + baseSize;
    }

    private static StrokeSettings createEraseLine(BrushAttributes attributes) {
        StrokeSettings sp = new StrokeSettings();
        sp.setSymmetry(attributes.getSymmetryMode());
        sp.setType(StrokeManager.PathType.kPath_EraseLine);
        ArrayList<Pressure> pressures = new ArrayList<Pressure>();
        Pressure p = new Pressure();
        p.setValue(toStrokeWidth(attributes.getSize()));
        pressures.add(p);
        sp.setPressures(pressures);
        return sp;
    }

    private static float computeGlowWidth(int param) {
        int result;
        // The tier bounds use integer division. Were maxSize 20, a param of 8 gives 40, 12 gives
        // 48 and 16 gives 48. A param below minSize fails both tests and falls into the last tier,
        // times 3.
        if (param >= minSize &&
                param < maxSize / 2) {
            result = param * 5;
        } else if (param >= maxSize / 2 &&
                param < maxSize * 3 / 4) {
            result = param * 4;
        } else {
            result = param * 3;
        }
        return result;
    }

    private static StrokeSettings createGlowLine(BrushAttributes attributes) {
        StrokeSettings sp = new StrokeSettings();
        int color = attributes.getColorMode().getColor();
        sp.setSymmetry(attributes.getSymmetryMode());
        ArrayList<Integer> indices = new ArrayList<Integer>();
        ArrayList<Pressure> p = new ArrayList<Pressure>();
        // The first color entry is a fixed white at alpha 208; the brush color comes second.
        indices.add(Color.argb(208, 0xff, 0xff, 0xff));
        indices.add(color);
        sp.setIndices(indices);
        sp.setType(StrokeManager.PathType.kPath_GlowLine);
        Pressure c1 = new Pressure();
        // All three glow pressures start from the same offset size; two of them are then mapped
        // through the tier functions.
        c1.setValue(offsetBySize(attributes.getSize()));
        p.add(c1);
        Pressure c2 = new Pressure();
        c2.setValue(computeGlowWidth(offsetBySize(attributes.getSize())));
        p.add(c2);
        Pressure c3 = new Pressure();
        c3.setValue(computeGlowSpacing(offsetBySize(attributes.getSize())));
        p.add(c3);
        sp.setPressures(p);
        return sp;
    }

    private static float computeGlowSpacing(int param) {
        float spacing;
        // Spacing uses the same tier bounds as computeGlowWidth. A value below minSize also lands
        // in the last tier, 20.
        if (param >= minSize && param < maxSize / 2) {
            spacing = 10;
        } else if (param >= maxSize / 2 && param < maxSize * 3 / 4) {
            spacing = 15;
        } else {
            spacing = 20;
        }
        return spacing;
    }

    private static StrokeSettings createEmbossLine(BrushAttributes attributes) {
        StrokeSettings sp = new StrokeSettings();
        int color = attributes.getColorMode().getColor();
        sp.setSymmetry(attributes.getSymmetryMode());
        ArrayList<Integer> indices = new ArrayList<Integer>();
        ArrayList<Pressure> p = new ArrayList<Pressure>();
        indices.add(color);
        sp.setIndices(indices);
        sp.setType(StrokeManager.PathType.kPath_EmbossLine);
        Pressure c1 = new Pressure();
        c1.setValue(computeEmbossWidth(attributes.getSize()));
        p.add(c1);

        Pressure c3 = new Pressure();
        c3.setValue(computeEmbossSpacing(attributes.getSize()));
        p.add(c3);
        sp.setPressures(p);
        return sp;
    }

    private static float computeEmbossWidth(int param) {
        int v;
        if (param >= minSize && param < maxSize / 2) {
            v = param * 3;
        } else if (param >= maxSize / 2 && param < maxSize * 3 / 4) {
            // The middle tier continues from the first tier's end, 3 * maxSize / 2, at a slope of
            // 1.5. Were maxSize 20, a param of 14 gives 30 + 4 * 1.5 = 36.
            v = (int) ((maxSize * 3 / 2) + (param - maxSize / 2) * 1.5);
        } else {
            // The last tier continues at a slope of 1. Were maxSize 20, a param of 15 gives 30 +
            // 7.5 + 0 = 37.5, cut to 37. Any param below minSize also lands here.
            v = (int) ((maxSize * 3 / 2) + maxSize * 1.5 / 4 + (param - maxSize * 3 / 4));
        }
        // With the added 6, the earlier examples become 42 and 43.
        return v + 6;
    }

    private static float computeEmbossSpacing(int param) {
        float spacing;
        if (param >= minSize && param < maxSize / 2) {
            spacing = 10;
        } else if (param >= maxSize / 2 && param < maxSize * 3 / 4) {
            spacing = 15;
        } else {
            spacing = 20;
        }
        return spacing;
    }
}
