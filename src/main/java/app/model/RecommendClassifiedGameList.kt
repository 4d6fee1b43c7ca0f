/*
 * Bundles a nullable list of game categories with a nullable list of game lists. Either may be
 * null, and nothing here checks that their lengths match.
 */
package app.model

import com.yy.mobile.plugin.fennero.core.baseroom.bean.RecommendGameCategory
import com.yy.mobile.plugin.fennero.core.baseroom.bean.RecommendGameInfo

data class RecommendClassifiedGameList(
		var categories: List<RecommendGameCategory>?,
        var classifiedGameList: List<List<RecommendGameInfo>>?)
