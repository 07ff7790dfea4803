// Part of the MPAndroidChart replacement: Description, the chart's description; the replacement draws none.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
