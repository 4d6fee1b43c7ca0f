package app.videoplay.event

/**
 * Posted when a gift has been sent or failed: the result code (0 for sent) and its message, the
 * sender, the receivers, the gift, and the sender's name and the combo count when known.
 */
class VideoPlayStatusEvent @JvmOverloads constructor(
    val code: Int,
    val msg: String?,
    val senderUid: Long,
    val receiverUids: List<Long>,
    val giftId: Int,
    val senderName: String = "",
    val comboCount: Int = 1
) {
    val resultCode: Int get() = code

    val errorMessage: String? get() = msg

    override fun toString(): String =
        "VideoPlayStatusEvent(code=$code, msg=$msg, senderUid=$senderUid, receiverUids=$receiverUids, giftId=$giftId)"
}
