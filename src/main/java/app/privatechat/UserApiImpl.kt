/*
 * Answers the private-chat module's user queries from LoginUtil and from the user-info service
 * found through DartsApi. When that service is missing, neither callback runs and getNickName
 * returns an empty string.
 */
package app.privatechat

import userinfo.UserInfoService as UserInfoApi
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.dreamer.privatechat.api.UserInfoProvider as UserApi
import com.yy.mobile.bizmodel.login.LoginUtil
import io.reactivex.android.schedulers.AndroidSchedulers

class UserApiImpl : UserApi {

    override fun getUid(): Long {
        return LoginUtil.getUid()
    }

    override fun getTargetUserNickName(uid: Long, run: (String) -> Unit) {
        // The nickname is fetched asynchronously and the callback runs on the main thread.
        DartsApi.getDartsNullable(UserInfoApi::class.java)?.run {
            fetchUserInfo(uid)
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({
                    // A failed fetch goes to the empty error handler, so the callback never runs.
                    run(it.nick)
                }, {

                }
                )
        }

    }

    override fun getTargetUserAvatar(uid: Long, run: (String) -> Unit) {
        DartsApi.getDartsNullable(UserInfoApi::class.java)?.run {
            // Uses only the cached entry, so an uncached uid gets no callback.
            getCacheUserInfo(uid)?.let {
                run(it.avatar)
            }
        }
    }

    override fun getNickName(): String {
        return DartsApi.getDartsNullable(UserInfoApi::class.java)?.getCacheUserInfo(
            LoginUtil.getUid()
        )?.nick
            ?: ""
    }

    override fun isLoggedIn(): Boolean {
        return LoginUtil.isLoggedIn()
    }
}
