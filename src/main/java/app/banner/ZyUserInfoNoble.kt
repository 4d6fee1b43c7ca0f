package app.banner

import com.yy.core.user.bean.ZyUserInfo
import java.util.Collections
import java.util.WeakHashMap

/*
 * A user profile's noble info (the user core's nobleMsg). The profile bean is the host's stand-in,
 * which can't name this project's UserNobleInfo, so the info is kept beside the bean, per profile.
 */
private val nobleMsgs: MutableMap<ZyUserInfo, UserNobleInfo?> = Collections.synchronizedMap(WeakHashMap())

var ZyUserInfo.nobleMsg: UserNobleInfo?
    get() = nobleMsgs[this]
    set(value) {
        nobleMsgs[this] = value
    }
