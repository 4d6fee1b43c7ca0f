/*
 * Shows a bottom-sheet panel of slide switches that turn gift and effect shielding on or off,
 * keeping one boolean per switch and mirroring them to ShieldConfigService. When the view is
 * created, the flags are read from the service, the two extra chat-room rows are revealed if the
 * template manager reports a chat room, and the switches are drawn. Listeners are attached only
 * after that. Each switch change edits its flag, then update() recomputes the all-switch, redraws
 * every switch, writes the flags back and posts GiftEffectShieldChangedEvent.
 */
package com.yy.dreamer.bottomsheet.ui

import shield.ShieldConfigService
import ServiceLocator2.ServiceLocator
import events.GiftEffectShieldChangedEvent
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.mobile.EventBus
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter
import com.yy.mobile.plugin.fennero.ui.utils.ResUtils
import com.yy.mobile.util.DeviceUtils
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.DreamerBaseBottomSheetDialogComponent
import com.yy.peiwan.baseui.widget.SlideSwitch

class GiftEffectSwitchMenuComponent : DreamerBaseBottomSheetDialogComponent() {

    companion object {
        private const val TAG = "GiftEffectSwitchMenuComponent"
    }

    /**
     * Derived state: after any update() it is the AND of the per-kind flags that apply to this
     * room; only initData and clickAll set it directly.
     */
    private var shieldAll = false
    //屏蔽轻量级礼物特效显示
    private var shieldSlight = false

    //屏蔽有效果动画礼物显示
    private var shieldShow = false

    //防遮挡：屏蔽头像框特效
    private var shieldAvatarEffect = false

    //防遮挡：屏蔽背景特效
    private var shieldBgEffect = false

    /**
     * Set once by initView. It decides whether the avatar and background flags count toward
     * shieldAll and whether they are written to the service.
     */
    private var isChatRoom = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run before the dialog is created to take effect, so it is called here
        // rather than in onCreateDialog.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.channel_full_view_dialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // The dim amount is zero even with FLAG_DIM_BEHIND, so the window background set below
        // provides the backdrop instead.
        dialog.window?.setDimAmount(0f)
        dialog.window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        dialog.window?.setWindowAnimations(R.style.anim_menu_chatroom)
        dialog.window?.setBackgroundDrawableResource(R.color.C14_Black_50)
        dialog.window?.setGravity(Gravity.BOTTOM)
        // MATCH_PARENT in both directions makes the window cover the screen, with the content
        // anchored to the bottom by the gravity above.
        dialog.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        //虚拟键适配
        if (DeviceUtils.hasNavigationBar()) {
            dialog.window?.navigationBarColor = ResUtils.getColor(R.color.C13_Black)
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.layout_gift_effect_switch_menu, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Order matters: initView sets isChatRoom, which update and updateModel depend on, and
        // initData loads the stored values before updateUI draws them. Listeners are bound last,
        // after the first draw.
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
        updateUI()
        bindSwitches(view)
    }

    /**
     * Sets every flag, including the chat-room ones, even outside a chat room. update() then
     * recomputes shieldAll, and outside a chat room only the slight and show flags are persisted.
     */
    private fun clickAll(open: Boolean) {
        Logger.info(TAG, "clickAll open = $open")
        shieldAll = open
        shieldSlight = open
        shieldShow = open
        shieldAvatarEffect = open
        shieldBgEffect = open
        update()
    }

    private fun bindSwitches(view: View) {
        // Each listener changes one flag and then calls update(), which also redraws the other
        // switches. The all, slight and show listeners additionally report the new state under a
        // fixed id.
        view.findViewById<SlideSwitch>(R.id.radio_all).setSlideListener(object : SlideSwitch.SlideListener {
            override fun open() {
                clickAll(true)
                WellatoReporter.reportSwitch("60134594", true)
            }

            override fun close() {
                clickAll(false)
                WellatoReporter.reportSwitch("60134594", false)
            }
        })

        view.findViewById<SlideSwitch>(R.id.radio_slight).setSlideListener(object : SlideSwitch.SlideListener {
            override fun open() {
                shieldSlight = true
                update()
                WellatoReporter.reportSwitch("60134595", true)
            }

            override fun close() {
                shieldSlight = false
                update()
                WellatoReporter.reportSwitch("60134595", false)
            }
        })
        view.findViewById<SlideSwitch>(R.id.radio_show).setSlideListener(object : SlideSwitch.SlideListener {
            override fun open() {
                shieldShow = true
                update()
                WellatoReporter.reportSwitch("60134596", true)
            }

            override fun close() {
                shieldShow = false
                update()
                WellatoReporter.reportSwitch("60134596", false)
            }
        })

        // The avatar and background switches send no report, and initView reveals their rows only
        // in chat rooms.
        view.findViewById<SlideSwitch>(R.id.radio_avatar_effect).setSlideListener(object : SlideSwitch.SlideListener {
            override fun open() {
                shieldAvatarEffect = true
                update()
            }

            override fun close() {
                shieldAvatarEffect = false
                update()
            }
        })

        view.findViewById<SlideSwitch>(R.id.radio_bg_effect).setSlideListener(object : SlideSwitch.SlideListener {
            override fun open() {
                shieldBgEffect = true
                update()
            }

            override fun close() {
                shieldBgEffect = false
                update()
            }
        })
    }

    private fun initData() {
        // Each read falls back to false when no ShieldConfigService is available. shieldAll is
        // taken straight from the service here, so it can disagree with the per-kind flags until
        // the first update().
        shieldAll = DartsApi.getDartsNullable(ShieldConfigService::class.java)?.isShieldAll() ?: false
        shieldSlight = DartsApi.getDartsNullable(ShieldConfigService::class.java)?.isShieldSlight() ?: false
        shieldShow = DartsApi.getDartsNullable(ShieldConfigService::class.java)?.isShieldEnterShow() ?: false
        shieldAvatarEffect = DartsApi.getDartsNullable(ShieldConfigService::class.java)?.isShieldAvatarEffectShow() ?: false
        shieldBgEffect = DartsApi.getDartsNullable(ShieldConfigService::class.java)?.isShieldBgEffectShow() ?: false
        Logger.info(TAG, "initData: isAll=$shieldAll, " +
                "isSlight=$shieldSlight, " +
                "isShow=$shieldShow, " +
                "shieldAvatarEffect=$shieldAvatarEffect, " +
                "shieldBgEffect=$shieldBgEffect")
    }

    private fun initView() {
        val templateManager = ServiceLocator.get(ITemplateManager::class.java)
        // A missing template manager is treated as not being a chat room, so the extra rows stay
        // as the layout defines them.
        if (templateManager != null && templateManager.isChatRoom()) {
            Logger.info(TAG, "initView isChatRoom == true")
            view?.findViewById<View>(R.id.tv_avatar_effect)?.visibility = View.VISIBLE
            view?.findViewById<View>(R.id.tv_avatar_effect_head)?.visibility = View.VISIBLE
            view?.findViewById<View>(R.id.radio_avatar_effect)?.visibility = View.VISIBLE
            view?.findViewById<View>(R.id.tv_bg_effect)?.visibility = View.VISIBLE
            view?.findViewById<View>(R.id.tv_bg_effect_head)?.visibility = View.VISIBLE
            view?.findViewById<View>(R.id.radio_bg_effect)?.visibility = View.VISIBLE
            isChatRoom = true
        }
    }

    private fun update() {
        Logger.info(TAG, "update: isChatRoom=$isChatRoom, isSlight=$shieldSlight, isShow=$shieldShow, shieldAvatarEffect=$shieldAvatarEffect, shieldBgEffect=$shieldBgEffect")
        // Outside a chat room, slight=true and show=true with avatar=false give shieldAll=true. In
        // a chat room the same flags give false, because all four must be on.
        shieldAll = if (isChatRoom) {
            shieldSlight && shieldShow && shieldAvatarEffect && shieldBgEffect
        } else {
            shieldSlight && shieldShow
        }
        updateUI()
        updateModel()
    }

    private fun updateModel() {
        Logger.info(TAG, "updateModel: isAll=$shieldAll, isSlight=$shieldSlight, isChatRoom=$isChatRoom isShow=$shieldShow" +
                ", shieldAvatarEffect=$shieldAvatarEffect, shieldBgEffect=$shieldBgEffect")
        // Every write is a null-safe service lookup, so nothing is stored when the service is
        // absent, but the event below is still posted.
        DartsApi.getDartsNullable(ShieldConfigService::class.java)?.setShieldAllState(shieldAll)
        DartsApi.getDartsNullable(ShieldConfigService::class.java)?.setShieldSlightState(shieldSlight)
        DartsApi.getDartsNullable(ShieldConfigService::class.java)?.setShieldEnterShowState(shieldShow)

        // Outside a chat room, the service keeps its earlier avatar and background states even if
        // clickAll changed the local flags.
        if (isChatRoom) {
            DartsApi.getDartsNullable(ShieldConfigService::class.java)?.setShieldAvatarEffectShowState(shieldAvatarEffect)
            DartsApi.getDartsNullable(ShieldConfigService::class.java)?.setShieldBgEffectShowState(shieldBgEffect)
        }
        EventBus.getDefault().post(GiftEffectShieldChangedEvent())
    }

    private fun updateUI() {
        Logger.info(TAG, "updateUI: isChatRoom=$isChatRoom " +
                "isAll=$shieldAll, " +
                "isSlight=$shieldSlight, " +
                "isShow=$shieldShow, " +
                "shieldAvatarEffect=$shieldAvatarEffect, " +
                "shieldBgEffect=$shieldBgEffect")
        // The view is null once it has been destroyed, and the safe calls then make this a no-op.
        view?.findViewById<SlideSwitch>(R.id.radio_all)?.setState(shieldAll, false)
        view?.findViewById<SlideSwitch>(R.id.radio_slight)?.setState(shieldSlight, false)
        view?.findViewById<SlideSwitch>(R.id.radio_show)?.setState(shieldShow, false)
        view?.findViewById<SlideSwitch>(R.id.radio_avatar_effect)?.setState(shieldAvatarEffect, false)
        view?.findViewById<SlideSwitch>(R.id.radio_bg_effect)?.setState(shieldBgEffect, false)
    }
}
