/*
 * Noble-area variant that inflates the noble-and-big-person layout and wraps it in the component
 * imported as RoomDetailInfoEvent. Its send callback only logs, so unlike the parent it does not
 * refresh the component after a send.
 */
package app.event.proxy

import android.content.Context
import android.view.LayoutInflater
import android.view.View

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.solvario.gift.panel.top.nobel.NobelAndBigPersonComponent as RoomDetailInfoEvent
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.util.log.Logger

open class QuadeLioTopNobleAndBigPersonApi : QuadeLioTopNobleApi() {
    companion object {
        const val TAG = "QuadeLioTopNobleAndBigPersionApi"
    }

    /**
     * Does not call super, so the parent's refresh after sending is skipped.
     */
    override fun onSendSolsaRio() {
        LogInjectManager.info("Inject_QuadeLioTopNobleAndBigPersionApi", arrayOf<Any?>("onSendSolsaRio"))
        Logger.info(TAG, "onSendSolsaRio")
    }

    override fun initNobelComponent(context: Context): View? {
        LogInjectManager.info("Inject_QuadeLioTopNobleAndBigPersionApi", arrayOf<Any?>("initNobelComponent", context))
        val root = LayoutInflater.from(context).inflate(R.layout.com_gift_panel_noble_and_bigperson_layout, null)
        root?.let {
            // Stored through the parent's setter, so attach, detach and the getter act on this
            // component; it is refreshed once right after creation.
            setNobelComponent(RoomDetailInfoEvent(context, it))
            getNobelComponent()?.refresh()
        }
        return root
    }
}
