/*
 * Declares what the graffiti panel needs from its host: tab availability, send-button and close
 * events, and an SVGA upload answered through an emitter.
 */
package com.solvario.gifttab.graffititab

import app.svga.upload.MovieData
import app.svga.upload.UploadResult
import io.reactivex.SingleEmitter

interface GraffitiTabCallback {
    fun onCloseEvent()
    fun updateSendBtn(enable: Boolean)

    fun hasGraffitiTab(): Boolean

    //svga 相关
    fun uploadSvgaParamsToServer(
        propsId: Long,
        upLoadSvga2Params: MovieData,
        emitter: SingleEmitter<UploadResult>
    )
}
