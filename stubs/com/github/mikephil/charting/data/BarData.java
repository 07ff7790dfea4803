// Part of the MPAndroidChart replacement: BarData, the data set a BarChart draws.
package com.github.mikephil.charting.data;

public class BarData {

    private final BarDataSet dataSet;

    public BarData(BarDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public BarDataSet getDataSet() {
        return dataSet;
    }
}
