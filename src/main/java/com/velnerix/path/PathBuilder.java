/*
 * Builds an Android Path for a stroke: startStroke creates the path at the first point, after
 * which lineTo and quadTo extend it.
 */
package com.velnerix.path;

import android.graphics.Path;

import com.velnerix.model.Point;
import com.velnerix.model.Stroke;

// Responsible for building paths for ui
public class PathBuilder {

    private Path path;

    public Path getPath() { return path; }

    public void startStroke(Stroke stroke, Point point)
    {
        path = new Path();
        this.path.reset();
        this.path.moveTo(point.posX, point.posY);
    }

    /**
     * Ends at the midpoint of the control point and the new point; control (0,0) and point (10,4)
     * end the curve at (5,2), so consecutive curves join smoothly.
     */
    public void quadTo(Stroke stroke, Point controlPoint, Point point)
    {
        path.quadTo(controlPoint.posX, controlPoint.posY, (controlPoint.posX + point.posX) / 2, (controlPoint.posY + point.posY) / 2);
    }

    /**
     * Needs startStroke to have created the path first.
     */
    public void reset()
    {
        this.path.reset();
    }

    public void lineTo(Stroke stroke, Point point)
    {
        path.lineTo(point.posX, point.posY);
    }
}
