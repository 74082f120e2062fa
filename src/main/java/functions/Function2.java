package functions;

/**
 * A callable that takes two untyped arguments and returns an untyped result.
 */
public interface Function2 extends l8.b_2 {
    Object invoke(Object obj, Object obj2);
}
