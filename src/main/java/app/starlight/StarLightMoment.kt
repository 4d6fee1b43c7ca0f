/*
 * Holds one star-light gift moment read from JSON through Gson's SerializedName keys: the sender,
 * the receivers, the gift, the room, the skin and the processing stage. The getters derive display
 * values from these parts. Cover getters return the nested cover style's URLs and colours, and
 * give null when the skin has no cover style. The alias block exposes the same values under a
 * second set of names. The gift icon, title and avatar getters branch on the gift's own data and
 * on sendMultiType. Some of them call the app context, the Darts registry or the revenue SDK on
 * every read.
 */
package app.starlight

import com.duowan.mobile.dispatcher.model.RoomType
import com.google.gson.annotations.SerializedName
import app.starlight.StarUserInfo as UserInfo2
import app.starlight.StarLightRoom as Room2
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.common.util.AppContextHolder
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.api.IGiftInfoApi
import com.yy.mobile.plugin.fennero.core.reven.RevenueSdkInit
import com.yy.mobile.ylink.bridge.CoreApiManager
import com.yy.peiwan.util.MultiFlavorNickUtils

data class StarLightMoment(
    @SerializedName("asid") val asid: Long,
    @SerializedName("multi") val sendMultiType: Int,
    @SerializedName("gift") val gift: StarLightGift,
    @SerializedName("user_info_list") val userList: List<UserInfo2>,
    @SerializedName("send_info") val sender: UserInfo2,
    @SerializedName("seq") val seq: String = "0",
    @SerializedName("gift_big_effects_app") val giftBigEffects: GiftBigEffects? = null,
    @SerializedName("app_plane") val appLane: AppPlane? = null,
    @SerializedName("room_info") val roomInfo: Room2,
    @SerializedName("used_channel") val usedChannel: Int,
    @SerializedName("level") val level: Int,
    @SerializedName("skin_info") val photoSkin: PhotoSkin,
    @SerializedName("trigger_type") val triggerType: Int,
    @SerializedName("used_time") val reachedTime: Long,
    @SerializedName("process_type") val processType: Long,
    @SerializedName("screenshot") val screenshotUrl: String? = null,
) {
    val photoSkinBgUrl get() = photoSkin.picUrl

    val giftName: String
        get() = gift.giftName

    val coverStyle: CoverStyle?
        get() = photoSkin.coverStyle

    val coverLeftGlowUrl get() = coverStyle?.leftGlowUrl
    val coverLeftBannerUrl get() = coverStyle?.leftBannerUrl
    val coverLeftNameColor get() = coverStyle?.leftNameColor
    val coverLeftWingsUrl get() = coverStyle?.leftWingsUrl
    /**
     * With sendMultiType 0 this is the left decor URL, and with any other value it is the left
     * style URL, so the same slot shows a different asset for single and multi sends.
     */
    val coverDecorUrl get() = if (sendMultiType==0) coverStyle?.leftDecorUrl else coverStyle?.leftStyleUrl

    val coverRightBgUrl get() = coverStyle?.rightBgUrl
    val coverRightDecorUrl get() = coverStyle?.rightDecorUrl
    val coverRightGlowUrl get() = coverStyle?.rightGlowUrl
    val coverRightBannerUrl get() = coverStyle?.rightBannerUrl
    val coverRightHeartIconUrl get() = coverStyle?.rightHeartIconUrl
    val coverRightWingsUrl get() = coverStyle?.rightWingsUrl
    val coverRightStyleUrl get() = coverStyle?.rightStyleUrl
    val coverRightMedalUrl get() = coverStyle?.rightMedalUrl
    val coverRightTagUrl get() = coverStyle?.rightTagUrl
    val coverRightLabelUrl get() = coverStyle?.rightLabelUrl

    /**
     * The per-send count times the combo count, so a count of 10 sent in a combo of 3 gives 30.
     */
    val totalGiftCount get() = gift.count * gift.combo

    /**
     * Only processType 2 counts here, and isEnabled below returns exactly this flag.
     */
    val isProcessTypeTwo get() = processType == 2L

    // The names the capture, compose, upload and report steps read the moment by
    val id get() = seq
    val seqId get() = seq
    val multi get() = sendMultiType
    val recvUsers get() = userList
    val usedTime get() = reachedTime
    val stage get() = processType
    val giftCount get() = totalGiftCount
    /**
     * This reads sendMultiType directly, so it returns the send mode value rather than the size of
     * userList.
     */
    val anchorCount get() = sendMultiType
    val anchorName get() = sendTitle
    val anchorAvatarUrl get() = iconUrl
    val richerName get() = senderNickExt
    val richerAvatarUrl get() = senderAvatarAlias
    val giftImageUrl get() = giftIcon
    val foregroundUrl get() = photoSkinBgUrl
    val leftAvatarBorderColor get() = coverStyle?.leftBorderColor
    val rightAvatarBorderColor get() = coverStyle?.rightBorderColor
    val leftNameColor get() = coverStyle?.leftNickColor
    val rightNameColor get() = coverStyle?.rightNickColor
    val leftTagColor get() = coverStyle?.leftTagNameColor
    val rightTagColor get() = coverStyle?.rightTagNameColor
    val anchorTagUrl get() = coverStyle?.leftTagBgUrl
    val richerTagUrl get() = coverStyle?.richerTagBgUrl
    val wingsTagUrl get() = coverStyle?.wingsUrl
    val heartUrl get() = coverStyle?.heartIconUrl
    val streamBgUrl get() = coverStyle?.bannerBgUrl
    val sendTextColor get() = coverStyle?.giftTipColor
    val giftNameColor get() = coverStyle?.giftNameColor
    val giftCountColor get() = coverStyle?.giftComboColor
    val timeColor get() = coverStyle?.receiveTimeLabelColor

    fun isEnabled() = isProcessTypeTwo

    /**
     * Uses the gift's own icon unless it is null or blank, and only then falls back to the revenue
     * SDK lookup, which can itself return an empty string.
     */
    val giftIcon: String get() {
        val propsIcon = gift.giftIcon
        return if (!propsIcon.isNullOrBlank()) {
            propsIcon
        } else {
            resolveGiftIconUrl()
        }
    }

    val senderAvatarAlias get() = sender.avatarAlias

    val senderNickExt:String
        get() {
            // The sender's uid is passed as text, and a missing nick or nick extension becomes an
            // empty string before the format call.
            return MultiFlavorNickUtils.getNickExtWithUid(
                sender.uidAlias.toString(),
                sender.nickExtAlias ?: "",
                sender.nickAlias ?: ""
            )
        }
    val iconUrl:String
        get() {
            // With sendMultiType 0 this is the first receiver's avatar, or an empty string when
            // the list is empty or the avatar is null. Any other mode uses the room icon, also
            // falling back to an empty string.
            return if (sendMultiType == 0){
                userList.firstOrNull()?.avatarAlias?:""
            } else {
                roomInfo.roomIconAlias?:""
            }
        }
    val sendTitle:String
        get() {
            return  if (sendMultiType == 0){
                val first = userList.firstOrNull()
                // An empty receiver list gives an empty title, not an exception.
                if (first == null){
                    ""
                } else {
                    MultiFlavorNickUtils.getNickExtWithUid(
                        first.uidAlias.toString(),
                        first.nickExtAlias ?: "",
                        first.nickAlias ?: ""
                    )
                }
            } else if (sendMultiType ==1){
                // Mode 1 and every other non-zero mode take their fixed titles from string
                // resources, read through the application context on each call.
                AppContextHolder.getInstance().appContext.getString(R.string.starlight_all_mic_send_title)
            }else {
                AppContextHolder.getInstance().appContext.getString(R.string.starlight_multi_send_title)
            }
        }

    // Looks the gift up in the revenue SDK's gift list of the current room type
    private fun resolveGiftIconUrl(): String {
        // The template manager may be absent. The room type then falls back to ROOM_VOICE, so the
        // lookup still searches the voice room's gift list.
        val templateManager = DartsApi.getDartsNullable(ITemplateManager::class.java)
        val roomType = templateManager?.roomType ?: RoomType.ROOM_VOICE
        val channelId = usedChannel
        val revenue = RevenueSdkInit.getInstance().getRevenue(roomType)
        val giftService = revenue?.getGiftService()
        // Every step is null-propagated, so a missing revenue object, gift service or gift id
        // match ends in an empty string. The channel passed is the one recorded in used_channel,
        // not the current one.
        val giftInfo = giftService?.findGiftById(gift.propsId.toInt(), channelId)

        // The gift info API is fetched only after a gift is found, and a null icon from it also
        // becomes an empty string.
        val giftInfoApi = if (giftInfo != null) CoreApiManager.getInstance().getApi(IGiftInfoApi::class.java) else null
        return if (giftInfoApi != null && giftInfo != null) {
            giftInfoApi.getIconUrl(giftInfo) ?: ""
        } else {
            ""
        }
    }
}
