/*
 * Shows a user card's gift hall entrance: a row of gift icons, or a prompt when there are none,
 * plus a lit-versus-total count. Data comes either from a network request by user id or straight
 * from a caller, and both paths end in renderGiftHall. The request runs on the IO scheduler and is
 * delivered on the main thread. Its subscription is cleared when the view leaves the window, so a
 * late response is not rendered.
 */
package com.yy.dreamer.usercard.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import belmerio.GiftHallEntranceApi
import com.noober.background.view.BLConstraintLayout
import com.yy.common.Image.ImageManager
import com.yy.common.http.HttpServiceFactory
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.config.BasicConfig
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.uri.bean.WeekGiftShowEntranceData
import com.yy.mobile.plugin.fennero.core.uri.bean.WeekGiftShowEntranceVo
import com.yy.mobile.plugin.fennero.core.utils.ChannelUrlProvider
import com.yy.mobile.util.log.Logger
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class GiftHallSimpleView : BLConstraintLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private val logTag = "GiftHallSimpleView"

    /**
     * Holds the subscriptions from setUp(uid); clear() disposes them but keeps the container
     * usable, so a re-attached view can start new requests.
     */
    private val disposables = CompositeDisposable()

    private var entranceData: WeekGiftShowEntranceVo? = null

    /**
     * Inflates the layout into this view, so the child ids looked up in renderGiftHall resolve
     * here; clipChildren off lets children draw past its bounds.
     */
    init {
        optimizationLevel = 64
        clipChildren = false
        LayoutInflater.from(context).inflate(R.layout.layout_channel_user_card_gift_hall, this, true)
    }

    private fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    /**
     * Runs on the main thread; a response whose inner data is null is only logged and leaves the
     * display as it was.
     */
    private fun onGiftHallLoaded(data: WeekGiftShowEntranceData) {
        Logger.info(logTag, "getGiftHallInfo data: $data")
        val giftHall = data.data
        if (null != giftHall) {
            entranceData = giftHall
            renderGiftHall(giftHall)
        }
    }

    private fun onGiftHallError(e: Throwable) {
        Logger.info(logTag, "getGiftHallInfo error: $e")
    }

    @SuppressLint("SetTextI18n")
    private fun renderGiftHall(giftHall: WeekGiftShowEntranceVo) {
        val llGiftShowList = findViewById<ViewGroup>(R.id.ll_gift_show_list)
        val tvGiftGotoMark = findViewById<View>(R.id.tv_gift_goto_mark)
        val ivGiftIconFinish = findViewById<View>(R.id.iv_gift_icon_finish)
        val tvGiftMarkNum = findViewById<TextView>(R.id.tv_gift_mark_num)

        // Icons from an earlier render are removed first, so a second setUp replaces the row
        // instead of appending to it.
        llGiftShowList?.run {
            removeAllViews()
        }

        if (giftHall.precious.isEmpty()) {
            tvGiftGotoMark.visibility = View.VISIBLE
            llGiftShowList.visibility = View.GONE
        } else {
            tvGiftGotoMark.visibility = View.GONE
            llGiftShowList.visibility = View.VISIBLE
            var i = 0

            giftHall.precious.forEach {
                // Only the first four gifts get an icon
                if (i >= 4) {
                    // This only skips the current element, so the loop still walks the whole list
                    // but adds nothing past the fourth icon.
                    return@forEach
                }

                val giftIcon = ImageView(context)
                ImageManager.getInstance().loadImage(it.icon, giftIcon, -1)
                // Sizes are in dp, converted with the app's display density
                val iconSize = 32f
                // Icons are 32dp square, e.g. 96 by 96 pixels at density 3.0; density comes from
                // the app context's resources, falling back to system resources when either is
                // null.
                val layoutParams = LinearLayout.LayoutParams(
                    ((BasicConfig.getInstance()?.appContext?.resources
                        ?: Resources.getSystem()).displayMetrics.density * iconSize).toInt(),
                    (iconSize * (BasicConfig.getInstance()?.appContext?.resources
                        ?: Resources.getSystem()).displayMetrics.density).toInt()
                ).apply {
                    // Each icon after the first gets an 8dp start margin as the gap, 24px at
                    // density 3.0, so the row has no leading gap.
                    if (i != 0) {
                        val iconMargin = 8f
                        marginStart = (iconMargin * (BasicConfig.getInstance()?.appContext?.resources
                            ?: Resources.getSystem()).displayMetrics.density).toInt()
                    }
                }
                llGiftShowList.addView(giftIcon, layoutParams)

                i++
            }
        }

        // The finish mark appears once lit gifts reach or pass the total, e.g. 5 of 5; below that
        // INVISIBLE keeps its space so the layout does not shift.
        if (giftHall.lightGiftCount >= giftHall.totalGiftCount) {
            ivGiftIconFinish.visibility = View.VISIBLE
            tvGiftMarkNum.visibility = View.VISIBLE
        } else {
            ivGiftIconFinish.visibility = View.INVISIBLE
            tvGiftMarkNum.visibility = View.VISIBLE
        }

        tvGiftMarkNum.text = "${giftHall.lightGiftCount}/${giftHall.totalGiftCount}"
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        disposables.clear()
    }

    /**
     * Each call starts a new request and adds its subscription; earlier requests are not
     * cancelled.
     */
    fun setUp(uid: Long) {
        Logger.info(logTag, "setUp uid: $uid, me: ${LoginHelper.getCurrentUid()}")
        HttpServiceFactory.getInstance()
            .getService(
                ChannelUrlProvider.appUrl(),
                GiftHallEntranceApi::class.java
            )
            .getGiftHallEntrance(uid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::onGiftHallLoaded, this::onGiftHallError)
            ?.let {
                addDisposable(it)
            }
    }

    /**
     * Renders caller-supplied data at once with no request; call it on the main thread since it
     * touches views.
     */
    fun setUp(data: WeekGiftShowEntranceVo) {
        entranceData = data
        renderGiftHall(data)
    }
}
