/*
 * Binds each VipUserEntity to a channel_vip_item row. Tapping the avatar opens a user card through
 * IChannelUserCardApi. Up to four badge images (card, honor, noble, cydemex noble) are loaded, and
 * each becomes visible only when its load succeeds. Hidden badges are made INVISIBLE when
 * ITemplateManager reports isLoveRoom() and GONE otherwise, so the row either keeps or drops their
 * space. Honor and both noble badges forward taps to iconClickListener, while the card badge shows
 * its text in one toast held by the adapter.
 */
package com.yy.mobile.plugin.fennero.ui.components.adapter

import ServiceLocator2.ServiceLocator
import helper.ActivityHelper
import android.widget.Toast as DialogManager
import mentionuser.VipUserEntity
import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yy.common.Image.ImageManager
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.DreamerRoomApi
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.api.IChannelUserCardApi
import com.yy.mobile.ylink.bridge.CoreApiManager
import com.yy.peiwan.util.ImageLoader

class VipAdapter : BaseQuickAdapter<VipUserEntity, BaseViewHolder>(R.layout.channel_vip_item) {

    /**
     * Both noble badges report through onClickNobleIcon, so the host cannot tell which one was
     * tapped.
     */
    interface OnIconClickListener {
        fun onClickHonorIcon()

        fun onClickNobleIcon()
    }

    /**
     * Nullable, so badge taps before a listener is set do nothing.
     */
    var iconClickListener: OnIconClickListener? = null

    public fun setOnIconClickListener(listener: OnIconClickListener) {
        iconClickListener = listener
    }

    /**
     * On each call, every badge is either loaded or hidden, so a recycled row does not keep a
     * previous user's badge visible.
     */
    override fun convert(holder: BaseViewHolder, entity: VipUserEntity) {
        var userInfo = entity.guest
        var userName = entity.realNick
        // The uid is captured at bind time, and the tap does nothing if the view's context does
        // not resolve to a FragmentActivity.
        holder.getView<ImageView>(R.id.circle_logo).setOnClickListener {
            ActivityHelper.ActivityResolver.getFragmentActivity(it.context)?.let {
                var iChannelUserCardApi =
                    (CoreApiManager.getInstance().getApi(IChannelUserCardApi::class.java)) as IChannelUserCardApi
                iChannelUserCardApi.show(it, it.supportFragmentManager, userInfo.uid)
            }
        }
        // 卡片
        val cardView: ImageView = holder.getView(R.id.iv_card)
        // Only the first card is used: cards[0].text is shown on tap and cards[0].imageUrl is
        // drawn.
        if (userInfo.cards.isNotEmpty()) {
            cardView?.run {
                setOnClickListener { showToast(it.context, userInfo.cards[0].text) }
            }
            // The view turns visible only in onLoadSuccess, so a failed load leaves it hidden.
            ImageLoader.loadImage(cardView,
                userInfo.cards[0].imageUrl,
                onLoadSuccess = {
                    cardView.setVisibility(View.VISIBLE)
                },
                onLoadFail = {
                    hideView(cardView)
                })
        } else {
            hideView(cardView)
        }

        // 荣耀
        val honorView: ImageView = holder.getView(R.id.iv_honor)
        val service: DreamerRoomApi? = ServiceLocator.getService(DreamerRoomApi::class.java)
        // Null when no DreamerRoomApi service is registered.
        val showHonorIcon = service?.canShowHonorIcon()
        val honorImageUrl: String? = userInfo.honor?.iconUrl
        // The != false check treats a missing service (null) like true. With no service and a
        // non-empty URL the badge still loads, and it is hidden only when canShowHonorIcon()
        // returns false.
        if (!honorImageUrl.isNullOrEmpty() && showHonorIcon != false) {
            ImageLoader.loadImage(honorView,
                honorImageUrl,
                onLoadSuccess = { honorView.setVisibility(View.VISIBLE) },
                onLoadFail = { hideView(honorView) }
            )
        } else {
            hideView(honorView)
        }
        honorView.setOnClickListener { iconClickListener?.onClickHonorIcon() }

        // 贵族
        val nobleView: ImageView = holder.getView(R.id.iv_noble)
        val nobleLevelImgUrl = userInfo.noble?.nobleIcon
        if (nobleLevelImgUrl.isNullOrEmpty()) {
            hideView(nobleView)
        } else {
            ImageLoader.loadImage(nobleView,
                nobleLevelImgUrl,
                onLoadSuccess = { nobleView.setVisibility(View.VISIBLE) },
                onLoadFail = { hideView(nobleView) }
            )
        }
        nobleView.setOnClickListener { iconClickListener?.onClickNobleIcon() }

        // cydemex 贵族
        val nobleCydemexView: ImageView = holder.getView(R.id.iv_noble_cydemex)
        val nobleCydemexImg = userInfo.noble?.cydemexIcon
        if (nobleCydemexImg.isNullOrEmpty()) {
            hideView(nobleCydemexView)
        } else {
            ImageLoader.loadImage(nobleCydemexView,
                nobleCydemexImg,
                onLoadSuccess = { nobleCydemexView.setVisibility(View.VISIBLE) },
                onLoadFail = { hideView(nobleCydemexView) }
            )
        }
        // Shares onClickNobleIcon with the regular noble badge.
        nobleCydemexView.setOnClickListener { iconClickListener?.onClickNobleIcon() }

        val circleLogo = holder.getView<ImageView>(R.id.circle_logo)
        // A uid of -1 marks an empty seat, which gets the default logo and a placeholder name. The
        // avatar listener set above still passes -1 to the user card.
        if (userInfo.uid == -1L) {
            circleLogo.setImageResource(R.drawable.default_logo)
            holder.setText(R.id.tv_name, "虚位以待")
        } else {
            holder.setText(R.id.tv_name, userName)
            val imageLoader = ImageManager.getInstance()
            // default_logo serves as both the placeholder and the error image.
            imageLoader.loadImage(userInfo.avatarUrl, circleLogo,
                R.drawable.default_logo, R.drawable.default_logo, false, null, false)
        }
    }

    private fun hideView(v: View) {
        val manager: ITemplateManager? = ServiceLocator.getService(ITemplateManager::class.java)
        // INVISIBLE only when the service exists and isLoveRoom() is true; GONE otherwise,
        // including when no ITemplateManager is found.
        v.visibility = if (manager?.isLoveRoom() == true) View.INVISIBLE else View.GONE
    }

    /**
     * One toast per adapter, so a new message cancels the previous one instead of queuing behind
     * it.
     */
    private var toast: Toast? = null
    /**
     * context is not used; this cancels and clears the current toast.
     */
    fun missToast(context: Context?) {
        toast?.let {
            it.cancel()
            toast = null
        }
    }

    @SuppressLint("AvoidUsageApiCheck")
    fun showToast(context: Context?, message: String?, duration: Int = 0) {
        // Clears toast first, so each call builds a fresh Toast.
        missToast(context)
        if (toast == null) {
            // context must be non-null or !! throws, and a null message shows as an empty string.
            // The default duration 0 equals Toast.LENGTH_SHORT.
            toast = DialogManager.makeText(context!!, message ?: "", duration)
        } else {
            toast?.setText(message)
        }
        toast?.show()
    }
}
