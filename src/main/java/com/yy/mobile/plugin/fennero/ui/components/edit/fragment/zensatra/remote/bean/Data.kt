/*
 * Holds one room's details: room number, fan count, ranks, managers, two user lists, title, cover,
 * and the edit and auditing flags; users chooses one of the two private lists each time it is
 * read.
 */
package com.yy.mobile.plugin.fennero.ui.components.edit.fragment.zensatra.remote.bean

import androidx.annotation.Keep
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.mobile.plugin.fennero.core.ITemplateManager

@Keep
class Data {
    /**
     * Setters here are private, so code outside this class can only read these values.
     */
    var roomNo: Int? = null
        private set
    var fans: Int? = null
        private set
    var ranks: List<Rank>? = null
        private set
    var managers: List<RoomManageUser>? = null
        private set

    /**
     * favorites and activeUsers are exposed only through users.
     */
    private var favorites: List<RoomFavoriteUser>? = null

    private var activeUsers: List<RoomFavoriteUser>? = null

    val title: String = ""

    val cover: String = ""

    /**
     * UGC 模板下返回活跃用户，否则返回收藏用户
     */
    val users: List<RoomFavoriteUser>?
        get() {
            val templateManager = DartsApi.getDartsNullable(ITemplateManager::class.java)
            // The template check runs on every read, so the result tracks the current template; if
            // no ITemplateManager is found, the null-safe comparison is false and favorites is
            // returned.
            return if (templateManager?.isUGC() == true) activeUsers else favorites
        }

    var canEdit: Boolean = false
        private set

    var titleShowAuditing: Boolean = false
        private set

    var coverShowAuditing: Boolean = false
        private set

    override fun toString(): String {
        return "Data(roomNo=$roomNo, fans=$fans, ranks=$ranks, managers=$managers," +
                " favorites=$favorites, activeUsers=$activeUsers, title=$title, cover=$cover," +
                " canEdit=$canEdit, titleShowAuditing=$titleShowAuditing, coverShowAuditing = $coverShowAuditing)"
    }
}
