package app.im.gift

data class GiftBtnClickEventArgs(val targetUid: Long) {
    /**
     * Logs show the name "WelriVexGiftBtnClickEventArgs" for this type.
     */
    override fun toString(): String = "WelriVexGiftBtnClickEventArgs(targetUid=$targetUid)"
}
