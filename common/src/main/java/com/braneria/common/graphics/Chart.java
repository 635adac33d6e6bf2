/*
 * Chart is built from x and y bounds and takes Datasets.
 */
package com.braneria.common.graphics;

public class Chart {
    public Chart(double xMin, double xMan, double yMin, double yMax) {
    }

    public void addDataset(Dataset d) {

    }
}
