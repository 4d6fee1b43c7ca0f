package edge

/**
 * Follows the floating panel while it is attached: whether it is hidden at the screen's edge.
 */
class EdgeHelper {
    var isStarted = false
        private set

    var isHidden = false
        private set

    fun start() {
        isStarted = true
    }

    fun stop() {
        isStarted = false
        isHidden = false
    }

    fun onHidden() {
        if (isStarted) isHidden = true
    }

    fun onShown() {
        isHidden = false
    }
}
