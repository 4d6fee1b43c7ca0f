/*
 * A chat RecyclerView that hands sending, buffering, adapter setup, keyboard state and release to
 * a ChatManager chosen when it is built, and most public methods just forward to it. After release
 * the manager is null, so those calls do nothing and getters return their defaults. It also draws
 * a top fading edge whose strength follows the first item's scroll. On finger lift it briefly lets
 * horizontal scrolling through with overscroll off, and it keeps the last mode set outside that
 * moment.
 */
package com.yy.dreamer.lanririo.core.impl

import ConfigModule.ConfigService
import ServiceLocator2.ServiceLocator

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.annotation.IntRange
import androidx.recyclerview.widget.LinearLayoutManager

import com.yy.dreamer.lanririo.core.base.BaseChatAdapter
import com.yy.dreamer.lanririo.core.base.ChatManager
import com.yy.dreamer.lanririo.core.decorate.SmoothScrollLayoutManager
import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage
import com.yy.mobile.plugin.fennero.ui.widget.slip.RoomRecyclerView
import com.yy.peiwan.util.ImageLoader

/**
 * 绑定了公屏相关配置的RecyclerView
 *
 * @param T adapter与ViewHolder的联合泛型。
 */
class SimpleChatView<T: BaseChatAdapter?>@JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : RoomRecyclerView(context, attrs, defStyle) {
    /**
     * The fade depth in pixels; a value of zero turns the top fade off.
     */
    private var fadingEdgeLength = ImageLoader.dpToPx(70).toInt()
    private var chatManager: ChatManager? = null
    /**
     * The last overScrollMode set outside touch handling; -1 means none has been recorded.
     */
    private var savedOverScrollMode = -1
    /**
     * True only while the ACTION_UP branch runs, so setOverScrollMode leaves the temporary
     * OVER_SCROLL_NEVER unrecorded.
     */
    private var handlingTouch = false

    init {
        initView(context)
    }

    /**
     * 初始化公屏的配置。
     */
    private fun initView(context: Context) {
        // The merge-message config switch picks SimpleChatManagerV2; otherwise SimpleChatManager
        // is used.
        chatManager = if (ServiceLocator.get(ConfigService::class.java).getZWSwitchConfig().isChannelMergeMsgEnable) {
            SimpleChatManagerV2(context, this)
        } else {
            SimpleChatManager(context, this)
        }
        enableHorizontalSlide = true
        enableVerticalSlide = false
        // Records the starting mode so the first touch event has a value to restore.
        savedOverScrollMode = overScrollMode
    }

    /**
     * 清空内存中弹幕以及adapter中的项。
     */
    fun clear() {
        chatManager?.clear()
    }

    val isKeyBoardShow: Boolean
        get() = chatManager?.isKeyBoardShow ?: false

    fun release() {
        chatManager?.let {
            it.release()
            chatManager = null
        }
    }

    fun runToBottom() {
        chatManager?.runToBottom()
    }

    fun sendMultiMsg(datas: List<ChannelMessage?>?, ignoreBuffer: Boolean) {
        chatManager?.sendMultiMsg(datas, ignoreBuffer)

    }

    fun sendSingleMsg(msg: ChannelMessage?, ignoreBuffer: Boolean) {
        chatManager?.sendSingleMsg(msg, ignoreBuffer)
    }

    /**
     * 设置数据适配器。
     *
     * @param mBaseAdapter 弹幕的适配器。
     * @return 弹幕视图,用于链式调用。
     */
    fun setChatAdapter(mBaseAdapter: T?): SimpleChatView<*> {
        chatManager?.setAdapter(mBaseAdapter)
        return this
    }

    /**
     * 设置弹幕的显示缓冲时间
     *
     * @param bufferTime 弹幕显示的缓冲时间。
     * @return 弹幕视图,用于链式调用。
     */
    fun setBufferTime(@IntRange(from = 0) bufferTime: Int): SimpleChatView<*> {
        chatManager?.setBufferTime(bufferTime)
        return this
    }

    fun setUp() {
        chatManager?.setUp()
    }

    fun updateSingleMsg(msg: ChannelMessage?) {
        chatManager?.updateSingleMsg(msg)
    }

    override fun getBottomFadingEdgeStrength(): Float {
        return 0f
    }

    val firstVisibleIndex: Int
        get() = chatManager?.firstVisibleIndex ?: 0

    /**
     * 顶部渐变强度： 最底部内容不滚动时 0 ， 最底部内容滚动时强度随着滚动进度线性递增（可以参考Android原生顶部底部渐变），
     *
     * 当向下滚动不足 [fadingEdgeLength] 像素时仍返回渐变强度。（即内容全部显示后仍渐变内容顶部 [fadingEdgeLength] 像素）
     *
     * 将渐变强度限制在 50% 以上
     */
    override fun getTopFadingEdgeStrength(): Float {
        if (fadingEdgeLength == 0) {
            return 0f
        }
        // Only a SmoothScrollLayoutManager gets the custom fade; any other layout manager falls
        // back to the default strength.
        val manager: LinearLayoutManager = layoutManager as? SmoothScrollLayoutManager ?: return super.getTopFadingEdgeStrength()
        // Once item 0 is scrolled out of view, the fade is full.
        if (manager.findFirstVisibleItemPosition() != 0) return 1f
        val firstChild = manager.findViewByPosition(0) ?: return 0f
        val firstChildTop = firstChild.top - paddingTop
        if (firstChild.height == 0) return 0f
        // The strength is how far item 0 sits above the top padding divided by the fade depth,
        // kept within 0.5 to 1. For example, with a 200 px depth, 150 px above gives 0.75, and 0
        // px is raised to 0.5.
        return (-firstChildTop.toFloat() / fadingEdgeLength).coerceIn(0.5f, 1f)
    }

    /**
     * 抬起手指时临时允许横向滚动。
     */
    override fun onTouchEvent(e: MotionEvent): Boolean {
        // 恢复记录的 overScrollMode
        if (savedOverScrollMode != -1) {
            // Each touch event first puts back the saved mode, which undoes the OVER_SCROLL_NEVER
            // left over from the last lift.
            overScrollMode = savedOverScrollMode
        }

        if (e.action == MotionEvent.ACTION_UP) {
            // Horizontal scrolling is allowed only while the super call handles the lift, and is
            // turned off again right after.
            handlingTouch = true
            overScrollMode = OVER_SCROLL_NEVER
            chatManager?.setCanScrollHorizontally(true)
            val res = super.onTouchEvent(e)
            chatManager?.setCanScrollHorizontally(false)
            handlingTouch = false
            return res
        }
        return super.onTouchEvent(e)
    }

    /**
     * 设置键盘输入状态。
     *
     * @param isKeyBoardShow 键盘输入状态。
     */
    fun setKeyBoardShow(isKeyBoardShow: Boolean) {
        chatManager?.setKeyBoardShow(isKeyBoardShow)
    }

    /**
     *  跟踪 [overScrollMode] 的变化，处理触摸事件期间临时设置的值不记录。
     */
    override fun setOverScrollMode(overScrollMode: Int) {
        super.setOverScrollMode(overScrollMode)
        if (!handlingTouch) {
            savedOverScrollMode = overScrollMode
        }
    }

    companion object {
        private const val TAG = "SimpleChatView"
    }
}
