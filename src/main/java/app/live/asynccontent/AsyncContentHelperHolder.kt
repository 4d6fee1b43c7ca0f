/*
 * Holds one process-wide, nullable AsyncContentLiveHelper that attachHelper fills with a new
 * instance and detachHelper clears; reset does nothing.
 */
package app.live.asynccontent

object AsyncContentHelperHolder {

    @JvmStatic
    var helper: AsyncContentLiveHelper? = null

    @JvmStatic
    fun attachHelper() {
        // Attaching again replaces the earlier helper, and its hasCloseAudio flag with it.
        this.helper = createHelper()
    }

    @JvmStatic
    fun detachHelper() {
        this.helper = null
    }

    @JvmStatic
    fun createHelper(): AsyncContentLiveHelper {
        return AsyncContentLiveHelper()
    }

    @JvmStatic
    fun reset() {
    }

}
