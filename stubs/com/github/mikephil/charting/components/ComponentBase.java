// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, JitPack, not served): keeps what the chart is given.
package com.github.mikephil.charting.components;

public abstract class ComponentBase {
    protected boolean mEnabled = true;
    protected float mTextSize = 10f;

    public void setEnabled(boolean enabled) { mEnabled = enabled; }
    public boolean isEnabled() { return mEnabled; }
    public void setTextSize(float size) { mTextSize = size; }
}
