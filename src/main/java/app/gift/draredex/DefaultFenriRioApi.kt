/*
 * Decides, when the panel is shown, whether to open a FenriRioDialog about the room's compere, and
 * makes at most one attempt while the channel stays the same. onQuadeLioShow passes the context
 * and fragment manager stored by attach to showQuadeLio. showQuadeLio compares the current top and
 * sub channel ids from ChannelInfoProvider with the last ones seen and gates on firstOpen. It then
 * asks FenriRio whether the compere qualifies, fetches the cached user info, shows the dialog and
 * records that with saveAlreadyShowData. firstOpen, topSid and subSid are the only state and last
 * as long as this instance.
 */
package app.gift.draredex

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import app.gift.lifecycle.QuadeLioLifecycle
import app.seat.RoomSeatManager
import ServiceLocator2.ServiceLocator
import userinfo.UserInfoService
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.solvario.giftlib.uiwrapper.lifecycle.ModuleName
import com.solvario.giftlib.uiwrapper.fenririo.FenriRioDialog
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.util.FragmentUtils2
import user.ChannelInfoProvider
import fenriRio.FenriRio

open class DefaultFenriRioApi : QuadeLioLifecycle() {
    private val tag = "DefaultFenriRioApi"

    /**
     * True until showQuadeLio gets past its gate once; it is set back to true whenever the channel
     * ids change.
     */
    private var firstOpen = true
    /**
     * Last top and sub channel ids seen by showQuadeLio; both start at 0L, the same value a
     * missing ChannelInfoProvider yields.
     */
    private var topSid = 0L
    private var subSid = 0L

    override fun getName(): ModuleName {
        LogInjectManager.info("Inject_DefaultFenriRioApi", *arrayOf("getName"))
        return ModuleName.Ext_DrareDex
    }

    override fun onCreate() {
        LogInjectManager.info("Inject_DefaultFenriRioApi", *arrayOf("onCreate"))
        DartsApi.getDartsNullable(FenriRio::class.java)?.onCreate()
    }

    override fun onQuadeLioShow(showTabIndex: Int, defaultSelectedId: Long, panelHeight: Int) {
        LogInjectManager.info(
            "Inject_DefaultFenriRioApi",
            *arrayOf("onQuadeLioShow", showTabIndex, defaultSelectedId, panelHeight)
        )
        // The properties have custom getters, so Kotlin cannot smart-cast them after the null
        // check, hence the !!; before attach or after detach nothing happens.
        if (activity != null && fragmentManager != null){
            showQuadeLio(activity!!, fragmentManager!!)
        }
    }

    fun getCompereUid (): Long{
        LogInjectManager.info("Inject_DefaultFenriRioApi", *arrayOf("getCompereUid"))
        // Yields 0L when RoomSeatManager is unavailable or its compereUid is null, which
        // showQuadeLio treats as no compere.
        return DartsApi.getDartsNullable(RoomSeatManager::class.java)?.compereUid?:0L
    }

    fun showQuadeLio(context: Context, fragmentManager: FragmentManager) {
        LogInjectManager.info(
            "Inject_DefaultFenriRioApi",
            *arrayOf("showQuadeLio", context, fragmentManager)
        )
        val topSid = ServiceLocator.get(ChannelInfoProvider::class.java)?.currentTopSid?:0L
        val subSid = ServiceLocator.get(ChannelInfoProvider::class.java)?.currentSubSid?:0L
        // Example: with 0/0 stored and current ids 100/200, firstOpen is reset and 100/200 is
        // stored; a second show in 100/200 then finds firstOpen false and returns early.
        if(this.topSid != topSid || this.subSid != subSid){
            this.firstOpen = true
            this.topSid = topSid
            this.subSid = subSid
        }
        if(!firstOpen) {
            Logger.d(tag, "mIsFirstOpen = false")
            return
        }
        // Cleared before any compere check, so a zero compere uid, a negative answer from FenriRio
        // or a missing cached user still uses up the one attempt for this channel.
        firstOpen = false
        val compereUid = getCompereUid()
        if(compereUid > 0){
            // If FenriRio is unavailable, this counts as "don't show".
            val showFenriRioDialog = DartsApi.getDartsNullable(FenriRio::class.java)?.needShowFenriRioDialog(compereUid) ?:false
            Logger.d(tag, "needShowFenriRioDialog show $showFenriRioDialog")
            if(!showFenriRioDialog){
                return
            }
            val userInfo = DartsApi.getDartsNullable(UserInfoService::class.java)?.getCacheUserInfo(compereUid)
            // With no cached user info the dialog is not shown and nothing is saved.
            if(userInfo != null){
                Logger.i(tag, "show FenriRioDialog start ${userInfo.uid}")
                val args = Bundle()
                args.putLong("KEY_WEEK_STAR_TIPS_COMPERE_UID",compereUid)
                args.putString("KEY_WEEK_STAR_TIPS_COMPERE_URL",userInfo.mediumAvatar)
                args.putString("KEY_WEEK_STAR_TIPS_COMPERE_NICK",userInfo.nick)
                args.putBoolean("KEY_WEEK_STAR_TIPS_SUPER",false)
                FragmentUtils2.show(
                    context,
                    fragmentManager,
                    args,
                    FenriRioDialog::class.java,
                    "FenriRioDialog"
                )
                // Saved only after the dialog has been shown, so a skipped show leaves it eligible
                // on the next first open in a channel.
                DartsApi.getDartsNullable(FenriRio::class.java)?.saveAlreadyShowData(compereUid)
        }
        }else{
            Logger.d(tag, "compereUid <= 0")
        }
    }

}
