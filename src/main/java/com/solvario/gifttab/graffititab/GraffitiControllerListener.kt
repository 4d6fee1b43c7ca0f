/*
 * Declares the callbacks through which a graffiti controller reaches its host for sending, button
 * and amount updates, gift lookup and closing. The SVGA upload answers asynchronously through the
 * emitter it receives, not through a return value.
 */
package com.solvario.gifttab.graffititab

import app.svga.upload.MovieData
import app.svga.upload.UploadResult
import io.reactivex.SingleEmitter

interface GraffitiControllerListener {
    fun sendGraffiti(
        propsId: Int,
        amount: Int,
        comboCnt: Int = 1,
        guestIndex: Int,
        fetchGraffitiUrl: Boolean,
        graffSeqId: Long
    )

    // update send btn amount
    fun updateAmount(amount: Int, comboCnt: Int = 1)

    fun isCheckGraffitiTab(): Boolean

    //get currentGiftInfo
    fun getCurrentGiftInfo(propsId: Int): Pair<String, Int>?

    fun onCloseEvent()

    fun updateSendBtn(enable: Boolean)

    fun uploadSvgaParamsToServer(
        propsId: Long,
        upLoadSvga2Params: MovieData,
        emitter: SingleEmitter<UploadResult>
    )
}
