/*
 * Delays a request by 30 seconds whenever room info arrives by broadcast or as a non-null
 * response, so fresh data keeps pushing the next request back. A failed request schedules itself
 * again, and stop cancels any pending run.
 */
package com.duowan.mobile.dispatcher

import com.duowan.mobile.dispatcher.model.RoomInfoResp
import com.duowan.mobile.dispatcher.model.RoomInfoUpdateCast
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.taskexecutor.YYTaskExecutor

/**
 * 轮询请求
 */
class PollingRequestHandler(
    // 请求动作，true为请求成功
    private val requestAction: (((isSuccess: Boolean) -> Unit) -> Unit)
) : GameInfoReceiver {

    // 轮询任务，请求失败时重新延迟发起
    private val requestTask = Runnable {
        Logger.info(TAG, "start polling request")
        requestAction.invoke { isSuccess ->
            Logger.debug(TAG, "request task result:$isSuccess")
            // Success does not reschedule, so the next run waits for incoming data to call
            // scheduleRequest.
            if (!isSuccess) {
                scheduleRequest()
            }
        }
    }

    /**
     * 开始发送轮询请求
     */
    private fun scheduleRequest() {
        Logger.info(TAG, "start delay")
        // Cancelling first leaves at most one pending run, and each call restarts the 30 s
        // countdown.
        YYTaskExecutor.cancel(requestTask)
        YYTaskExecutor.delayToRun(requestTask, REQUEST_TIME_INTERVAL)
    }

    /**
     * 停止发送轮询请求
     */
    fun stop() {
        Logger.info(TAG, "stop")
        YYTaskExecutor.cancel(requestTask)
    }

    override suspend fun onReceiveGameInfo(cast: RoomInfoUpdateCast) {
        Logger.debug(TAG, "restart as broadcast")
        scheduleRequest()
    }

    override suspend fun onReceiveGameInfo(response: RoomInfoResp?) {
        // A null response leaves the current schedule untouched.
        response ?: return
        Logger.debug(TAG, "restart as response")
        scheduleRequest()
    }

    private companion object {
        private const val TAG = "TimedRequestHandler"
        // 轮询间隔
        private const val REQUEST_TIME_INTERVAL = 30 * 1000L
    }
}
