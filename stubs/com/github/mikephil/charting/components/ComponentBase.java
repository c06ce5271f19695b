// Stands in for MPAndroidChart (com.github.mikephil.charting.components.ComponentBase): enabled flag and text colour/size of a chart part.
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.utils.Utils;

public abstract class ComponentBase {
    private boolean mEnabled = true;
    private int mTextColor = Color.BLACK;
    /**
     * The size is fixed at 10 dp with no setter, while MPAndroidChart lets it be set.
     */
    private final float mTextSize = Utils.convertDpToPixel(10f);

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }

    public int getTextColor() {
        return mTextColor;
    }

    /** In pixels. */
    public float getTextSize() {
        return mTextSize;
    }
}
