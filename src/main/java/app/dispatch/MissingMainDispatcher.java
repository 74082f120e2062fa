package app.dispatch;

import V9.M_2;
import V9.t0_2;

/**
 * isMissingDispatcher checks the value returned by t0() against this type.
 */
public abstract class MissingMainDispatcher extends t0_2 implements M_2 {
}
