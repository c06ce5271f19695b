// Stands in for MPAndroidChart (com.github.mikephil.charting.components.Description): the chart description (the app sets none).
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
