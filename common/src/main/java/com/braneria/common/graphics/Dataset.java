/*
 * Dataset holds the double array it is given and returns that same array.
 */
package com.braneria.common.graphics;

public class Dataset {
    private double[] _points;

    public double[] getPoints() {
        return _points;
    }

    public Dataset(double[] points) {
        _points = points;
    }
}
