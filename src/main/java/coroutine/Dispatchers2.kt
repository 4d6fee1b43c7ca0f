package coroutine

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * The coroutine dispatcher the plug-in runs its blocking work on (file and network I/O), under
 * the forms its callers use.
 */
object Dispatchers2 {
    @JvmField
    val IO: CoroutineDispatcher = Dispatchers.IO

    fun io(): CoroutineDispatcher = IO

    fun getIO(): CoroutineDispatcher = IO
}
