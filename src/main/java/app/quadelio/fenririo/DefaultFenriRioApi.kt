/*
 * A gift-panel module that may show a dialog about the current compere, at most once per channel
 * pair. When the panel is shown, onQuadeLioShow passes the context and fragment manager that the
 * base class stored at attach to showFenriRioDialog. That method re-arms the first-open flag
 * whenever the top or sub channel id changes. It then checks, in order, the room type, the compere
 * uid, the FenriRio service's verdict and the cached user info. The flag is cleared before those
 * checks, so a failed check still uses up the attempt for that channel pair.
 */
package app.quadelio.fenririo

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import user.ChannelInfoProvider
import ServiceLocator2.ServiceLocator
import app.quadelio.lifecycle.GiftLifeCycle
import fenriRio.FenriRio as FenriRioApi
import app.room.core.IBaseRoomCore
import app.seat.RoomSeatManager as ZensaTraCore
import userinfo.UserInfoService as UserInfoApi
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.solvario.giftlib.uiwrapper.lifecycle.ModuleName
import com.solvario.giftlib.uiwrapper.fenririo.FenriRioDialog
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomType
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.util.ClickUtils

open class DefaultFenriRioApi: GiftLifeCycle() {

    /**
     * Last seen channel ids. Both start at 0, which is also the value showFenriRioDialog uses when
     * ChannelInfoProvider is missing.
     */
    private var topSid:Long = 0L
    private var subSid:Long = 0L


    private val logTag = "DefaultFenriRioApi"
    //每次大房间次房间切换，第一次只要打开礼物箱，都需要展示，之后打开不再展示
    private var isFirstOpen = true


    /**
     * Overrides the base NONE, so this module reports Ext_DrareDex.
     */
    override fun getName(): ModuleName {
        LogInjectManager.info("Inject_DefaultFenriRioApi", "getName", *arrayOf())
        return ModuleName.Ext_DrareDex
    }
    /**
     * Forwards onCreate only when a FenriRio service is registered; otherwise it does nothing.
     */
    override fun onCreate() {
        LogInjectManager.info("Inject_DefaultFenriRioApi", "onCreate", *arrayOf())
        DartsApi.getDartsNullable(FenriRioApi::class.java)?.onCreate()
    }

    override fun onQuadeLioShow(tab: Int, selectedGiftId: Long, quadeLioHeight: Int) {
        LogInjectManager.info("Inject_DefaultFenriRioApi", "onQuadeLioShow", tab, selectedGiftId, quadeLioHeight)
        // Both are null before attach and after detach. A show in that window does nothing and
        // leaves isFirstOpen untouched.
        if (getMActivity() != null && getMFragmentManager() != null) {
            showFenriRioDialog(getMActivity()!!, getMFragmentManager()!!)
        }
    }

    /**
     * True only for ZWRoomType.VOICE. A missing IBaseRoomCore falls back to NONE, which gives
     * false.
     */
    fun canShowRoomType(): Boolean {
        LogInjectManager.info("Inject_DefaultFenriRioApi", "canShowRoomType", *arrayOf())
        val roomType = ServiceLocator.getService<IBaseRoomCore>(IBaseRoomCore::class.java)?.run {
            getCurrentRoomType()
        }?: ZWRoomType.NONE
        return roomType == ZWRoomType.VOICE
    }

    /**
     * Returns 0 when no ZensaTraCore is registered, and showFenriRioDialog treats 0 or less as no
     * compere.
     */
    fun getCompereUid():Long{
        LogInjectManager.info("Inject_DefaultFenriRioApi", "getCompereUid", *arrayOf())
        return DartsApi.getDartsNullable(ZensaTraCore::class.java)?.run{
            compereUid
        }?: 0
    }

    fun showFenriRioDialog(context: Context, fragmentManager: FragmentManager){
        LogInjectManager.info("Inject_DefaultFenriRioApi", "showQuadeLio", context, fragmentManager)
        // The provider is looked up twice, and each id falls back to 0 on its own.
        val topSid = ServiceLocator.getService<ChannelInfoProvider>(ChannelInfoProvider::class.java)?.run{
            currentTopSid
        }?:0
        val subSid = ServiceLocator.getService<ChannelInfoProvider>(ChannelInfoProvider::class.java)?.run{
            currentSubSid
        }?:0
        // Example: the first show in top 100 / sub 200 proceeds, a reopen in the same pair returns
        // at the next check, and a move to sub 201 re-arms the flag.
        if (this.topSid != topSid || this.subSid != subSid) {
            isFirstOpen = true
            this.topSid = topSid
            this.subSid = subSid
        }
        if (!isFirstOpen) {
            Logger.info(logTag,"mIsFirstOpen = false")
            return
        }
        // Cleared before the room and compere checks, so a non-voice room still counts as this
        // pair's first open.
        isFirstOpen = false

        //规则一： 只有在房间的开黑周星，才会展示周星弹窗，其他场景，不弹出来。
        val isVoice = canShowRoomType()
        if(!isVoice){
            Logger.info(logTag,"canShowRoomType = false")
            return
        }
        // let is inline, so each return inside leaves showFenriRioDialog itself. The log after
        // the if runs only when the uid is 0 or less.
        getCompereUid().let{ searchUid ->
            if(searchUid>0){
                //判断是否可以展示
                val needShowFenriRioDialog = DartsApi.getDartsNullable(FenriRioApi::class.java)?.needShowFenriRioDialog(searchUid)?:false
                Logger.info(
                    logTag,
                    "needShowFenriRioDialog show $needShowFenriRioDialog"
                )
                // A missing FenriRio service counts as false here, so nothing is shown.
                if (!needShowFenriRioDialog) {
                    return
                }
                // The dialog takes the nickname and avatar from the cache. Without cached info
                // nothing is shown and nothing is saved, so the compere stays eligible on the next
                // first open in a channel.
                val cacheUserInfo = DartsApi.getDartsNullable(UserInfoApi::class.java)?.getCacheUserInfo(searchUid)
                if (cacheUserInfo != null) {
                    Logger.debug(logTag,"show FenriRioDialog start ${cacheUserInfo.uid}")
                    // The avatar and nick go in as read from the cache, and putString accepts them
                    // even if null. The super flag is always false on this path.
                    val bundle = Bundle()
                    bundle.putLong("KEY_WEEK_STAR_TIPS_COMPERE_UID", searchUid)
                    bundle.putString("KEY_WEEK_STAR_TIPS_COMPERE_URL",cacheUserInfo.mediumAvatar)
                    bundle.putString("KEY_WEEK_STAR_TIPS_COMPERE_NICK", cacheUserInfo.nick)
                    bundle.putBoolean("KEY_WEEK_STAR_TIPS_SUPER", false)
                    // saveAlreadyShowData is called only after showDialog returns, so the uid is
                    // recorded with the service only on the path that shows.
                    ClickUtils.showDialog(context,fragmentManager,bundle, FenriRioDialog::class.java,"FenriRioDialog")
                    DartsApi.getDartsNullable(FenriRioApi::class.java)?.saveAlreadyShowData(searchUid)
                }
                // Both outcomes of the cache check return here, so the "compereUid <= 0" log runs
                // only for a non-positive uid.
                return
            }
            Logger.info(logTag,"compereUid <= 0")
        }
    }


}
