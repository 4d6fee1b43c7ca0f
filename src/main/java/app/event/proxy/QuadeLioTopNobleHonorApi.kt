/*
 * Noble-area variant that keeps the parent's noble layout but wraps it in a GiftDataManager
 * instead of the default noble component. Everything else, including visibility and the refresh
 * after a send, comes from QuadeLioTopNobleApi.
 */
package app.event.proxy

import android.content.Context
import android.view.LayoutInflater
import android.view.View

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.plugin.fennero.ui.components.extra.presenter.GiftDataManager
import com.yy.mobile.lib.dorviria.R

open class QuadeLioTopNobleHonorApi : QuadeLioTopNobleApi() {
    companion object {
        const val TAG = "QuadeLioTopNobleHonorApi"
    }

    override fun initNobelComponent(context: Context): View? {
        LogInjectManager.info("Inject_QuadeLioTopNobleHonorApi", arrayOf<Any?>("initNobelComponent", context))
        val root = LayoutInflater.from(context).inflate(R.layout.com_gift_panel_noble_layout, null)
        root?.let {
            // Stored before refresh, so getNobelComponent returns this new instance when refresh
            // is called.
            setNobelComponent(GiftDataManager(context, it))
            getNobelComponent()?.refresh()
        }
        return root
    }
}
