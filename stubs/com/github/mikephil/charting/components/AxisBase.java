/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which no registry serves.
 * The code only passes an axis to its label formatters; no chart in the tree draws one.
 */
package com.github.mikephil.charting.components;

public abstract class AxisBase {
}
