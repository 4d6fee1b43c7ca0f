/*
 * Declares a component that adds nothing to BaseWelnoNiaComponent and is created through a static
 * factory marked as a new fragment.
 */
package com.solvario.gift.effect

import com.yy.mobile.plugin.fennero.ui.components.welnonia.BaseWelnoNiaComponent
import com.yy.mobile.plugin.fennero.ui.dlc.NewFragment

class CCWelnoNiaComponent : BaseWelnoNiaComponent() {
    companion object {
        @NewFragment
        @JvmStatic
        fun newInstance(): CCWelnoNiaComponent {
            return CCWelnoNiaComponent()
        }
    }
}
