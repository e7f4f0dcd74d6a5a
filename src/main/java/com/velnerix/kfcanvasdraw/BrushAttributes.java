/*
 * Holds one brush's settings: size, color mode, line type and symmetry. LinePathFactory reads them
 * to build a stroke. ColorMode turns each preset into an android.graphics.Color constant, returns
 * a stored custom value for kColorMode_Fix, and steps through the six presets in turn for
 * kColorMode_Random. The cycle position and each constant's fixedColor live on the enum itself.
 * Because enum constants are singletons, every BrushAttributes that uses the same mode sees the
 * same values.
 */
package com.velnerix.kfcanvasdraw;

import android.graphics.Color;

import com.velnerix.model.StrokeManager;

public class BrushAttributes {
    public enum ColorMode {
        kColorMode_Red,
        kColorMode_Green,
        kColorMode_Blue,
        kColorMode_Yellow,
        kColorMode_Cayn,
        kColorMode_Magenta,
        kColorMode_Fix,
        kColorMode_Random;

        /**
         * Static, so one cycle position is shared by all callers. Starting at -1 makes the first
         * Random call pick index 0, which is Red.
         */
        private static int cycleIndex = -1;
        private static final ColorMode[] cycleColors = {kColorMode_Red,
																		kColorMode_Green,
																		kColorMode_Blue,
																		kColorMode_Yellow,
																		kColorMode_Cayn,
																		kColorMode_Magenta};
        private int fixedColor;

        public int getColor() {
            if (this == kColorMode_Red)
                return Color.RED;
            else if (this == kColorMode_Green)
                return Color.GREEN;
            else if (this == kColorMode_Blue)
                return Color.BLUE;
            else if (this == kColorMode_Yellow)
                return Color.YELLOW;
            else if (this == kColorMode_Cayn)
                return Color.CYAN;
            else if (this == kColorMode_Magenta)
                return Color.MAGENTA;
            else if (this == kColorMode_Fix)
                return fixedColor;
            else {
                // Random mode steps through the preset colors on each call
                cycleIndex = ((cycleIndex + 1) % cycleColors.length);
                // The index wraps with the modulo: after Magenta at index 5, (5 + 1) % 6 gives 0,
                // so the next call returns Red again.
                return cycleColors[cycleIndex].getColor();
            }
        }

        public void setFixedColor(int fixedColor) {
            this.fixedColor = fixedColor;
        }
    }

    /**
     * Default size before any setSize call.
     */
    private int size = 4;
    private ColorMode colorMode = ColorMode.kColorMode_Random;
    private LinePathFactory.LineType lineType = LinePathFactory.LineType.kLine_Glow;
    private StrokeManager.SymmetryMode symmetry = StrokeManager.SymmetryMode.kPath_Symm_Attribute_No;

    public ColorMode getColorMode() {
        return colorMode;
    }

    public void setColorMode(ColorMode mode) {
        colorMode = mode;
        // Records the mode's current color into the constant itself. For Random, this getColor
        // call also advances the shared cycle by one step.
        colorMode.setFixedColor(mode.getColor());
    }

    public void copyFrom(BrushAttributes a) {
        colorMode = a.getColorMode();
        // The same write-back as setColorMode. Note that the fixed color is written onto the
        // shared enum constant, not onto this object.
        colorMode.setFixedColor(a.getColorMode().getColor());
        lineType = a.getLineType();
        size = a.getSize();
        symmetry = a.getSymmetryMode();
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setLineType(LinePathFactory.LineType type) {
        lineType = type;
    }

    public LinePathFactory.LineType getLineType() {
        return lineType;
    }

    public int getSize() {
        return size;
    }

    public StrokeManager.SymmetryMode getSymmetryMode() {
        return symmetry;
    }

    public void setSymmetryMode(StrokeManager.SymmetryMode symmetry) {
        this.symmetry = symmetry;
    }
}
