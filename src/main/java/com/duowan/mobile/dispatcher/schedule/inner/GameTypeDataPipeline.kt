/*
 * Runs a raw LayoutConfig through the processors in the order they were added. Each processor gets
 * the previous one's output plus the oldest recorded raw config. The final result goes to the
 * dispatcher lambda and becomes currentLayoutConfig. Only real-time input is recorded.
 * redispatchLatest replays the newest recorded raw config through the processors without recording
 * it again. Processors receive onCreate on add and onDestroy on remove, and duplicate adds are
 * ignored.
 */
package com.duowan.mobile.dispatcher.schedule.inner

import com.duowan.mobile.dispatcher.model.LayoutConfig
import com.duowan.mobile.dispatcher.schedule.LayoutConfigProcessor
import com.yy.mobile.util.log.Logger

private const val tagString = "#组件#GameTypeDataPipeline"

class GameTypeDataPipeline constructor(private val dispatcher: (LayoutConfig?) -> Unit) {
    var currentLayoutConfig: LayoutConfig? = null
        private set

    private val processors = mutableListOf<LayoutConfigProcessor>()
    private val history = LayoutConfigHistory()

    // 添加处理器
    fun addProcessor(processor: LayoutConfigProcessor) {
        Logger.info(tagString, "addProcessor $processor")
        if (processors.contains(processor)){
            Logger.warn(tagString, "$processor exists")
            return
        }
        processors.add(processor)
        processor.onCreate()
    }

    fun reset() {
        // After clearing, the null run below leaves the history empty, because push(null) on an
        // empty list matches firstOrNull() and returns early.
        history.clear()
        currentLayoutConfig = null

        processAndDispatch(null,true)
    }

    fun processAndDispatch(rawLayoutConfig: LayoutConfig?, isRealTimeData:Boolean = false) {
        Logger.debug(tagString, "processAndDispatchLayoutConfig $rawLayoutConfig $isRealTimeData")
        var result: LayoutConfig? = rawLayoutConfig
        processors.forEach { processor ->
            result = processor.process(result, history.getOldest())
            Logger.debug(tagString, "process by $processor got $result")
        }
        // Dispatch happens before the push, so during this run processors see the history without
        // the current input.
        dispatcher(result)
        if(isRealTimeData){
            // The raw input is recorded, not the processed result.
            history.push(rawLayoutConfig)
        }
        currentLayoutConfig = result
    }


    // 移除处理器
    fun removeProcessor(processor: LayoutConfigProcessor) {
        Logger.info(tagString, "removeProcessor $processor")

        if (!processors.contains(processor)){
            Logger.warn(tagString, "$processor not exists")
            return
        }

        processors.remove(processor)
        processor.onDestroy()
    }

    fun redispatchLatest(){
        processAndDispatch(history.getNewest())
    }
}
