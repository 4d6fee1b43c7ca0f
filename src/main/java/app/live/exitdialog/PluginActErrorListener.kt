/*
 * Declares a callback that gets a message string plus confirm and cancel actions to run.
 */
package app.live.exitdialog

interface PluginActErrorListener {
    fun onShowPluginActError(msg: String, okBlock: () -> Unit, cancelBlock: () -> Unit)
}
