/*
 * Stand-in for ZBar's Java API (net.sourceforge.zbar): a frame to scan, its size, its pixel format
 * (a fourcc such as "Y800", 8-bit grey, which the leading luminance plane of a camera's NV21
 * preview frame is) and its bytes.
 */
package net.sourceforge.zbar;

public class Image {
    final int width;
    final int height;
    final String format;
    byte[] data;

    public Image(int width, int height, String format) {
        this.width = width;
        this.height = height;
        this.format = format;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
