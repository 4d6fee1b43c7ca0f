/*
 * Identifies a gift receiver by uid, with its room list order and label.
 */
package gift.model

data class GiftGuestInfo(
        var uid: Long,
        var index: Int,  //房间成员列表排序
        var desc: String
) {
    override fun toString(): String {
        return "GiftGuestInfo(uid=$uid, desc='$desc', index=$index)"
    }
}
