package functions;

/**
 * A callable that takes one untyped argument and returns an untyped result.
 */
public interface Function1 extends l8.b_2 {
    Object invoke(Object obj);
}
