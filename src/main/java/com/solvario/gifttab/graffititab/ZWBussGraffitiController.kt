/*
 * Connects a graffiti drawing view to the host gift panel through a GraffitiControllerListener.
 * Construction first configures GraffitiKit and then builds a ZWGraffitiController whose callbacks
 * update the amount, send button and price tip, but only while the listener reports the graffiti
 * tab as checked. Sending turns the drawing into SVGA data, uploads it through the listener, reads
 * the JSON reply and asks the listener to send the gift, showing a toast on any failure.
 * selectedGiftId is written by the price-tip callback and read by the send path, and release()
 * tears everything down.
 */
package com.solvario.gifttab.graffititab

import android.content.Context
import android.graphics.Bitmap
import app.animation.ShakeAnimationStrategy
import app.svga.upload.MovieData
import app.svga.upload.UploadResult
import com.duowan.yylove.graffitikit.BitmapLoader
import com.duowan.yylove.graffitikit.GraffitiKit
import com.yy.mobile.config.BasicConfig
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.widget.toast.DialogManager
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.text.DecimalFormat
import org.json.JSONException
import org.json.JSONObject

class ZWBussGraffitiController(
    private val mContext: Context,
    private val graffitiView: ZWGraffitiView,
    private val listener: GraffitiControllerListener
) {

    /**
     * With no integer digit in the pattern, values under one lose the leading zero: 0.5 formats as
     * ".5" and 2.0 as "2.0".
     */
    private val priceFormat = DecimalFormat(".0")

    /**
     * Holds each upload subscription made by sendGraffitiGift so release() can cancel any that are
     * still pending.
     */
    private val disposables = CompositeDisposable()

    //礼物tab 选中礼物id
    private var selectedGiftId = 0

    //涂鸦管理类
    private var graffitiController: ZWGraffitiController? = null

    init {
        // GraffitiKit is set up before ZWGraffitiController is created, and bitmap requests are
        // routed to getBitmapSingle.
        GraffitiKit.setUp(
            GraffitiLogger(),
            BasicConfig.getInstance().rootDir.toString(),
            object : BitmapLoader {
                override fun loadBitmap(url: String, width: Int, height: Int): Single<Bitmap> {
                    return getBitmapSingle(url, width, height)
                }
            }
        )
        graffitiController = ZWGraffitiController(graffitiView).also {
            it.onGraffitiResult = { _, pos ->
                if (listener.isCheckGraffitiTab()) {
                    // A position of 0 is shown as 1, so the amount is never zero, and sending is
                    // enabled only from 10 up: position 0 shows 1 with the button off, and
                    // position 12 turns it on.
                    var curPos = pos
                    if (pos == 0) {
                        curPos = 1
                    }
                    listener.updateAmount(curPos)
                    listener.updateSendBtn(curPos >= 10)
                }
            }
            it.onCloseEvent = {
                listener.onCloseEvent()
            }
            it.onCalculatePriceTipRes = setOnPriceTipListener@{ itemId, index ->
                if (listener.isCheckGraffitiTab()) {
                    // This is the only place selectedGiftId is set, so sendGraffitiGift fails
                    // until this callback has run with a positive id.
                    selectedGiftId = itemId.toInt()
                    var price = ""
                    listener.getCurrentGiftInfo(selectedGiftId)?.let {
                        val money = it.second
                        val am = index
                        // Example: index 20 at a money value of 100 gives 20 * 100 / 1000 = 2.0,
                        // formatted as "2.0".
                        val needPrice = am * money * 1.0f / 1000
                        val giftPrice = priceFormat.format(needPrice.toDouble())
                        price = mContext.resources?.getString(
                            R.string.cydemex_graffiti_gift_tips,
                            index,
                            it.first,
                            giftPrice
                        ) ?: ""
                    }
                    // If getCurrentGiftInfo returns null, the tip text stays empty but the icon id
                    // is still returned.
                    return@setOnPriceTipListener price to R.drawable.cydemex_y_code
                } else {
                    return@setOnPriceTipListener "" to 0
                }
            }
        }
    }

    private fun getBitmapSingle(url: String, width: Int, height: Int): Single<Bitmap> {
        // Nothing loads until subscription, and the emitter is handed to GraffitiBitmapAdapter,
        // which must signal success or error on it.
        return Single.create {
            loadBitmap(url, width, height, it)
        }
    }

    private fun loadBitmap(url: String, width: Int, height: Int, emitter: SingleEmitter<Bitmap>) {
        GraffitiBitmapAdapter.loadBitmap(mContext, url, width, height, emitter)
    }

    /**
     * 发送失败回调
     *
     * @param propsId   发送的礼物ID
     */
    private fun sendGraffitiFail(propsId: Long, msg: String?) {
        // A null or empty message falls back to the default failure text.
        DialogManager.toast(
            if (msg.isNullOrEmpty()) "赠送涂鸦礼物失败" else msg
        )
    }

    /**
     * 发送涂鸦礼物
     *
     * @param propsId           涂鸦礼物ID
     * @param iconUrl           Metadata下载全路径
     * @param mSelectedItemIndex 选中的位置
     */
    fun sendGraffitiGift(propsId: Long, iconUrl: String, mSelectedItemIndex: Int) {
        // The listener receives the emitter and is responsible for completing the upload with a
        // result or an error.
        val uploadSvga2Fun: (MovieData?) -> Observable<UploadResult> = { movieData ->
            Single.create<UploadResult> { emitter ->
                if (movieData != null) {
                    listener.uploadSvgaParamsToServer(
                        propsId,
                        movieData,
                        emitter
                    )
                } else {
                    // When no movie data was generated, the failure toast is shown instead of
                    // starting an upload.
                    sendGraffitiFail(propsId, "生成涂鸦礼物错误！")
                }
            }.toObservable()
        }

        // The upload is subscribed on the main thread, and its results are delivered on the main
        // thread.
        graffitiController?.generateSvga2(uploadSvga2Fun, ShakeAnimationStrategy(), iconUrl)
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribeOn(AndroidSchedulers.mainThread())
            ?.subscribe({ upLoadSvga2Result ->
                if (upLoadSvga2Result == null) {
                    Logger.w(TAG, "UpLoadSvga2Result is null")
                    sendGraffitiFail(propsId, null)
                } else {
                    try {
                        Logger.d(TAG, "sendSelectedGift -> graff")
                        // A selectedGiftId of 0 means no price tip has picked a gift yet, so this
                        // is treated as a failure.
                        if (selectedGiftId > 0) {
                            Logger.d(
                                TAG,
                                "sendSelectedGift -> upLoadSvga2Result:%s",
                                upLoadSvga2Result.json
                            )
                            // Malformed JSON throws and is caught below, while missing keys make
                            // optInt and optLong return 0.
                            val jsonObject = JSONObject(upLoadSvga2Result.json)
                            listener.sendGraffiti(
                                selectedGiftId,
                                jsonObject.optInt("Amount"),
                                1, // singleTime
                                guestIndex = mSelectedItemIndex,
                                fetchGraffitiUrl = true,
                                graffSeqId = jsonObject.optLong("SeqId")
                            )
                        } else {
                            sendGraffitiFail(propsId, null)
                        }
                    } catch (e: JSONException) {
                        Logger.e(TAG, e)
                        sendGraffitiFail(propsId, null)
                    }
                }
            }
            ) {
                // Errors from either SVGA generation or the upload end up here and show the
                // default failure toast.
                Logger.e(TAG, "graffiti error：${it.localizedMessage}", it)
                sendGraffitiFail(propsId, null)
            }
            ?.let { disposables.add(it) }

        // The canvas is reset right after subscribing, without waiting for the upload result.
        graffitiController?.resetCanvas()
    }

    fun upGraffitiConfig(id: Long, iconName: String, icon: String) {
        graffitiController?.setUpGraffitiConfig(id, iconName, icon)
    }

    /**
     * 礼物tab切换回调
     *
     * @param isGraffitiTab     当前是否是涂鸦tab
     * @param iconId            礼物 ID
     * @param iconName          礼物名称
     * @param iconUrl           礼物图片地址
     */
    fun changeGiftTab(
        isGraffitiTab: Boolean,
        iconId: Long,
        iconName: String,
        iconUrl: String?
    ) {
        graffitiController?.changeGiftTab(isGraffitiTab, iconId, iconName, iconUrl)
    }

    fun release() {
        // The controller is nulled after release, so any later call on this class skips it through
        // the safe calls, and GraffitiKit is released last because setup created it first.
        graffitiController?.release()
        disposables.clear()
        graffitiController = null
        GraffitiKit.release()
    }

    companion object {
        private const val TAG = "ZWBussGraffitiController"
    }

}
