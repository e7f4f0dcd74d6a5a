/*
 * Mutable holder for a single float pressure value.
 */
package com.velnerix.model;

public class Pressure {
    private float value;

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public Pressure()
    {
    }
}
