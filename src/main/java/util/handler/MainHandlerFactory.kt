/*
 * Creates Handlers that can post asynchronous messages, which pass synchronization barriers, and
 * exposes one on the main looper as a coroutine dispatcher.
 */
package util.handler

import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

object MainHandlerFactory {

    /**
     * Null if building the main-looper handler throws, for example when the reflective lookup
     * fails.
     */
    val handler: HandlerDispatcher? = runCatching {
        createHandler(Looper.getMainLooper(), true).asCoroutineDispatcher()
    }.getOrNull()

    @Volatile
    private var choreographer: Choreographer? = null

    fun createHandler(looper: Looper, async: Boolean): Handler {
        if (!async) {
            return Handler(looper)
        }

        // From API 28 the platform offers Handler.createAsync, reached here through reflection.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
                .invoke(null, looper) as Handler
        }

        // Older platforms expose the async constructor only as a hidden API; fall back to a plain handler
        return try {
            val constructor = Handler::class.java.getDeclaredConstructor(
                Looper::class.java,
                Handler.Callback::class.java,
                Boolean::class.javaPrimitiveType
            )
            // Null callback plus true marks the handler asynchronous.
            constructor.newInstance(looper, null, true)
        } catch (_: NoSuchMethodException) {
            // Falls back to a handler that is not asynchronous.
            Handler(looper)
        }
    }
}
