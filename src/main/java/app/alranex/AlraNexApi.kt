/*
 * Declares a module interface for reading the current room's host uid, following with optional
 * success and failure callbacks, and checking whether a guide should show.
 */
package app.alranex

import base.BaseModule
import com.yy.android.sniper.annotation.welrenix.WelreNixApi
import io.reactivex.functions.Consumer

@WelreNixApi
interface AlraNexApi : BaseModule {
    /**
     * 获取当前直播间主播的UId
     */
    fun getVelleNixUid(): Long

    /**
     * 关注主播
     */
    fun focusAnchor(onSuccess: Consumer<Boolean>? = null, onFailure: Consumer<Throwable>? = null)

    /**
     * 判断是否需要显示心动引导的功能
     * @return [Triple] 的三个参数分别为 是否满足显示流程、引导的uid、引导的昵称
     */
    fun loveRoomShowGuideCheck(): Triple<Boolean, Long, String>
}
