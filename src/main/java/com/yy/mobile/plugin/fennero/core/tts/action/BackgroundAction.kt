/*
 * Reacts to viewer messages asking for a new room background: isHit matches the text, doAction
 * throttles, and changeBackground picks a background other than the current one and submits it.
 * Candidates come from LantaRenService, fetched on an IO thread only while the cache is empty and
 * handled on the main thread. The change request and a spoken confirmation run in one delayed
 * task.
 */
package com.yy.mobile.plugin.fennero.core.tts.action

import app.channel.room.RoomController
import app.room.api.LantaRenService
import ServiceLocator2.ServiceLocator
import com.yy.mobile.plugin.fennero.core.lantaren.bean.LantaRenBackgroundInfo
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.taskexecutor.YYTaskExecutor
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Random
import java.util.regex.Pattern

class BackgroundAction : BaseAction() {
    /**
     * Starts at construction, so the first change is blocked too; it is reset after each attempt
     * that passes the throttle, even if no change follows.
     */
    private var lastActionTime = System.currentTimeMillis()
    private var random: Random = Random()

    override var match = 100

    /**
     * Refilled only on the fetch path, which runs only while the list is empty.
     */
    private var cachedBackgrounds:MutableList<LantaRenBackgroundInfo> = mutableListOf()
    /**
     * Elapsed time is truncated to whole seconds, so 10,999 ms gives 10 and is skipped; at least
     * 11,000 ms must pass.
     */
    override fun doAction(text: String) {
        Logger.d(TAG, "[换背景]match=$match")

        //10s内不能重复换背景
        if ((System.currentTimeMillis() - lastActionTime) / 1000 > 10) {
            changeBackground()
            lastActionTime = System.currentTimeMillis()
        }else{
            Logger.d(TAG, "[未命中]10s内不能重复换背景$text")
        }
    }

    override fun isHit(text: String):Boolean {
        // The whole string must match, so any text with 换 somewhere before 背景 passes, e.g.
        // "能换个背景吗".
        return Pattern.matches("(.*)换(.*)背景(.*)", text) || text.contains("背景不好看")
    }

    /**
     * 主播更换背景图
     */
    private fun changeBackground() {
        // Read before the async fetch, so the pick avoids the background shown when the request
        // began.
        val mSelectId = getCurrentBackgroundId()


        if(makeDecision(match)){
            Logger.d(TAG, "[命中换背景]")

            if(cachedBackgrounds.isNotEmpty()){
                Logger.d(TAG, "[有缓存]")
                val background = pickDifferentBackground(mSelectId, cachedBackgrounds)
                saveRoomBackground(background.id?:0, background.type)
            }else{
                //拉取背景
                (ServiceLocator.get(LantaRenService::class.java)).queryLantaRenBackgroundList()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ data ->
                        Logger.d(TAG, "[请求背景]")
                        // Other results and errors leave the cache empty, so the next hit fetches
                        // again.
                        if (data.result == 0) {
                            cachedBackgrounds.clear()
                            data.data?.let {
                                cachedBackgrounds.addAll(it)
                            }

                            if (cachedBackgrounds.isNotEmpty()) {
                                var background = pickDifferentBackground(mSelectId, cachedBackgrounds)
                                saveRoomBackground(background.id?:0, background.type)
                            }

                        }
                    }, { t ->
                        Logger.e(TAG, "请求背景 failed->$t")

                    })
            }
        }
    }

    /**
     * 获取当前直播间背景图
     */
    private fun getCurrentBackgroundId():Long{
        (`ServiceLocator`.get(RoomController::class.java)).apply {
            getCachedRoomDetailInfo()?.apply {
                return roomBg?.id?:0L
            }
        }
        return 0L
    }

    /**
     * 换背景
     */
    private fun saveRoomBackground(mSelectId: Long, mSelectType: Int) {
        Logger.d(TAG, "换背景 mSelectId:$mSelectId, mSelectType:$mSelectType")
        // Both calls run in one task scheduled with a 3000 delay, so the confirmation is requested
        // right after the change call.
        YYTaskExecutor.execute(Runnable {
            (ServiceLocator.get(LantaRenService::class.java)).reqChangeLantaRenBackground(mSelectId, mSelectType)
            requestTTS(afterBackground())
        }, 3000)
    }

    /**
     * 主播新背景之后的内容
     */
    private fun afterBackground():String{
        // Values 0 to 5; 5 falls to the else phrase.
        val random = random.nextInt(6)
        when(random){
            0 -> return "这个新的背景好看吗"
            1 -> return "换背景啦"
            2 -> return "不知道这个新的背景您满意吗？"
            3 -> return "看到了吗？我换的新背景"
            4 -> return "背景已经换啦"
            else -> return "宝宝们换新背景啦"
        }
    }

    /**
     * 获取不与当前相同的背景
     */
    private fun pickDifferentBackground(mSelectId: Long, cachedBackgrounds: List<LantaRenBackgroundInfo>): LantaRenBackgroundInfo {
        var newBackground:LantaRenBackgroundInfo = cachedBackgrounds[0]
        //没有与当前不同的背景时直接返回，避免死循环
        if (cachedBackgrounds.all { it.id == mSelectId }) {
            // The caller guarantees a non-empty list; if every id equals the current one, the
            // first entry is returned as is.
            return newBackground
        }
        // With ids [7, 7, 9] and current 7, random picks repeat until index 2 comes up.
        do{
            val index = random.nextInt(cachedBackgrounds.size)
            newBackground = cachedBackgrounds[index]
        }while (newBackground.id == mSelectId)

        return newBackground
    }


    override val actionType: ACTION
        get() = ACTION.BACKGROUND
}
