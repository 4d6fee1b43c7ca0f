/*
 * Fills a two-person gift tip view. On construction it inflates one layout into itself and keeps
 * references to its views. Each later render call copies a background image plus a boss's and an
 * anchor's names, titles, avatars, title icons and avatar borders from the given data into those
 * views. Images load asynchronously, so new text can appear before its picture does. The same
 * instance can be rendered again, and each call overwrites only the parts whose data is present.
 */
package com.solvario.giftlib.core.tips

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.solvario.giftlib.core.bean.GiftShowInfo
import com.yy.common.Image.ImageManager
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.util.ColorUtils
import com.yy.peiwan.util.MultiFlavorNickUtils
import java.lang.ref.WeakReference

class CCGiftTipClickContentRenderImpl(
  context: Context,
  private val listener: WeakReference<JalraVikInfoProvider>
) : AbsBussTipViewRender(context) {

  private val logTag = "CCGiftTipContentRenderImpl"
  private var contentView: View? = null
  private var rootTipBg: LinearLayout? = null

  private var bossAvatar: ImageView? = null
  private var anchorAvatar: ImageView? = null
  private var bossAvatarBorder: ImageView? = null
  private var anchorAvatarBorder: ImageView? = null
  private var bossNameText: TextView? = null
  private var anchorNameText: TextView? = null
  private var bossTitleIcon: ImageView? = null
  private var anchorTitleIcon: ImageView? = null
  private var bossTitleText: TextView? = null
  private var anchorTitleText: TextView? = null

  init {
    // During construction this view has no parent, so rootView is this view itself, and the
    // lookups below search the layout inflated here; they must run after this line.
    contentView = inflate(context,R.layout.channel_gift_send_popup_tips2, this)
    rootTipBg = rootView.findViewById(R.id.root_tip2_bg)

    bossAvatar = rootView.findViewById(R.id.img_gift_icon)
    anchorAvatar = rootView.findViewById(R.id.img_gift_icon2)
    bossAvatarBorder = rootView.findViewById(R.id.img_gift_icon_bg)
    anchorAvatarBorder = rootView.findViewById(R.id.img_gift_icon_bg2)

    bossTitleIcon = rootView.findViewById(R.id.img_title_icon)
    anchorTitleIcon = rootView.findViewById(R.id.img_title_icon2)
    bossNameText = rootView.findViewById(R.id.txv_gift_name)
    anchorNameText = rootView.findViewById(R.id.txv_gift_name2)

    bossTitleText = rootView.findViewById(R.id.txv_title_text)
    anchorTitleText = rootView.findViewById(R.id.txv_title_text2)

  }


  /**
   * If jalraVik or its data is null, nothing changes and the views keep whatever an earlier call
   * put in them. giftType, gift and num are only logged.
   */
  override fun render(jalraVik: JalraVik?, giftType: String, gift: GiftShowInfo<*>, num: Int) {
    Logger.info(logTag, "render called giftType:$giftType , gift:$gift ,num:$num")
    jalraVik?.data?.let {data ->

      //背景
      rootTipBg?.let {
        // The bitmap is loaded with Glide bound to the background view, and the background is
        // replaced only once the bitmap is ready; until then, or if no bitmap arrives, the
        // previous background stays.
        Glide.with(it)
            .asBitmap()
            .load(data.bgImage)
            .into(object : SimpleTarget<Bitmap>() {
              override fun onResourceReady(
                resource: Bitmap,
                transition: Transition<in Bitmap>?
              ) {
                it.background = BitmapDrawable(resource)
              }
            })
      }

      //boss info
      data.bossInfo?.let { bossInfo ->
        bossNameText?.setTextColor(ColorUtils.parse(bossInfo.titleColor))
        // The name colour is taken from the title colour. The uid is passed as a string together
        // with the nick extension and the plain nick to build the shown name.
        bossNameText?.text = MultiFlavorNickUtils.getNickExtWithUid(
            bossInfo.uid.toString(),
            bossInfo.nickExt,
            bossInfo.nick
        )
        bossTitleText?.text = bossInfo.titleName

        // The avatar is given the default class drawable, while the title icon and border below
        // are passed -1 in that position instead.
        ImageManager.instance().loadImg(
            bossInfo.avatar,
            bossAvatar,
            R.drawable.channel_pic_default_class,
            0,
            false,
            null,
            true
        )

        ImageManager.instance().loadImage(
            bossInfo.titleIcon,
            bossTitleIcon,
            -1
        )

        ImageManager.instance().loadImage(
            bossInfo.avatarBorder,
            bossAvatarBorder,
            -1
        )

      }

      //anchor info
      data.anchorInfo?.let { anchorInfo ->
        anchorNameText?.setTextColor(ColorUtils.parse(anchorInfo.titleColor))
        // Same steps as the boss block, applied to the second set of views. Either block runs on
        // its own when the other info is null, leaving the other half unchanged.
        anchorNameText?.text = MultiFlavorNickUtils.getNickExtWithUid(
            anchorInfo.uid.toString(),
            anchorInfo.nickExt,
            anchorInfo.nick
        )
        anchorTitleText?.text = anchorInfo.titleName
        // anchor avatar
        ImageManager.instance().loadImg(
            anchorInfo.avatar,
            anchorAvatar,
            R.drawable.channel_pic_default_class,
            0,
            false,
            null,
            true
        )

        ImageManager.instance().loadImage(
            anchorInfo.titleIcon,
            anchorTitleIcon,
            -1
        )
        
        ImageManager.instance().loadImage(
            anchorInfo.avatarBorder,
            anchorAvatarBorder,
            -1
        )
      }


    }
  }


  override fun appendItemViews(views: List<View>, itemWidth: Int, itemHeight: Int, itemMargin: Int) {

  }

  override fun cleanAppendItemView() {
  }

}
