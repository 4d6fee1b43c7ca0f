/*
 * A dialog fragment that shows web cards in a horizontal, page-snapping list. Callers set the
 * cards, height and start index before it is shown. onCreateView builds the list from those values
 * and onStart sizes the window. The binder is bound in onCreate and unbound in onDestroy, and it
 * delivers FetchSubChInfoEventArgs, which rebinds the shown cards.
 */
package com.yy.mobile.plugin.fennero.ui.components.rechargedialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import channelargs.FetchSubChInfoEventArgs
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.core.channel.entity.WebListInfo
import com.yy.mobile.util.log.Logger

/**
 * 充值/首充网页卡片弹窗：横向排列的网页卡片（[WebViewCardAdapter]），可定位到某一张。
 * 充值结果刷新（[FetchSubChInfoEventArgs]）时重新加载卡片。
 */
class WebContainerComponent : AppCompatDialogFragment(), EventCompat {

    /** 要展示的网页卡片 */
    var webInfos: List<WebListInfo>? = null

    /** 弹窗高度（像素），不大于 0 时按内容高度 */
    var webSize: Int = -1

    /**
     * Read only in onCreateView, so setting it after the view exists has no effect.
     */
    private var selectIndex: Int = -1
    private var adapter: WebViewCardAdapter? = null
    private var eventBinder: EventBinder? = null

    /**
     * webInfos is read once in onCreateView. A list set afterwards does not reach the adapter, and
     * the refresh in onFetchSubChInfoEvent rebinds the list the adapter was given.
     */
    fun setWebList(list: List<WebListInfo>?) {
        webInfos = list
    }

    fun setUrl(list: List<WebListInfo>?) = setWebList(list)

    fun setHeight(height: Int) {
        webSize = height
    }

    /** 打开时定位到第 [index] 张卡片，-1 表示不定位 */
    fun setSelectIndex(index: Int) {
        selectIndex = index
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding lives from onCreate to onDestroy, longer than the view. Before onCreateView,
        // adapter is null and the safe call skips the refresh.
        onEventBind()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val cardAdapter = WebViewCardAdapter().apply { setWebCardData(webInfos ?: emptyList()) }
        adapter = cardAdapter
        val list = RecyclerView(inflater.context).apply {
            layoutManager = LinearLayoutManager(inflater.context, LinearLayoutManager.HORIZONTAL, false)
            addItemDecoration(WebViewCardDecoration())
            this.adapter = cardAdapter
        }
        // The list settles centred on one card after each fling.
        PagerSnapHelper().attachToRecyclerView(list)
        val count = webInfos?.size ?: 0
        // An out-of-range index, including the -1 default, leaves the list at its start: with 3
        // cards, index 3 is ignored and index 2 scrolls to the last card.
        if (selectIndex in 0 until count) {
            list.scrollToPosition(selectIndex)
        }
        return list
    }

    override fun onStart() {
        super.onStart()
        // The dialog window exists by onStart, so it is sized here. Its width always matches the
        // parent, and its background is made transparent.
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, if (webSize > 0) webSize else ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    fun onFetchSubChInfoEvent(args: FetchSubChInfoEventArgs) {
        Logger.info(TAG, "onFetchSubChInfoEvent reload cards")
        // Only rebinds the existing items; the card list itself is not replaced.
        adapter?.notifyDataSetChanged()
    }

    override fun onDestroy() {
        super.onDestroy()
        onEventUnBind()
    }

    override fun onEventBind() {
        // Created on the first bind and reused by later ones.
        if (eventBinder == null) {
            eventBinder = RechargeWebContainerEventProxy()
        }
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        eventBinder?.unBindEvent()
    }

    companion object {
        private const val TAG = "WebContainerComponent"
    }
}
