// Part of the MPAndroidChart replacement: PercentFormatter, writes a value as a percentage with one
// decimal, e.g. "50.0 %".
package com.github.mikephil.charting.formatter;

import java.text.DecimalFormat;

public class PercentFormatter extends ValueFormatter {

    @Override
    public String getFormattedValue(float value) {
        return new DecimalFormat("0.0").format(value) + " %";
    }
}
