/*
 * Stand-in for ZBar's Java API (net.sourceforge.zbar), whose JNI scanner is built for Android
 * devices only: it reads the barcodes of a grey frame with ZXing (com.google.zxing:core). Every
 * type is enabled until setConfig(type, ENABLE, 0) turns it off (type 0: all types). X_DENSITY
 * scans the frame's rows (1: every row, ZXing's TRY_HARDER), Y_DENSITY its columns (the frame
 * turned a quarter); 0 turns that direction off.
 */
package net.sourceforge.zbar;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ImageScanner {
    /** ZBar's symbol types and the ZXing formats that read them. */
    private static final Map<Integer, BarcodeFormat> FORMATS = new LinkedHashMap<>();

    static {
        FORMATS.put(8, BarcodeFormat.EAN_8);
        FORMATS.put(9, BarcodeFormat.UPC_E);
        FORMATS.put(12, BarcodeFormat.UPC_A);
        FORMATS.put(Symbol.EAN13, BarcodeFormat.EAN_13);
        FORMATS.put(25, BarcodeFormat.ITF);
        FORMATS.put(34, BarcodeFormat.RSS_14);
        FORMATS.put(35, BarcodeFormat.RSS_EXPANDED);
        FORMATS.put(38, BarcodeFormat.CODABAR);
        FORMATS.put(39, BarcodeFormat.CODE_39);
        FORMATS.put(57, BarcodeFormat.PDF_417);
        FORMATS.put(64, BarcodeFormat.QR_CODE);
        FORMATS.put(93, BarcodeFormat.CODE_93);
        FORMATS.put(128, BarcodeFormat.CODE_128);
    }

    private final List<Integer> enabled = new ArrayList<>(FORMATS.keySet());
    private int xDensity = 1;
    private int yDensity = 1;
    private SymbolSet results = new SymbolSet(Collections.emptyList());

    public void setConfig(int symbol, int config, int value) throws IllegalArgumentException {
        if (config == Config.X_DENSITY) {
            xDensity = value;
        } else if (config == Config.Y_DENSITY) {
            yDensity = value;
        } else if (config != Config.ENABLE || (symbol != 0 && !FORMATS.containsKey(symbol))) {
            throw new IllegalArgumentException("unsupported config " + config + " for symbol " + symbol);
        } else {
            List<Integer> types = symbol == 0 ? new ArrayList<>(FORMATS.keySet()) : Collections.singletonList(symbol);
            enabled.removeAll(types);
            if (value != 0) {
                enabled.addAll(types);
            }
        }
    }

    /** The number of symbols read (0: none), or -1 for a frame that isn't grey or is too short. */
    public int scanImage(Image image) {
        int w = image.width, h = image.height;
        if (!("Y800".equals(image.format) || "GREY".equals(image.format)) || image.data == null || image.data.length < w * h) {
            return -1;
        }
        List<Symbol> symbols = new ArrayList<>();
        if (!enabled.isEmpty()) {
            Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
            List<BarcodeFormat> formats = new ArrayList<>();
            for (int type : enabled) {
                formats.add(FORMATS.get(type));
            }
            hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
            Result result = null;
            // Any density above 1 still reads every row here, without TRY_HARDER, whereas ZBar
            // scans only every Nth line for a density of N.
            if (xDensity > 0) {
                if (xDensity == 1) {
                    hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
                }
                result = decode(new PlanarYUVLuminanceSource(image.data, w, h, 0, 0, w, h, false), hints);
            }
            // Columns are scanned only when the rows gave no result, whereas ZBar scans both
            // directions on every frame.
            if (result == null && yDensity > 0) {
                byte[] turned = new byte[w * h];
                for (int y = 0; y < h; y++) {
                    for (int x = 0; x < w; x++) {
                        turned[x * h + y] = image.data[y * w + x];
                    }
                }
                result = decode(new PlanarYUVLuminanceSource(turned, h, w, 0, 0, h, w, false), hints);
            }
            // A frame gives at most one symbol here, because MultiFormatReader returns a single
            // result, whereas ZBar reports every barcode it finds in the image.
            if (result != null) {
                for (Map.Entry<Integer, BarcodeFormat> type : FORMATS.entrySet()) {
                    if (type.getValue() == result.getBarcodeFormat()) {
                        symbols.add(new Symbol(type.getKey(), result.getText()));
                    }
                }
            }
        }
        results = new SymbolSet(symbols);
        return symbols.size();
    }

    private static Result decode(PlanarYUVLuminanceSource source, Map<DecodeHintType, Object> hints) {
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
        } catch (ReaderException none) {
            return null;
        }
    }

    public SymbolSet getResults() {
        return results;
    }
}
