package jalmelia.coupon.tools.callbacks;

/**
 * Told when the user asks to scan a card (the lookup screen opens the card scanner).
 */
public interface ScanRequestListener {
    void onScanRequested();
}
