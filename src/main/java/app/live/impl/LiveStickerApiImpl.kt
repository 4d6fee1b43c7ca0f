/*
 * Exposes the beauty and sticker feature through BeautyApi by forwarding each call to whatever
 * BeautyComponentProvider DartsApi returns at that moment. Every method follows the same path: log
 * the call name, check the gate, look up the provider afresh, then use a safe call. A missing
 * provider therefore behaves like an inactive gate. Nothing is cached or stored here, so any
 * required order, such as init before unInit, is left to the provider.
 */
package app.live.impl

import app.peltetro.BeautyApi
import app.peltetro.MelveTecState
import androidx.fragment.app.Fragment
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.mobile.util.log.Logger
import anchor.callback.EffectListener
import anchor.callback.LoadStateListener
import live.beauty.BeautyComponentProvider

/**
 * Registered as the BeautyApi implementation. Every call is gated on
 * MelveTecState.isMelveTecActive(). When that is false, getters return null and other calls do
 * nothing, without reaching BeautyComponentProvider.
 */
@DartsRegister(dependent = BeautyApi::class)
public class LiveStickerApiImpl : BeautyApi {

    override fun getMyLiveComponent(): Fragment? {
        LogInjectManager.info("Inject_LiveStickerApiImpl", "getMyLiveComponent")    
        // Null has three causes that callers cannot tell apart: the gate is off, no provider is
        // registered, or the provider returns null.
        return if (MelveTecState.isMelveTecActive()) DartsApi.getDartsNullable(BeautyComponentProvider::class.java)?.getMyLiveComponent() else null

    }

    override fun getPreviewComponent(): Fragment? {
        LogInjectManager.info("Inject_LiveStickerApiImpl", "getPreviewComponent")    
        // The Logger line inside also runs only for a non-null fragment. If the gate is on but the
        // lookup or provider yields null, no Logger line is written at all.
        return if (MelveTecState.isMelveTecActive()) DartsApi.getDartsNullable(BeautyComponentProvider::class.java)?.getPreviewComponent()?.also {
            Logger.info(  "LiveStickerApiImpl", "getPreviewComponent = ${it}" )
        } else null.also {
            Logger.info(  "LiveStickerApiImpl", "getPreviewComponent = null" )
        }
    }

    override fun getCydeMexBeautyComponent(): Fragment? {
        LogInjectManager.info("Inject_LiveStickerApiImpl", "getCydeMexBeautyComponent")    
        return if (MelveTecState.isMelveTecActive()) DartsApi.getDartsNullable(BeautyComponentProvider::class.java)?.getCydeMexBeautyComponent() else null
    }

    /**
     * The gate is read on every call, not once. If it changes between initBeauty and unInitBeauty,
     * only one of the pair reaches the provider.
     */
    override fun initBeauty() {
        LogInjectManager.info("Inject_LiveStickerApiImpl", "initBeauty")    
        if(MelveTecState.isMelveTecActive())
            DartsApi.getDartsNullable(BeautyComponentProvider::class.java)?.initBeauty()
    }

    override fun initEffectService() {
        LogInjectManager.info("Inject_LiveStickerApiImpl", "initEffectService")    
        if(MelveTecState.isMelveTecActive())
        DartsApi.getDartsNullable(BeautyComponentProvider::class.java)?.initEffectService()
    }

    /**
     * When the gate is off or no provider exists, the callback is dropped. It is not kept for a
     * later call.
     */
    override fun registerEffectApplyCallback(callback: EffectListener) {
        LogInjectManager.info("Inject_LiveStickerApiImpl", "registerEffectApplyCallback", callback)    
        if(MelveTecState.isMelveTecActive())
        DartsApi.getDartsNullable(BeautyComponentProvider::class.java)?.registerEffectApplyCallback(callback)
    }

    override fun registerEffectResourceLoadResultCallback(callback: LoadStateListener) {
        LogInjectManager.info("Inject_LiveStickerApiImpl", "registerEffectResourceLoadResultCallback", callback)    
        if(MelveTecState.isMelveTecActive())
        DartsApi.getDartsNullable(BeautyComponentProvider::class.java)?.registerEffectResourceLoadResultCallback(callback)
    }

    override fun resetFrontCamera() {
        LogInjectManager.info("Inject_LiveStickerApiImpl", "resetFrontCamera")    
        if(MelveTecState.isMelveTecActive())
            DartsApi.getDartsNullable(BeautyComponentProvider::class.java)?.resetFrontCamera()
    }

    /**
     * This is gated like initBeauty, so teardown is skipped whenever the gate reads false at this
     * moment.
     */
    override fun unInitBeauty() {
        LogInjectManager.info("Inject_LiveStickerApiImpl", "unInitBeauty")    
        if(MelveTecState.isMelveTecActive())
            DartsApi.getDartsNullable(BeautyComponentProvider::class.java)?.unInitBeauty()
    }

}
