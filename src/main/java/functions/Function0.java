/*
 * Function type whose invoke takes no arguments and returns an Object.
 */
package functions;

public interface Function0 extends kotlin.Function {
    Object invoke();
}
