/*
 * Holds one process-wide processor used by both send interceptors; registering again replaces it.
 */
package com.solvario.gift.buss.send

object GiftParamProcessorHolder {
    var processor: GiftParamProcessor? = null

    fun registerProcessor(process: GiftParamProcessor) {
        processor = process
    }

    fun clearProcessor() {
        processor = null
    }


}
