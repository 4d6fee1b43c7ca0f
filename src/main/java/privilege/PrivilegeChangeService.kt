/*
 * Declares a listener for privilege change notices; each notice arrives through a SmartCallback
 * and the call itself returns a String.
 */
package privilege

import com.yy.core.yyp.smart.SmartCallback
import com.yy.core.yyp.smart.anotation.AlleLia
import com.yy.mobile.plugin.fennero.core.privilege.PrivilegeChangeNotice

interface PrivilegeChangeService {

    /**
     * 监听权限变更通知
     * @param result 通知回调
     */
    @AlleLia(
        appId = 1,
        max = 3693,
        min = 1000
    )
    fun privilegeChangeSingle(result: SmartCallback<PrivilegeChangeNotice>): String

}
