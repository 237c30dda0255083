// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, JitPack, not served): keeps what the chart is given.
package com.github.mikephil.charting.highlight;

public class Highlight {
}
