/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which no registry serves:
 * the vertical axis of a chart (LineChart draws the lowest and highest value with its labels).
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
