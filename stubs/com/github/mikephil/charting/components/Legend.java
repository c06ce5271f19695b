// Stands in for MPAndroidChart (com.github.mikephil.charting.components.Legend): kept as a setting only; this stand-in draws no legend.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
