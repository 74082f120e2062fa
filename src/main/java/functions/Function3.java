package functions;

/**
 * A callable that takes three untyped arguments and returns an untyped result.
 */
public interface Function3 extends l8.b_2 {
    Object invoke(Object obj, Object obj2, Object obj3);
}
