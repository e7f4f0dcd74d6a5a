package com.velnerix.model;

// Represents a paint stroke point
public class Point {

    public float posX;
    public float posY;
    /**
     * StrokeManager sets only position and time; pressure stays 0 here.
     */
    public long timeMillis;
    public float pressure;

    public Point()
    {
    }
}
