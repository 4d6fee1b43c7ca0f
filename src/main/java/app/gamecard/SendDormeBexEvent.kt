/*
 * Immutable value pairing a can-send flag with an integer countdown.
 */
package app.gamecard

data class SendDormeBexEvent(val canSend: Boolean, val countdown: Int) {
}
