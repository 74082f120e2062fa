/*
 * Declares a single method, length(), that reports an integer length.
 */
package app.net.http;

public interface LengthProvider {
    int length();
}
