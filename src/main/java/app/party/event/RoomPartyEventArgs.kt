/*
 * Bus event for the party open or close state. equals and hashCode are overridden because a data
 * class compares an IntArray by reference. Here arrays are compared by content, so two events with
 * positions [1, 2] are equal.
 */
package app.party.event

data class RoomPartyEventArgs constructor(val isOpen: Boolean = false, val switchFloat: Boolean = false, val partyPosition: IntArray? = null) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Instances of a subclass never equal this class.
        if (javaClass != other?.javaClass) return false

        other as RoomPartyEventArgs

        if (isOpen != other.isOpen) return false
        if (switchFloat != other.switchFloat) return false
        // 数组按内容比较
        if (partyPosition != null) {
            // Exactly one null array means not equal; two null arrays pass.
            if (other.partyPosition == null) return false
            if (!partyPosition.contentEquals(other.partyPosition)) return false
        } else if (other.partyPosition != null) return false

        return true
    }

    override fun hashCode(): Int {
        var result = isOpen.hashCode()
        result = 31 * result + switchFloat.hashCode()
        // A null array adds 0, which keeps the hash consistent with equals.
        result = 31 * result + (partyPosition?.contentHashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "RoomPartyEventArgs{ switchFloat: $switchFloat}"
    }

}
