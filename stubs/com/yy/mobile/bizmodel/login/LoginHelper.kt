// Stand-in for the host app's sign-in state (com.yy.mobile.bizmodel.login.LoginHelper): sign-in is
// not rebuilt. It answers "not signed in" (uid 0) until signIn is called, then the signed-in uid; a
// change of the uid, and then the sign-in's success or the sign-out, are posted on the event bus as the
// host's sign-in posts them. Each sign-in issues the user a web token (the sign-in SDK's, AuthSDK); there is
// none when signed out.
package com.yy.mobile.bizmodel.login

import accountevent.LoginAccountChangeEvent
import app.liveevent.LoginSucceedEvent
import auth.LogoutEvent
import com.yy.mobile.EventBus
import java.util.UUID

object LoginHelper {
    @Volatile
    private var signedInUid = 0L

    @Volatile
    private var signedInType = ThirdType.None

    @Volatile
    private var signedInToken: String? = null

    /** Signs in the given uid through the stand-in. */
    @JvmStatic
    @JvmOverloads
    fun signIn(uid: Long, thirdType: ThirdType = ThirdType.None) {
        signedInType = thirdType
        if (changeUid(uid) && uid != 0L) {
            EventBus.getDefault().post(LoginSucceedEvent(uid))
        }
    }

    @JvmStatic
    fun signOut() {
        signedInType = ThirdType.None
        if (changeUid(0L)) {
            EventBus.getDefault().post(LogoutEvent())
        }
    }

    /** A change of the signed-in account is posted (LoginAccountChangeEvent), as the host's sign-in posts it; answers whether the account changed. */
    private fun changeUid(uid: Long): Boolean {
        val old = signedInUid
        signedInToken = if (uid == 0L) null else "$uid-${UUID.randomUUID()}"
        signedInUid = uid
        if (old != uid) {
            EventBus.getDefault().post(LoginAccountChangeEvent(old, uid))
        }
        return old != uid
    }

    /** The web token issued at the current sign-in: the signed-in uid and a random part; null when signed out. */
    @JvmStatic fun getWebToken(): String? = signedInToken

    @JvmStatic fun getUid(): Long = signedInUid
    @JvmStatic fun getLoginUid(): Long = signedInUid
    @JvmStatic fun getCurrentUid(): Long = signedInUid
    @JvmStatic fun currentUid(): Long = signedInUid
    @JvmStatic fun getUserId(): Long = signedInUid
    @JvmStatic fun getLoginUserId(): Long = signedInUid
    @JvmStatic fun getMyUid(): Long = signedInUid
    @JvmStatic fun getUserUid(): Long = signedInUid
    @JvmStatic fun getLoginUserUid(): Long = signedInUid
    @JvmStatic fun getLogin(): Long = signedInUid

    val uid: Long
        @JvmName("uidValue") get() = signedInUid
    val currentUid: Long
        @JvmName("currentUidValue") get() = signedInUid

    @JvmStatic fun isLogin(): Boolean = signedInUid != 0L
    @JvmStatic fun isLogined(): Boolean = isLogin()
    @JvmStatic fun isLoggedIn(): Boolean = isLogin()
    @JvmStatic fun isOnline(): Boolean = isLogin()
    val isLogin: Boolean
        @JvmName("isLoginValue") get() = isLogin()

    /** A sign-in through the stand-in completes at once, so none is ever in progress. */
    @JvmStatic fun isLogining(): Boolean = false
    @JvmStatic fun isAnoymousLogin(): Boolean = !isLogin()
    @JvmStatic fun isGuestLogin(): Boolean = !isLogin()
    @JvmStatic fun isAdminLogin(): Boolean = false
    @JvmStatic fun isChatCtrlRequired(): Boolean = false
    @JvmStatic fun getUserRole(): Int = 0
    @JvmStatic fun getThirdType(): ThirdType = if (isLogin()) signedInType else ThirdType.None
    /** The host app key the statistics are sent under: none without the host (0). */
    @JvmStatic fun getAppKey(): Long = 0L
}
