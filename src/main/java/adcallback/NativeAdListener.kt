package adcallback

/**
 * A bound native ad's callbacks: closed, exposed and clicked.
 */
interface NativeAdListener {
    fun onClosed()

    fun onExposed()

    fun onClicked()
}
