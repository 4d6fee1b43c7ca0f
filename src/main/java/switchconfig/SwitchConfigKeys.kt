package switchconfig

/** The keys of the switch configuration the plug-in reads. */
class SwitchConfigKeys {
    companion object {
        /** Taking a seat files an application instead of taking it at once. */
        fun getUpSeatApplyKey(): String = "up_seat_apply"
    }
}
