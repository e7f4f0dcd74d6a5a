/*
 * Holds one stroke's points in drawing order together with its own private copy of the brush
 * settings.
 */
package com.velnerix.model;

import java.util.ArrayList;

// Represents a line stroke in the canvas
public class Stroke {

    public ArrayList<Point> points = new ArrayList<Point>();
    private StrokeSettings settings;

    public StrokeSettings getSettings() { return settings; }

    /**
     * Stores a copy, so later edits to the caller's settings object do not change an already
     * recorded stroke.
     */
    public void setSettings(StrokeSettings settings) {
        this.settings = StrokeSettings.copy(settings);
    }

    public Stroke()
    {
    }
}
