package resolution;

import P8.H_2;
import P8.e_2;

/**
 * Read from a coroutine context by stdlibClassFinder, with EmptyClassFinder as the fallback.
 */
public interface ClassFinder {
    e_2 findClass(H_2 coroutineContext);
}
