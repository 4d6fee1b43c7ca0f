/*
 * A bottom-bar button view with two ways to show an entity: type-20 entities are handed to a
 * ChannelBottomWidget presenter, while all other entities get a resized icon loaded straight into
 * the image view. The presenter is given this view and attached; the TaskButtonCallback overrides
 * (showImage, onShowTextTip, onVisible) are the entry points that redraw it. Window detach
 * releases the button, which cancels any running SVGA and detaches the presenter but keeps it. A
 * later reattach without a new setData binds that same presenter again.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.task

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.noober.background.view.BLConstraintLayout
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.yy.common.Image.ImageManager
import com.yy.common.Image.utils.Bs2ImgServiceUrlUtil
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.nano.EntityProto
import com.yy.mobile.plugin.fennero.ui.components.channelbottom.base.ChannelBottomWidget
import com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.task.config.ButtonImageConfig
import com.yy.mobile.util.log.Logger

open class ChannelTaskButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BLConstraintLayout(context, attrs, defStyleAttr), TaskButtonCallback {

    private val TAG = "ChannelTaskButton"

    /**
     * Survives release() so onAttachedToWindow can rebind it; it is only nulled when a non-task
     * entity arrives in setData.
     */
    private var presenter: ChannelBottomWidget? = null

    //状态
    private var isAttachToView: Boolean = false

    /**
     * When true, showImage strips the background, icon and SVGA from every config before binding.
     */
    var isInMenuRow: Boolean = false
        private set

    /**
     * This block runs before the findViewById initializers declared further down, so those lookups
     * find the inflated children.
     */
    init {
        LayoutInflater.from(context)
            .inflate(R.layout.channel_layout_task_bottom_button, this, true)
    }

    /**
     * A reused presenter is detached first, so the onAttach below never runs twice without a
     * detach between.
     */
    private fun bindPresenter(entity: EntityProto.Entity) {
        if (isTaskType(entity)) {
            if (presenter != null) {
                presenter?.onDetach()
            } else {
                Logger.i(TAG,"#taskcenter# create Presenter")
                presenter = ChannelBottomWidget.create(1)
            }
        }
        presenter?.updateView(this@ChannelTaskButton)
        presenter?.onAttach()
    }

    /**
     * Property initializers run in declaration order, after the inflate in init above; moving them
     * above it would leave these null.
     */
    private var textTipView: TextView? = findViewById(R.id.task_button_text_tip)
    private var imageView: ImageView? = findViewById(R.id.task_button_image)
    private var svgaView: SVGAImageView? = findViewById(R.id.task_button_svga)

    /**
     * Type 20 is the only type that takes the presenter path in setData.
     */
    private fun isTaskType(entityProto: EntityProto.Entity) =
        entityProto.type == 20

    override fun isAttachToView() = isAttachToView

    /**
     * The view is reset to image-only on every call, so tip text and SVGA from a previous entity
     * never linger.
     */
    open fun setData(data: EntityProto.Entity) {
        Logger.i(TAG, "setData(${data.type}-${data.icon})")
        isAttachToView = true

        imageView?.visibility = View.VISIBLE
        textTipView?.visibility = View.GONE
        svgaView?.visibility = View.GONE

        val isTask = isTaskType(data)
        if (isTask) {
            bindPresenter(data)
        } else {
            presenter?.onDetach()
            presenter = null
            // Clears the old icon first so a slow load does not leave the previous entity's image
            // showing.
            imageView?.setImageDrawable(null)
            ImageManager.instance().loadImage(
                Bs2ImgServiceUrlUtil.getResizedUrl(
                    data.icon, 100
                ), imageView, -1
            )
        }
    }

    fun setInMenuRow(value: Boolean) {
        isInMenuRow = value
    }

    /**
     * Sets the cancel flag on the current config so its SVGA callbacks stop, while the presenter
     * reference is kept for reattachment.
     */
    fun release() {
        currentConfig?.svgaCancelled = true
        isAttachToView = false
        presenter?.onDetach()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        release()
    }

    /**
     * A view back in its window without a new setData (a menu cell reattached from its list's
     * cache) takes up the presenter it was released from again.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // isAttachToView is false only before the first setData or after release, and a presenter
        // exists only once a task entity was bound.
        if (!isAttachToView && presenter != null) {
            isAttachToView = true
            presenter?.updateView(this)
            presenter?.onAttach()
        }
    }

    override fun onShowBubble(bubbleContent: String) {

    }

    override fun onProgress(progress: Float) {
    }

    override fun showImage(config: ButtonImageConfig) {
        val thisTime = System.currentTimeMillis()
        val finalConfig = if (isInMenuRow) {
            config.copy(
                bgUrl = null, iconUrl = null, svga = null
            )
        } else {
            config
        }
        Logger.i(
            TAG, "#taskcenter##taskbtn# ${hashCode()} isInMenuRow：$isInMenuRow showImage:${finalConfig}"
        )

        // Identical configs within one second are dropped; e.g. the same config at 0 ms and 600 ms
        // binds once, but at 1200 ms it binds again. With currentConfig starting null, the first
        // call always passes.
        if (currentConfig == finalConfig && thisTime - lastShowTime < 1000) {
            Logger.i(TAG, "#taskcenter##taskbtn# ${hashCode()} ButtonImageConfig not change and time min")
            return
        }
        lastShowTime = System.currentTimeMillis()

        // The outgoing config is flagged before it is replaced, so its animation cannot draw over
        // the new one.
        currentConfig?.svgaCancelled = true
        currentConfig = finalConfig
        // bindViews needs non-null image and tip views; the SVGA view may be null.
        if (imageView != null && textTipView != null) {
            currentConfig?.bindViews(
                null, imageView!!, textTipView!!, svgaView, SVGAParser.shareParser()
            )
        }
    }

    override fun onShowTextTip(text: String, textBgRes: Int?) {
        Logger.i(TAG, "#taskcenter##taskbtn# ${hashCode()} onShowTextTip:$text")
        textTipView?.text = text
        // A null background leaves the tip's previous background in place.
        textBgRes?.let {
            textTipView?.setBackgroundResource(it)
        }
        textTipView?.visibility = if (TextUtils.isEmpty(text)) View.GONE else View.VISIBLE
    }

    override fun onVisible(show: Boolean) {
        Logger.i(TAG, "#taskcenter##taskbtn# onVisible:$show")
        visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun onProgressHide() {
    }

    override fun onClick(config: Config) {}

    private var currentConfig: ButtonImageConfig? = null
    private var lastShowTime = 0L
}
