/*
 * Stand-in for ZBar's Java API (net.sourceforge.zbar): one barcode that a scan read, its ZBar type
 * (EAN13 and the others that ImageScanner knows) and its text.
 */
package net.sourceforge.zbar;

public class Symbol {
    public static final int EAN13 = 13;

    private final int type;
    private final String data;

    Symbol(int type, String data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public String getData() {
        return data;
    }
}
