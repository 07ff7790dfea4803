// Part of the MPAndroidChart replacement: ValueFormatter, how an axis writes a value (here: the number
// with at most one decimal).
package com.github.mikephil.charting.formatter;

import java.text.DecimalFormat;

public class ValueFormatter {

    public String getFormattedValue(float value) {
        return new DecimalFormat("0.#").format(value);
    }
}
