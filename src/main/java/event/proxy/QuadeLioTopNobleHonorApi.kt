/*
 * Noble module variant that inflates the same noble layout as the base class but binds a
 * NobelHonorComponent. Visibility, attach, detach and send handling are all inherited, so only the
 * component type differs.
 */
package event.proxy

import android.content.Context
import android.view.LayoutInflater
import android.view.View

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.solvario.gift.panel.top.nobel.NobelHonorComponent
import com.yy.mobile.lib.dorviria.R

open class QuadeLioTopNobleHonorApi : QuadeLioTopNobleBaseApi() {

    companion object {
        const val TAG = "QuadeLioTopNobleHonorApi"
    }

    override fun initNobelComponent(context: Context): View? {
        LogInjectManager.info("Inject_QuadeLioTopNobleHonorApi","initNobelComponent",context)
        val nobelReLay =
            LayoutInflater.from(context).inflate(R.layout.com_gift_panel_noble_layout, null)?.apply {
                setNobelComponent(NobelHonorComponent(context, this))
                getNobelComponent()?.onCreate()
            }
        return nobelReLay
    }
}
