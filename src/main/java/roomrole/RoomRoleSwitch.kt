package roomrole

/** The switch of the room role medal shown beside a message's sender. */
object RoomRoleSwitch {

    object Features {
        @Volatile
        private var enabled = true

        fun isEnabled(): Boolean = enabled

        fun setEnabled(enabled: Boolean) {
            this.enabled = enabled
        }
    }
}
