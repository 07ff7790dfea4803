// Part of the MPAndroidChart replacement: Legend; the replacement draws no legend.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
