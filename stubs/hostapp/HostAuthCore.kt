// Stand-in for the host app's sign-in state (bridge AuthCoreApi and the auth core's IAuthCore): who is
// signed in and the web token its sign-in was issued, from the sign-in stand-in (LoginHelper); no token ("") when signed out.
package hostapp

import com.yy.core.auth.IAuthCore
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.ylink.bridge.coreapi.AuthCoreApi

object HostAuthCore : AuthCoreApi, IAuthCore {
    override fun isLogined(): Boolean = LoginHelper.isLogin()

    override fun getUserId(): Long = LoginHelper.getUid()

    override fun getWebToken(): String = LoginHelper.getWebToken() ?: ""
}
