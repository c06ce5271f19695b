// Stands in for MPAndroidChart (com.github.mikephil.charting.components.YAxis): a left or right y axis; unset bounds get 10% space.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public enum AxisDependency {
        LEFT, RIGHT
    }

    public enum YAxisLabelPosition {
        OUTSIDE_CHART, INSIDE_CHART
    }

    private final AxisDependency mAxisDependency;
    private YAxisLabelPosition mPosition = YAxisLabelPosition.OUTSIDE_CHART;

    public YAxis(AxisDependency position) {
        mAxisDependency = position;
    }

    public AxisDependency getAxisDependency() {
        return mAxisDependency;
    }

    public void setPosition(YAxisLabelPosition position) {
        mPosition = position;
    }

    public YAxisLabelPosition getLabelPosition() {
        return mPosition;
    }

    /**
     * This stub always leaves 10% space above and below. MPAndroidChart's YAxis instead keeps
     * separate top and bottom space percentages, which default to 10 and can be changed with
     * setSpaceTop and setSpaceBottom.
     */
    @Override
    protected float spaceFraction() {
        return 0.1f;
    }
}
