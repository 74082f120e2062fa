/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which no registry serves:
 * the horizontal axis of a chart (LineChart draws its labels under the plot).
 */
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
}
