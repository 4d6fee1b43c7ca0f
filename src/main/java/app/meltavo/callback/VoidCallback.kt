/*
 * Result listener that carries no data on success and a Throwable on failure; batchSaveLocalMusic
 * takes it.
 */
package app.meltavo.callback

interface VoidCallback {
    fun onSuccess()
    fun onError(e:Throwable)
}
