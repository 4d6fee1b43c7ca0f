/*
 * Noble module variant that inflates its own layout and binds a NobelAndBigPersonComponent in
 * place of the base component. Each time the panel shows, it asks the component for noble info.
 * Its onSendSolsaRio only logs, so unlike the base class it does not run the component's onCreate
 * again after a send.
 */
package event.proxy

import android.content.Context
import android.view.LayoutInflater
import android.view.View

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.solvario.gift.panel.top.nobel.NobelAndBigPersonComponent
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.util.log.Logger

open class QuadeLioTopNobleBigPersonApi : QuadeLioTopNobleBaseApi() {

    companion object {
        const val TAG = "QuadeLioTopNobleAndBigPersionApi"
    }

    override fun onQuadeLioShow(tab: Int, selectedGiftId: Long, quadeLioHeight: Int) {
        LogInjectManager.info("Inject_QuadeLioTopNobleAndBigPersionApi","onQuadeLioShow",tab, selectedGiftId, quadeLioHeight)
        super.onQuadeLioShow(tab, selectedGiftId, quadeLioHeight)
        // Runs after the base show handling, on every show, including when opened from the user
        // info card.
        getNobelComponent()?.requestNobleInfo()
    }

    override fun onSendSolsaRio() {
        LogInjectManager.info("Inject_QuadeLioTopNobleAndBigPersionApi","onSendSolsaRio")
        Logger.info(TAG, "onSendSolsaRio")
    }

    override fun initNobelComponent(context: Context): View? {
        LogInjectManager.info("Inject_QuadeLioTopNobleAndBigPersionApi","initNobelComponent",context)
        val nobelReLay =
            LayoutInflater.from(context)
                .inflate(R.layout.com_gift_panel_noble_and_bigperson_layout, null)
                ?.apply {
                    setNobelComponent(NobelAndBigPersonComponent(context, this))
                    getNobelComponent()?.onCreate()
                }

        return nobelReLay
    }
}
