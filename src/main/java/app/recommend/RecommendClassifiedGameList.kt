package app.recommend

import com.yy.mobile.plugin.fennero.core.baseroom.bean.RecommendGameCategory
import com.yy.mobile.plugin.fennero.core.baseroom.bean.RecommendGameInfo

/**
 * Both lists are nullable, and nothing here ties the number of categories to the number of inner
 * game lists.
 */
data class RecommendClassifiedGameList(
    var categories: List<RecommendGameCategory>?,
    var classifiedGameList: List<List<RecommendGameInfo>>?
)
