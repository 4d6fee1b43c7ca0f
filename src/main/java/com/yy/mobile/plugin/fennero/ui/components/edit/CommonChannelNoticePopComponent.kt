/*
 * Shows the current room's notice in a transparent popup that slides up from the bottom. onCreate
 * sets the theme and onCreateDialog sizes and places the window. onCreateView inflates the layout,
 * then onViewCreated hands the view to initView. initView makes the outside area dismiss the
 * popup, loads the background image and picks a notice source from two flags. It shows the channel
 * info provider's official notice or the cached room detail's notice, with a placeholder when both
 * yield nothing.
 */
package com.yy.mobile.plugin.fennero.ui.components.edit

import ServiceLocator2.ServiceLocator
import app.channel.room.RoomController
import app.ixridor.GalraTraApi
import user.ChannelInfoProvider

import android.app.Dialog
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.method.ScrollingMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import com.yy.android.sniper.api.darts.DartsApi
import com.yy.common.Image.ImageManager
import com.yy.mobile.dreamer.baseapi.common.HostConfigProvider
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.DreamerBasePopupComponent
import com.yy.peiwan.util.PlayTypeUtils

import com.yy.mobile.util.StringUtils2

/**
 * 类描述：这是房间公告组件
 **/
class CommonChannelNoticePopComponent : DreamerBasePopupComponent() {

    companion object {

        /**
         * Remote background image that initView loads into iv_notice_bg.
         */
        private const val BG_IMAGE_URL =
            "https://cdn.example/android/z3662mzprindfdnwf6pyirg8nferxjcf.png"

        const val TAG = "CommonChannelNoticePopComponent"
    }

    /**
     * Set in initView; tapping this area closes the popup, alongside the dialog's own
     * cancel-on-outside-touch.
     */
    private var outsideView: View? = null

    /**
     * On Lollipop and above, both the dialog and its window must be non-null here, since they are
     * dereferenced with !!; the window then draws behind a transparent status bar.
     */
    override fun handleStatusBar(dialog: Dialog?, container: View, statusBarHeight: Int): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog!!.window!!.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            dialog.window!!.statusBarColor = Color.TRANSPARENT
        }

        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set here, before onCreateDialog builds the dialog, so the bottom-dialog
        // theme applies to it.
        setStyle(STYLE_NORMAL, R.style.DreamerBottomDialogBackgroundTransparentTheme)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val temp = super.onCreateDialog(savedInstanceState)
        temp.setCanceledOnTouchOutside(true)
        temp.window?.setWindowAnimations(R.style.DreamerBottomDialogAnimationTheme)

        //设置Dialog无标题
        temp.requestWindowFeature(Window.FEATURE_NO_TITLE)

        //要设置dialog从屏幕低部弹出
        temp.window?.setGravity(Gravity.BOTTOM)

        //设置Dialog宽和高
        temp.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // The keyboard starts hidden, and the window resizes rather than being covered if a
        // keyboard appears.
        temp.window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                    or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        )

        return temp
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.layout_common_channel_notice_pop_component,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView(view)

        Logger.info(TAG, "robin ${HostConfigProvider.getInstance().hostName()}")
    }

    private fun initView(view: View) {
        outsideView = view.findViewById(R.id.pop_outside_view)
        outsideView?.setOnClickListener {
            Logger.info(TAG, "click OutView")
            // dismissAllowingStateLoss still closes the popup after the fragment's state has been
            // saved, where a plain dismiss would throw.
            dismissAllowingStateLoss()
        }

        val ivBg = view.findViewById<ImageView>(R.id.iv_notice_bg)

        ImageManager.getInstance().loadImage(BG_IMAGE_URL, ivBg, 0)

        val channelNoticeTV = view.findViewById<TextView>(R.id.tv_channel_notice)
        // Lets a long notice scroll inside the TextView instead of being cut off.
        channelNoticeTV?.movementMethod = ScrollingMovementMethod.getInstance()

        // If no ITemplateManager is registered, iTemplate is null and isElvoDex becomes false, so
        // the cached room detail is used.
        val iTemplate = DartsApi.getDartsNullable(ITemplateManager::class.java)

        // PC rooms read the official channel notice. If GalraTraApi is unavailable the flag
        // defaults to true, so PC rooms still use it. Other rooms read the cached room detail.
        var isElvoDex = (iTemplate?.isElvoDex() == true || iTemplate?.isSyroVioRoom() == true)
        var pcUsePCNotice = DartsApi.getDartsNullable(GalraTraApi::class.java)
            ?.isPcChannelNoticeUsePcChannel() ?: true

        var abstractStr: String? = null

        // Both flags must hold; for example, isElvoDex true with pcUsePCNotice false still reads
        // the cached room detail.
        if (isElvoDex && pcUsePCNotice) {
            abstractStr =
                ServiceLocator.ServiceLocator(ChannelInfoProvider::class.java)
                    ?.getCurChannelOfficialNotice()
        } else {
            val detailInfo =
                ServiceLocator.ServiceLocator(RoomController::class.java)
                    ?.getCachedRoomDetailInfo()

            // This is null when RoomController or its cached detail is missing, which leads to the
            // placeholder below.
            abstractStr = detailInfo?.notice

        }

        var tempRoomAbstract: CharSequence? = null

        // A null or empty notice from either source shows the fixed placeholder text.
        if (StringUtils2.isEmpty(abstractStr)) {
            tempRoomAbstract = "暂无公告"
        } else {
            // Text that passes this check is rendered as HTML; anything else is shown as the raw
            // string.
            tempRoomAbstract = if (PlayTypeUtils.isNotEmpty(abstractStr)) {
                Html.fromHtml(abstractStr)
            } else {
                abstractStr
            }
        }
        channelNoticeTV?.text = tempRoomAbstract
    }
}
