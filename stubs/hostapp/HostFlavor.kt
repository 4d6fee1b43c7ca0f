// Stand-in for the host app's flavour config (app.ixridor.IxriDor): the interface's own defaults for
// app ids and switches; joins go to the plug-in's channel API, the room popularity is the room
// server's online count of the current channel, the slide item is the plug-in's slide data centre's,
// the room edit page is the plug-in's; pages and logos live under the HTTP base-URL setting; this
// flavour has no pay ways of its own (payment is not rebuilt) and no flavour nicknames; the leave-room
// prompts leave at once.
package hostapp

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.util.Size
import android.util.SparseArray
import android.view.View
import android.widget.ImageView
import app.ixridor.IxriDor
import app.swipe.TelroToInfo
import ServiceLocator2.ServiceLocator
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.duowan.mobile.basemedia.api.channel.ChannelApi
import com.duowan.mobile.basemedia.watchlive.newslide.LiveChannelModel
import com.yy.core.home.bean.RecommendExtInfoEntity
import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage
import com.yy.mobile.plugin.fennero.ui.components.edit.GalraTraEditActivity
import flavor.FlavorNickProvider
import linkrouter.LinkRouter
import model.BaseItemModel
import recharge.PayItem
import tv.athena.live.channel.RoomServer

object HostFlavor : IxriDor, FlavorNickProvider {
    private fun baseUrl(): String = System.getProperty("fennero.http.baseUrl", "http://localhost/")

    override fun handleSLingLoadImage(view: ImageView, url: String?, size: Int, callback: (ImageView) -> Unit) {
        Glide.with(view).load(url).override(size).into(view)
        callback(view)
    }

    override fun getSlipItemModel(): BaseItemModel? = ServiceLocator.get(LiveChannelModel::class.java)?.current(false)

    override fun isSupportWalletPageSlideBanner(): Boolean = false

    override fun getWalletPageRechargePrivacyURL(): String = baseUrl() + "recharge/privacy.html"

    override fun setWalletPageRightNavigator(activity: Activity, rightView: View) {
        rightView.setOnClickListener { LinkRouter.open(activity, getWalletPageRechargePrivacyURL()) }
    }

    override fun skipToRoomDetailEdit(context: Context, autoOpenNoticeEdit: Boolean, autoOpenRoomTagGameId: Long) {
        val intent = Intent(context, GalraTraEditActivity::class.java).putExtra("key_auto_open_notice", autoOpenNoticeEdit)
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    override fun getRoomPopularity(): String =
        RoomServer.INSTANCE.getOnlineCount(ChannelApi.Factory.get().currentChannelInfo.topSid).toString()

    override fun joinChannel(info: TelroToInfo, extInfo: RecommendExtInfoEntity?, extendInfo: HashMap<String, String>) {
        ChannelApi.Factory.get().joinChannel(info.sid, info.ssid, info.templateId?.toString() ?: extInfo?.templateId, extendInfo)
    }

    override fun joinSubChannel(sid: Long, ssid: Long, tpl: String?, password: String?, extendInfo: HashMap<String, String>) {
        ChannelApi.Factory.get().changeSubChannel(sid, ssid, false, tpl, password, extendInfo)
    }

    override fun shareLogoUrl(): String = baseUrl() + "share/logo.png"

    override fun needShowSpeakModalChangeChatMsg(): Boolean = true

    override fun getJinZuanPayWayList(): List<PayItem> = emptyList()

    override fun parseToChannelMessage(
        tag: String, subSid: Long, uid: Long, nickName: String, text: String,
        extInfo: SparseArray<ByteArray>?, extProps: SparseArray<ByteArray>?, isHistoryMsg: Boolean,
    ): ChannelMessage? = ChannelMessage(nickName, text, uid, subSid, System.currentTimeMillis(), "", "", 0, 0)

    override fun showCollectBeforeLeaveRoom(leaveRoom: () -> Unit, doCollect: () -> Unit) = leaveRoom()

    override fun showFocusBeforeLeaveRoom(leaveRoom: () -> Unit, doCollect: () -> Unit) = leaveRoom()

    override fun handleImageOverrideSize(requestBuilder: RequestBuilder<Bitmap>, size: Size) {
        requestBuilder.override(size.width, size.height)
    }

    override fun getCurrentFlavorNickInt(nick: String, stringArray: SparseArray<ByteArray>): Int = 0
}
