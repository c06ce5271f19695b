// Stands in for MPAndroidChart (com.github.mikephil.charting.formatter.IAxisValueFormatter): turns an axis value into label text.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public interface IAxisValueFormatter {
    String getFormattedValue(float value, AxisBase axis);
}
