/*
 * Lets a registered Hideable hide request close the gift panel through the engine.
 */
package com.solvario.giftlib.uiwrapper

import animation.Hideable
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.android.sniper.annotation.sneak.DartsRegister

@DartsRegister(dependent = Hideable::class)
class QuadeLioEngineDelegate : Hideable, gift.panel.effect.GiftEffectHideable {

    override fun hide() {
        LogInjectManager.info("Inject_QuadeLioEngineDelegate", arrayOf<Any?>("hide"))
        // Passes no hide listener, so no callback follows.
        QuadeLioEngine.hide(null)
    }
}
