/*
 * Registers live-room views with a LevelAnimController under four Priority groups, then starts
 * their appear animation. The animation starts when the container finishes setup or when a
 * PreJoinChannelEvent arrives. onCreate must run first: it binds the event, decides once whether
 * the feature is on, creates the controller and registers the views. When the feature is off,
 * registering and triggering do nothing. Each trigger restarts the controller and arms a
 * main-thread timeout that cancels and resets it if no end callback arrives. onDestroy unbinds,
 * drops pending callbacks and releases the controller.
 */
package com.duowan.mobile.basemedia.watchlive.newslide.levelanim

import levelanim.LevelAnimController

import ServiceLocator2.ServiceLocator

import miniapp.MiniAppState

import app.live.network.MicCardService

import com.duowan.mobile.basemedia.watchlive.newslide.levelanim.PreJoinChannelEvent

import android.animation.Animator
import android.os.Handler
import android.os.Looper
import android.view.View

import com.duowan.mobile.basemedia.levelanim.Priority
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.common.util.AppContextHolder
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.ui.utils.DensityUtil
import com.yy.mobile.util.log.Logger

class ComponentAppearAnimCtrl : EventCompat,ComponentLifecycle {

    /**
     * Set once in onCreate; gates every register and trigger call, so it must be set before
     * bindLevelPriorities runs.
     */
    private var enableAppearOpt = false
    private var animController:LevelAnimController? = null
    private var eventBinder:EventBinder? = null
    /**
     * Once true, onContainerInitDone no longer triggers the animation.
     */
    var triggerWhenEntryChannel = false
    /**
     * Main-looper handler holding the timeout; cleared wholesale when the animation ends and on
     * destroy.
     */
    private var handler:Handler = Handler(Looper.getMainLooper())

    private var tag = "ComponentAppearAnimCtrl"

    /**
     * Views given the same Priority constant form one group. All of them use alpha except the chat
     * emotion view, which is looked up from the window's root view and translated from
     * getAnimDistance() to 0.
     */
    private fun bindLevelPriorities(root:View) {
        configAlphaAnim(root.findViewById(R.id.basic_live_program_component), Priority.PRIORITY_1)
        configAlphaAnim(root.findViewById(R.id.basic_live_online_audience_component), Priority.PRIORITY_1)

        configAlphaAnim(root.findViewById(R.id.basic_fake_layout_bottom_component), Priority.PRIORITY_1)
        configAlphaAnim(root.findViewById(R.id.basic_live_seft_defind_component), Priority.PRIORITY_1)
        configTransYAnim(root.rootView.findViewById(R.id.basic_live_chat_emotion_component),
                Priority.PRIORITY_1,getAnimDistance(),0f)

        configAlphaAnim(root.findViewById(R.id.basic_live_content_recommend), Priority.PRIORITY_2)
        configAlphaAnim(root.findViewById(R.id.basic_live_free_mic_component), Priority.PRIORITY_2)
        configAlphaAnim(root.findViewById(R.id.basic_live_host_mic_component), Priority.PRIORITY_2)
        configAlphaAnim(root.findViewById(R.id.second_video_userinfo_component), Priority.PRIORITY_2)
        configAlphaAnim(root.findViewById(R.id.basic_textsticker), Priority.PRIORITY_2)
        configAlphaAnim(root.findViewById(R.id.basic_live_custom_func_component), Priority.PRIORITY_2)
        configAlphaAnim(root.findViewById(R.id.basic_live_notice_component), Priority.PRIORITY_2)
        configAlphaAnim(root.findViewById(R.id.slide_live_focus_list_component), Priority.PRIORITY_2)

        configAlphaAnim(root.findViewById(R.id.basic_live_bussiness_component), Priority.PRIORITY_3)
        configAlphaAnim(root.findViewById(R.id.basic_live_union_activity_component), Priority.PRIORITY_3)

        configAlphaAnim(root.findViewById(R.id.basic_channel_pk_component), Priority.PRIORITY_4)
        configAlphaAnim(root.findViewById(R.id.basic_plugincenter_container_component), Priority.PRIORITY_4)
        configAlphaAnim(root.findViewById(R.id.basic_pk_bar_component), Priority.PRIORITY_4)
        configAlphaAnim(root.findViewById(R.id.layout_racing_track), Priority.PRIORITY_4)
        configAlphaAnim(root.findViewById(R.id.basic_new_user_voice_component), Priority.PRIORITY_4)
        configAlphaAnim(root.findViewById(R.id.layout_undercover), Priority.PRIORITY_4)
    }


    /**
     * Screen width minus 155 dp in pixels: on a 1080-pixel-wide screen where dip2px(155f) returns
     * 465, this gives 615.
     */
    private fun getAnimDistance():Float {
        val context = AppContextHolder.getInstance().context
        return (DensityUtil.getScreenWidth(context) - DensityUtil.dip2px(155f,context)).toFloat()
    }

    private val timeoutRunnable = Runnable {
        this@ComponentAppearAnimCtrl.onTimeout()
    }
    /**
     * Fires 2500 ms plus the trigger delay after a start whose end callback never came; it cancels
     * the animation, then resets the controller.
     */
    private fun onTimeout() {
        Logger.info(tag,"time out, and show")
        animController?.cancelAnimation()
        animController?.resetState()
    }

    /**
     * Hands the view to the controller only when the feature is on; before the controller exists,
     * the safe call skips it.
     */
    fun configAlphaAnim(target: View,priority: Priority) {
        Logger.info(tag,"configAlphaAnim")
        if (enableAppearOpt) {
            animController?.applyAlphaAnim(target,priority,enableAppearOpt)
        }
    }

    fun configTransYAnim(target: View,priority: Priority,fromY:Float,toY:Float) {
        Logger.info(tag,"configTransYAnim")
        if (enableAppearOpt) {
            animController?.applyTransYAnim(target,priority,fromY,toY,enableAppearOpt)
        }
    }

    /**
     * True only when MicCardService.enableSlide() is false and the app is not in mini-app state;
     * with slide enabled, the result is false whatever the mini-app state.
     */
    fun isEnableComponentAppearOpt():Boolean {
        val isSupport = !ServiceLocator.getService(MicCardService::class.java).enableSlide()
        val isFromMini = MiniAppState.isMiniApp()
        val enable = isSupport && !isFromMini
        Logger.info(tag,"isEnableComponentAppearOpt isSupport=$isSupport isFromMini=$isFromMini enable=$enable")
        return enable
    }

    /**
     * Starts the appear animation with a 1000 ms delay, so its timeout is armed for 3500 ms.
     */
    @BusEvent(sync = true)
    fun onPreJoinChannel(event: PreJoinChannelEvent?) {
        Logger.info(tag,"onPreJoinChannel")
        triggerAppearAnim(1000)
    }

    /**
     * State is reset and the animation is rebuilt before starting. The timeout is posted before
     * startAppear so that the end callback can remove it. With delayTime 0 the timeout fires at
     * 2500 ms; with 1000 it fires at 3500 ms.
     */
    fun triggerAppearAnim(delayTime:Long) {
        Logger.info(tag,"triggerAppearAnim enable=$enableAppearOpt")
        if (enableAppearOpt) {
            animController?.resetState()
            animController?.initAnimation();
            handler.postDelayed(timeoutRunnable,2500 + delayTime)
            animController?.startAppear(delayTime,object:Animator.AnimatorListener{
                override fun onAnimationStart(animation: Animator?) {
                    Logger.info(tag,"onAnimation==Start")
                }

                override fun onAnimationEnd(animation: Animator?) {
                    Logger.info(tag,"onAnimation==End")
                    // Removes every callback on this handler, including timeouts posted by this
                    // trigger or earlier ones.
                    handler.removeCallbacksAndMessages(null)
                }

                override fun onAnimationRepeat(animation: Animator?) {

                }

                override fun onAnimationCancel(animation: Animator?) {
                    Logger.info(tag,"onAnimation==Cancel")
                }

            })
        }
    }

    /**
     * Triggers at most once with no delay, then sets the flag so later container callbacks skip
     * it.
     */
    override fun onContainerInitDone() {
        Logger.info(tag,"onContainerInitDone isTriggerWhenEntryChannel=$triggerWhenEntryChannel")
        if (!triggerWhenEntryChannel) {
            triggerAppearAnim(0)
            triggerWhenEntryChannel = true
        }
    }

    /**
     * enableAppearOpt and the controller must both be set before bindLevelPriorities, because each
     * config call checks them.
     */
    override fun onCreate(root: View) {
        onEventBind()
        enableAppearOpt = isEnableComponentAppearOpt()
        Logger.info(tag,"onCreate isEnableAppearOpt=$enableAppearOpt")
        animController = LevelAnimController()
        bindLevelPriorities(root)

    }

    /**
     * Removing the pending timeout keeps it from acting on the released controller.
     */
    override fun onDestroy() {
        Logger.info(tag,"onDestroy")
        onEventUnBind()
        handler.removeCallbacksAndMessages(null)
        animController?.release()
    }

    /**
     * The proxy is created once and reused, so binding again after an unbind uses the same binder.
     */
    override fun onEventBind() {
        if (eventBinder==null) {
            eventBinder = PreJoinChannelEventProxy()
        }
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        eventBinder?.unBindEvent()
    }

}
