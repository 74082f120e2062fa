package scan;

/**
 * What a scan read: the barcode's text and the name of its format (a ZXing BarcodeFormat name,
 * e.g. "EAN_13").
 */
public final class BarcodeResult {

    private final String text;
    private final String barcodeFormat;

    public BarcodeResult(String text, String barcodeFormat) {
        this.text = text;
        this.barcodeFormat = barcodeFormat;
    }

    public String getText() {
        return text;
    }

    public String getBarcodeFormat() {
        return barcodeFormat;
    }
}
