/*
 * Abstract screen base whose static helper always throws NullPointerException.
 */
package ui.base

import V0.i_2
import V0.j_2

abstract class BaseScreen : i_2() {

	companion object {
		@JvmStatic
		fun unsupported(screen: BaseScreen): j_2 {
			throw NullPointerException()
		}
	}
}
