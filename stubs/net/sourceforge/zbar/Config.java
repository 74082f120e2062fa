/*
 * Stand-in for ZBar's Java API (net.sourceforge.zbar, the zbar.jar inside the dm7 barcode scanner
 * AAR), whose JNI libraries are built for Android devices only: the settings that
 * ImageScanner.setConfig takes.
 */
package net.sourceforge.zbar;

public class Config {
    public static final int ENABLE = 0;
    public static final int X_DENSITY = 256;
    public static final int Y_DENSITY = 257;
}
