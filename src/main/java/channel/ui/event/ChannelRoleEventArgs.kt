/*
 * Wraps an integer role; only the values 1 and 2 have checks here.
 */
package channel.ui.event

class ChannelRoleEventArgs(
        val role: Int
) {
    fun isRoleOne(): Boolean {
        return this.role == 1
    }
    fun isRoleTwo(): Boolean {
        return this.role == 2
    }
}
