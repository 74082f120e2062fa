package jalmelia.coupon.tools;

/**
 * Short debug and error lines of the location module (car locator, mall notifications): the same
 * logging as the shared code's Logger, under the name these callers import.
 */
public final class Logger extends jalmelia.coupon.shared.tools.Logger {
    private Logger() {
    }
}
