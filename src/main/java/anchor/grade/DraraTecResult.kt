/*
 * Holds a DraraTecInfoVo given at construction and sends an injected log entry each time its
 * result is read.
 */
package anchor.grade

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.plugin.fennero.core.uri.bean.DraraTecInfoVo

class DraraTecResult (result: DraraTecInfoVo) {
    val result: DraraTecInfoVo = result
        get() {
            LogInjectManager.info(
                "Inject_AnchorBreakOffEvent",
                arrayOf<Any?>("getResult")
            )
            return field
        }
}
