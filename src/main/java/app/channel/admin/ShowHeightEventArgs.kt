/*
 * Pairs a read-only show flag with an integer height.
 */
package app.channel.admin

class ShowHeightEventArgs(val show: Boolean, val height: Int)
