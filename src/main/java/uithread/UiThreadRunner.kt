package uithread

import android.os.Handler
import android.os.Looper

/** Runs blocks on the main thread: at once when already on it, else posted to it. */
object UiThreadRunner {

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    fun runOnUiThread(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            block()
        } else {
            mainHandler.post { block() }
        }
    }

    fun runOnUi(block: () -> Unit) = runOnUiThread(block)
}
