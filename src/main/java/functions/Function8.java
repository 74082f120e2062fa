/*
 * Function type whose invoke takes eight Objects and returns an Object.
 */
package functions;

public interface Function8 extends kotlin.Function {
    Object invoke(Object obj, Object obj2, Object obj3, Object obj4, Object obj5, Object obj6, Object obj7, Object obj8);
}
