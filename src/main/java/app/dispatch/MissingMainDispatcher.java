package app.dispatch;

import kotlinx.coroutines.Delay;
import kotlinx.coroutines.MainCoroutineDispatcher;

/**
 * isMissingDispatcher checks the value returned by getImmediate() against this type.
 */
public abstract class MissingMainDispatcher extends MainCoroutineDispatcher implements Delay {
}
