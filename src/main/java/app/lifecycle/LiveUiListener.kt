/*
 * Adds live UI create and destroy callbacks to the component load callbacks.
 */
package app.lifecycle

interface LiveUiListener : CommonComponentsListener {

    fun onLiveUiCreate()

    fun onLiveUiDestroy()

}
