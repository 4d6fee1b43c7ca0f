/*
 * Plain holder that groups message contents with an optional banner info and an optional payload.
 */
package channelmsg.effect

import app.gift.data.Payload
import com.yy.mobile.plugin.fennero.core.newmessage.bean.NewMsgBannerInfo
import com.yy.mobile.plugin.fennero.core.newmessage.bean.NewMsgContents

class BannerMessage(
    val contents: NewMsgContents,
    val bannerInfo: NewMsgBannerInfo?,
    val businessBean: Payload?,
)
