/*
 * Carries the quit-confirmation content text, which may be null.
 */
package channel.ui.event

class QuitConfirmEventArgs(
    val quitConfirmContent: String?
)
