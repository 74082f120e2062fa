/*
 * Converts integer format flags to barcode format names and renders text into a black-and-white
 * Bitmap with the barcode writer. getFormatName() produces the exact enum names that
 * encodeToBitmap() passes to BarcodeFormat.valueOf(). Empty names, names valueOf rejects and
 * formats the writer rejects with IllegalArgumentException fall back to a QR code. All failures
 * end in a null return.
 */
package app.qr;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import app.log.Logger;

public abstract class QrCodeEncoder
{
    /**
     * Each listed single-bit value maps to one format; any other value, such as 0, 256 or the
     * combined 3, yields QR_CODE.
     */
    public static String getFormatName(final int format) {
        switch (format) {
            default: {
                return BarcodeFormat.QR_CODE.name();
            }
            case 4096: {
                return BarcodeFormat.AZTEC.name();
            }
            case 2048: {
                return BarcodeFormat.PDF_417.name();
            }
            case 1024: {
                return BarcodeFormat.UPC_E.name();
            }
            case 512: {
                return BarcodeFormat.UPC_A.name();
            }
            case 128: {
                return BarcodeFormat.ITF.name();
            }
            case 64: {
                return BarcodeFormat.EAN_8.name();
            }
            case 32: {
                return BarcodeFormat.EAN_13.name();
            }
            case 16: {
                return BarcodeFormat.DATA_MATRIX.name();
            }
            case 8: {
                return BarcodeFormat.CODABAR.name();
            }
            case 4: {
                return BarcodeFormat.CODE_93.name();
            }
            case 2: {
                return BarcodeFormat.CODE_39.name();
            }
            case 1: {
                return BarcodeFormat.CODE_128.name();
            }
        }
    }
    
    public static Bitmap encodeToBitmap(final String contents, final String formatName) {
        return encodeToBitmap(contents, formatName, 0, 0);
    }
    
    public static Bitmap encodeToBitmap(final String contents, final String formatName, int width, int height) {
        // Null or empty contents yield null before any encoding is tried.
        if (TextUtils.isEmpty(contents)) {
            return null;
        }
        // A zero size picks the default, so encodeToBitmap("x", "QR_CODE") draws an 800 x 550
        // bitmap; other values, negative ones included, are passed on as given.
        if (width == 0) {
            width = 800;
        }
        if (height == 0) {
            height = 550;
        }
        final MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
        // Contents are encoded as is, so "a b" is stored as "a b".
        final String encode = contents;
        BitMatrix bitMatrix;
        try {
            BarcodeFormat barcodeFormat;
            if (TextUtils.isEmpty(formatName)) {
                barcodeFormat = BarcodeFormat.QR_CODE;
            }
            else {
                // valueOf needs the exact constant name, such as "EAN_13" as returned by
                // getFormatName(32); "ean_13" throws IllegalArgumentException and lands in the
                // fallback below.
                barcodeFormat = BarcodeFormat.valueOf(formatName);
            }
            bitMatrix = multiFormatWriter.encode(encode, barcodeFormat, width, height);
        }
        catch (IllegalArgumentException ex) {
            // Unknown or unsupported format: fall back to a QR code.
            try {
                bitMatrix = multiFormatWriter.encode(encode, BarcodeFormat.QR_CODE, width, height);
            }
            catch (Exception ex2) {
                Logger.logException(ex2);
                bitMatrix = null;
            }
        }
        catch (Exception ex) {
            // Other failures, such as content the chosen format cannot hold, give null without
            // logging and without the QR fallback.
            bitMatrix = null;
        }
        if (bitMatrix == null) {
            return null;
        }
        try {
            // Set matrix cells become opaque black (0xFF000000, written as -16777216) and clear
            // cells white (0xFFFFFFFF, written as -1).
            final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
            // Pixels are set one call at a time, 440,000 calls at the default 800 x 550 size.
            for (int x = 0; x < width; ++x) {
                for (int y = 0; y < height; ++y) {
                    bitmap.setPixel(x, y, bitMatrix.get(x, y) ? -16777216 : -1);
                }
            }
            return bitmap;
        }
        catch (Exception ex) {
            // Any failure while drawing is logged and turned into a null result.
            Logger.logException(ex);
            return null;
        }
    }
}
