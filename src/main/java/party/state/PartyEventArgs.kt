/*
 * Carries party room event state: an open flag, a float-switch flag and an optional position
 * array, all defaulting to false or null. Equality and hashing compare the array by its contents,
 * not by reference.
 */
package party.state

/**
 * 派对房事件
 */
data class PartyEventArgs(
    val isOpen: Boolean = false,
    val switchFloat: Boolean = false,
    val partyPosition: IntArray? = null
) {
    // 位置数组按内容比较
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (PartyEventArgs::class.java != other?.javaClass) {
            return false
        }
        other as PartyEventArgs
        if (isOpen != other.isOpen) {
            return false
        }
        if (switchFloat != other.switchFloat) {
            return false
        }
        // Two null arrays count as equal and one null as unequal; otherwise elements compare in
        // order, so [1, 2] equals a separate [1, 2] array.
        if (partyPosition != null) {
            if (other.partyPosition == null) {
                return false
            }
            if (!partyPosition.contentEquals(other.partyPosition)) {
                return false
            }
        } else if (other.partyPosition != null) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        var result = isOpen.hashCode()
        result = 31 * result + switchFloat.hashCode()
        // A null array adds 0, so two instances with null arrays hash alike.
        result = 31 * result + (partyPosition?.contentHashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "RoomPartyEventArgs{ switchFloat: $switchFloat}"
    }
}
