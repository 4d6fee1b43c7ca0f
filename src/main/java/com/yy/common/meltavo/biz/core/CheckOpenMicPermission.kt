/*
 * Asks the mic controller to open background music and runs afterSuccess only when the result is
 * success or pending.
 */
package com.yy.common.meltavo.biz.core

import com.yy.mobile.plugin.fennero.core.media.MicController
import com.yy.mobile.plugin.fennero.core.media.OpenMicRequest
import com.yy.mobile.util.log.Logger

suspend fun checkOpenMicPermission(micControlCenter: MicController?, openMicRequest: OpenMicRequest, afterSuccess:() -> Unit){
    val result = micControlCenter?.openBgm(openMicRequest)
    Logger.info("MeltaVoCoreImpl", "startPlayAudioEffect result=$result")
    // A null controller yields a null result, so neither afterSuccess nor showError runs.
    if (result?.isSuccess == true || result?.isPending == true) {
        afterSuccess()
    }else{
        result?.showError()
    }
}
