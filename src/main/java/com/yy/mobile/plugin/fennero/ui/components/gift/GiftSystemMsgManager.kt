/*
 * Shows a notice view, hidden by default, inside a fragment's gift UI. It fills the view from a
 * list of JSON segments of plain text and clickable links, and hides it after a timeout or a link
 * click. initView stores the context and fragment, inflates the view once, and observes the view
 * model's description data on the fragment's view lifecycle: a non-null value calls show and null
 * calls hide. show binds the text, makes the view visible and schedules hideJob, which hide and
 * destroy cancel. destroy detaches the view and drops its references.
 */
package com.yy.mobile.plugin.fennero.ui.components.gift

import app.gift.view.GiftSystemMsgViewProvider as GiftSystemMsgHost
import linkrouter.LinkRouter
import android.content.Context
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.duowan.mobile.basemedia.watchlive.newslide.removeFromParent
import com.google.gson.JsonElement
import com.yy.mobile.dreamer.baseapi.common.CommonConfig
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.lifecycle.FragmentViewModels
import com.yy.mobile.plugin.fennero.ui.components.gift.viewmodel.GiftLimitNoticeViewModel
import com.yy.mobile.util.log.LogUtil
import com.yy.peiwan.util.TextSpanBuilder
import com.garvato.core.newmessage.bean.NewMsgLimitNoticeInfo
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * <p> 礼物系统消息管理器</p>
 */
class GiftSystemMsgManager : GiftSystemMsgHost {

    companion object {
        private const val TAG = "GiftSystemMsgManager"

        /**
         * JSON keys and type values expected in each description segment; segments with any other
         * type are skipped.
         */
        private const val TYPE_TEXT = "text"
        private const val TYPE_LINK = "link"
        private const val KEY_TYPE = "type"
        private const val KEY_URL = "url"
        private const val KEY_CONTENT = "content"
    }

    /**
     * Used by bindText for building spans and opening links; null after destroy.
     */
    private var context: Context? = null
    private var owner: Fragment? = null
    private var container: ViewGroup? = null

    private var rootView: View? = null
    private var messageView: TextView? = null

    /**
     * At most one pending auto-hide, because delayHide cancels the previous job before launching a
     * new one.
     */
    private var hideJob: Job? = null
    private var viewModel: GiftLimitNoticeViewModel? = null

    fun initView(context: Context, owner: Fragment, container: ViewGroup) {
        this.context = context
        this.owner = owner
        this.container = container
        // The host may already have built the view through createGiftSystemMsgView, so the
        // existing view is reused.
        if (rootView == null) {
            createGiftSystemMsgView(context)
        }
        initViewModel()
    }

    private fun initViewModel() {
        val fragment = owner ?: return
        viewModel = FragmentViewModels.providerOf(fragment).get(GiftLimitNoticeViewModel::class.java)
        // Reading viewLifecycleOwner requires the fragment's view to exist, so initView must run
        // after that view is created.
        viewModel?.descriptionData?.observe(fragment.viewLifecycleOwner, Observer { info ->
            if (info != null) show(info) else hide()
        })
    }

    override fun createGiftSystemMsgView(context: Context): View? {
        if (rootView == null) {
            this.context = context
            // Inflated without a parent because the returned view is attached by the caller; it
            // stays GONE until show succeeds.
            rootView = LayoutInflater.from(context).inflate(R.layout.layout_gift_system_msg_guide, null, false)
            rootView?.visibility = View.GONE
            messageView = rootView?.findViewById(R.id.tv_gift_system_msg)
        }
        if (rootView == null) {
            LogUtil.info(TAG, "mRootView is null")
        }
        return rootView
    }

    fun show(msg: NewMsgLimitNoticeInfo?) {
        val description = msg?.description
        if (rootView == null || msg == null || description == null) {
            LogUtil.info(TAG, "show failed, mRootView is null")
            return
        }
        // If binding fails, visibility and any pending hide stay as they were.
        if (!bindText(messageView, description)) return
        rootView?.visibility = View.VISIBLE
        // duration is in seconds, for example 5 gives a 5000 ms delay.
        delayHide(msg.duration)
    }

    private fun bindText(tv: TextView?, description: List<JsonElement>): Boolean {
        if (tv == null) return false

        val builder = TextSpanBuilder.of(context)
        // asString throws when a value is an object or array. On failure the old text stays, and
        // show does not make the view visible.
        return try {
            for (element in description) {
                // Elements that are not objects, and objects whose type is missing or unknown, add
                // nothing to the text.
                if (!element.isJsonObject) continue

                val obj = element.asJsonObject
                val content = obj.get(KEY_CONTENT)?.asString ?: ""

                when (obj.get(KEY_TYPE)?.asString) {
                    TYPE_TEXT -> {
                        builder.appendText(
                            content,
                            1074069526,
                            R.color.gift_limit_notice_text_color,
                            false
                        )
                    }
                    TYPE_LINK -> {
                        val url = obj.get(KEY_URL)?.asString ?: ""
                        // A config flag chooses between two link colors.
                        val color = if (CommonConfig.useAltColor()) {
                            R.color.color_25D4F7
                        } else {
                            R.color.consume_limit_count
                        }
                        builder.appendLink(
                            content,
                            1074069526,
                            color,
                            false
                        ) {
                            LogUtil.info(TAG, "onLinkClick:$it")
                            // With an empty url a tap is only logged and the notice stays visible.
                            if (url.isNotEmpty()) {
                                LinkRouter.open(context, url)
                                hide()
                            }
                        }
                    }
                }
            }

            tv.text = builder.build()
            // Needed so the link spans receive taps.
            tv.movementMethod = LinkMovementMethod.getInstance()
            true
        } catch (e: Exception) {
            LogUtil.error(TAG, "bindText error:$description", e)
            false
        }
    }

    private fun delayHide(duration: Long) {
        cancelDelayHide()
        // The job lives in the fragment's lifecycleScope and ends with it; with no owner, no
        // auto-hide is scheduled.
        hideJob = owner?.lifecycleScope?.launch {
            // A zero or negative duration makes delay return at once, so the view hides right
            // away.
            delay(duration * 1000)
            if (rootView?.visibility == View.VISIBLE) {
                LogUtil.info(TAG, "delayHide triggered")
                hide()
            }
        }
    }

    private fun cancelDelayHide() {
        hideJob?.takeIf { !it.isCancelled }?.cancel()
    }

    private fun hide() {
        cancelDelayHide()
        rootView?.visibility = View.GONE
    }

    fun destroy() {
        LogUtil.info(TAG, "destroy")
        cancelDelayHide()
        rootView?.removeFromParent()
        owner = null
        context = null
        // Clearing the view model's notice is gated by a config flag; the local reference is
        // dropped either way.
        if (CommonConfig.isClearNoticeEnabled()) {
            viewModel?.clearNotice()
        }
        viewModel = null
        container = null
    }
}
