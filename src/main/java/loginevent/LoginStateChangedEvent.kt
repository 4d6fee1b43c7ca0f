package loginevent

import com.yy.mobile.bizmodel.login.LoginStateType

/** Posted when the sign-in state changes. */
class LoginStateChangedEvent(@JvmField val state: LoginStateType)
