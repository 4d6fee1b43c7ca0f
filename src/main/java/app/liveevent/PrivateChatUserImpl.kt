/*
 * Answers the SDK's user queries from login state in LoginHelper and from a UserInfoService looked
 * up through DartsApi. The current user's identity comes straight from LoginHelper. Other users'
 * avatars are read synchronously from the service cache, while their nicknames are fetched and
 * delivered on the Android main thread.
 */
package app.liveevent

import userinfo.UserInfoService
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.dreamer.privatechat.api.UserInfoProvider
import com.yy.mobile.bizmodel.login.LoginHelper
import io.reactivex.android.schedulers.AndroidSchedulers

class PrivateChatUserImpl : UserInfoProvider {

    override fun getNickName(): String {
        LogInjectManager.info("Inject_PrivateChatUserApi",arrayOf("getNickName"));
        // Returns an empty string when the service is absent or the current uid has no cached
        // entry.
        return  DartsApi.getDartsNullable(UserInfoService::class.java)
            ?.getCacheUserInfo(LoginHelper.getUid())?.nick ?: ""
    }

    override fun getTargetUserAvatar(uid: Long, run: (String) -> Unit) {
        LogInjectManager.info("Inject_PrivateChatUserApi",arrayOf("getTargetUserAvatar",uid,run));
        // The callback runs only on a cache hit and is skipped otherwise. No fetch is made for a
        // missing entry.
        DartsApi.getDartsNullable(UserInfoService::class.java)?.apply {
            getCacheUserInfo(uid)?.apply {
                run.invoke(this.avatar)
            }
        }
    }

    override fun getTargetUserNickName(uid: Long, run: (String) -> Unit) {
        LogInjectManager.info("Inject_PrivateChatUserApi",arrayOf("getTargetUserNickName",uid,run));
        // The callback fires later, on the main thread. On error only a log line is written and
        // the callback never runs. The returned subscription is not kept, so it cannot be
        // cancelled from here.
        DartsApi.getDartsNullable(UserInfoService::class.java)?.fetchUserInfo(uid)
            ?.observeOn(AndroidSchedulers.mainThread())?.subscribe({
                LogInjectManager.info("Inject_PrivateChatUserApi",arrayOf("getTargetUserNickName\$lambda-1",run,it));
                run.invoke(it.nick)
            },{
                LogInjectManager.info("Inject_PrivateChatUserApi",arrayOf("getTargetUserNickName\$lambda-2",it));
            })
    }

    override fun getUid(): Long {
        LogInjectManager.info("Inject_PrivateChatUserApi",arrayOf("getUid"));
        return LoginHelper.getUid()
    }

    override fun isLoggedIn(): Boolean {
        LogInjectManager.info("Inject_PrivateChatUserApi",arrayOf("isLoggedIn"));
        return LoginHelper.isLoggedIn()
    }

}
