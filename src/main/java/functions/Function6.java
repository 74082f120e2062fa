/*
 * Declares no methods of its own and only extends kotlin.Function.
 */
package functions;

public interface Function6 extends kotlin.Function {
}
