package channelplay

import com.yy.mobile.nano.ProtoTypes
import test.dreamer.mobile.pendantview.PendantData

/**
 * The play-centre query of a room's pendants and play entries: the channel, the room's business
 * identity (systemInfo), its revenue channel and business id, the game type and sub type, the play
 * centre's service app id, whether the big style is shown and whether the channel has a password.
 */
data class ChannelPlayRequest(
    val subSid: Long,
    val systemInfo: ProtoTypes.InfoBlock,
    val pfUserId: Long,
    val bizId: Long,
    val gameId: Int,
    val gameSubId: Int,
    val appId: Int,
    val isUsingBigStyle: Boolean,
    val isParker: Boolean
) : PendantData
