/*
 * A room-detail fragment whose area-2 and area-3 hooks only log, so it adds nothing to those view
 * groups for this room type.
 */
package com.yy.mobile.plugin.fennero.ui.components.edit.fragment

import android.view.ViewGroup
import com.baidu.yy.mobile.pandora.base.LogInjectManager

class YLoveRoomDetailFragment : BaseRoomDetailFragment() {

    override fun fetchArea2ByRoomType(viewGroup: ViewGroup) {
        LogInjectManager.info("Inject_YLoveRoomDetailFragment", arrayOf("fetchArea2ByRoomType", viewGroup))
    }

    override fun fetchArea3ByRoomType(viewGroup: ViewGroup) {
        LogInjectManager.info("Inject_YLoveRoomDetailFragment", arrayOf("fetchArea3ByRoomType", viewGroup))
    }
}
