package medal

import com.yy.core.profile.bean.ActivityMedalConfig

/** The host's cache of activity medals (room role medals ...), by medal key. */
interface MedalCacheService {
    /** The cached medal of the key, or null when it is not cached. */
    fun getActivityMedalFromCache(key: String): ActivityMedalConfig?
}
