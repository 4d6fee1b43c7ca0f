package com.yy.dreamer.usercard.biz

import com.yy.dreamer.usercard.DefChannelUserCardContain
import com.yy.dreamer.usercard.bottomitem.MeHomeItem
import com.yy.dreamer.usercard.bottomitem.UserCardBottomItemAtTa
import com.yy.dreamer.usercard.bottomitem.UserCardBottomItemChat
import com.yy.dreamer.usercard.bottomitem.UserCardBottomItemSendGift
import com.yy.dreamer.usercard.entity.UserCardExtInfo
import com.yy.dreamer.usercard.mgitem.CloseMicItem
import com.yy.dreamer.usercard.mgitem.DisableTextItem
import com.yy.dreamer.usercard.mgitem.DisableVoiceItem
import com.yy.dreamer.usercard.mgitem.KickUserItem
import com.yy.dreamer.usercard.mgitem.MgItem
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.plugin.fennero.core.api.UserCardHost

/**
 * The room's user card: forwards host calls to provider (as DefChannelUserCardContain) and fills
 * the card's lists. Own card: the home button. Another user's card: chat (when the private chat
 * button is allowed), @ and, when the gift panel is allowed, send gift. An admin who outranks the
 * user gets disable text, disable voice, close mic and kick in the manager dialog.
 */
open class PcChannelUserCardContain(
    uid: Long = 0L,
    showPrivateChatBtn: Boolean = false,
    isShowQuadeLio: Boolean = false,
    provider: UserCardHost?
) : DefChannelUserCardContain(uid, showPrivateChatBtn, isShowQuadeLio, provider) {

    protected val isSelf: Boolean get() = mUid == LoginHelper.getUid()

    override fun getFirstBottomItems(): List<UserCardExtInfo>? {
        if (isSelf) {
            return listOf(MeHomeItem(mUid, context()))
        }
        val items = arrayListOf<UserCardExtInfo>()
        if (isPrivateChatBtnShown) {
            items.add(UserCardBottomItemChat(activity(), mUid))
        }
        items.add(UserCardBottomItemAtTa(mUid, this))
        if (isQuadeLioEnabled) {
            items.add(UserCardBottomItemSendGift(mUid))
        }
        return items
    }

    override fun getManagerItems(dismiss: () -> Unit): List<MgItem>? {
        if (isSelf || !hasHigherRoleLevel()) {
            return null
        }
        return listOf(
            DisableTextItem(mUid, dismiss),
            DisableVoiceItem(mUid, dismiss),
            CloseMicItem(mUid, dismiss),
            KickUserItem(mUid, dismiss) { actions ->
                obtainDialogManager()?.showBottomActionListDialog(actions, "取消")
            }
        )
    }
}
