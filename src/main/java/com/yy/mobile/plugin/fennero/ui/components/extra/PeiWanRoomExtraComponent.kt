/*
 * Deprecated extra component with no members of its own; its companion exposes a static factory
 * and a class-name constant.
 */
package com.yy.mobile.plugin.fennero.ui.components.extra

import com.yy.mobile.plugin.fennero.ui.dlc.NewFragment

@Deprecated("无用类")
class PeiWanRoomExtraComponent: BaseExtraComponent() {
    companion object{
        const val CLASS_NAME = "PeiWanRoomExtraComponent"

        @NewFragment
        @JvmStatic
        fun newInstance(): PeiWanRoomExtraComponent {
            return PeiWanRoomExtraComponent()
        }
    }
}
