/*
 * Wraps a single integer show type without any checks on it.
 */
package channel.ui.event

class ShowTypeEventArgs(
    val showType: Int
)
