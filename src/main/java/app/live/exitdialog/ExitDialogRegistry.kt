/*
 * Keeps one global, nullable slot each for the plugin-error listener and the exit-live listener.
 */
package app.live.exitdialog

object ExitDialogRegistry {
    var pluginActErrorListener: PluginActErrorListener? = null
    var exitLiveListener: ExitLiveListener? = null
}
