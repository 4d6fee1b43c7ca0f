package decoration

import com.yy.core.profile.bean.ActivityMedalConfig

/**
 * The activity medals of nicknames, cached by medal key.
 */
interface DecorationApi {
    fun getActivityMedalFromCacheNew(key: String): ActivityMedalConfig?
}
