/*
 * Holds a stroke's brush type, symmetry mode and lists of integer indices and Pressure entries.
 * copy makes a separate instance with fresh lists, which Stroke uses to keep its settings apart
 * from the caller's.
 */
package com.velnerix.model;

import java.util.ArrayList;

// Settings of a stroke
public class StrokeSettings {

    private StrokeManager.PathType type;
    private ArrayList<Integer> indices = new ArrayList<Integer>();
    private ArrayList<Pressure> pressures = new ArrayList<Pressure>();
    private StrokeManager.SymmetryMode symmetry;

    /**
     * The new lists are filled with the source's element references, so Pressure objects are
     * shared between the copy and the source.
     */
    public static StrokeSettings copy(StrokeSettings src)
    {
        StrokeSettings settings = new StrokeSettings();

        settings.type = src.type;
        settings.setIndices(src.getIndices());
        settings.setPressures(src.getPressures());
        settings.setSymmetry(src.getSymmetry());

        return settings;
    }

    public StrokeManager.PathType getType() {
        return type;
    }

    public void setSymmetry(StrokeManager.SymmetryMode strokeSymmetry)
    {
        this.symmetry = strokeSymmetry;
    }

    public void setType(StrokeManager.PathType type)
    {
        this.type = type;
    }

    /**
     * Copies the given elements into this object's own list rather than keeping the caller's list.
     */
    public void setIndices(ArrayList<Integer> indices)
    {
        this.indices.clear();
        this.indices.addAll(indices);
    }

    public ArrayList<Integer> getIndices() {
        return indices;
    }

    public void setPressures(ArrayList<Pressure> pressures)
    {
        this.pressures.clear();
        this.pressures.addAll(pressures);
    }

    public ArrayList<Pressure> getPressures()
    {
        return pressures;
    }

    public StrokeManager.SymmetryMode getSymmetry()
    {
        return symmetry;
    }
}
