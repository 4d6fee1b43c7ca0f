/*
 * Logs each registered HolderCreator and forwards it to SimpleHolderPackage.registerHolderCreator;
 * the class holds no state of its own.
 */
package com.yy.dreamer.lanririo.biz.adapter

import adapter.HolderRegistry
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.android.sniper.annotation.sneak.DartsRegister

@DartsRegister(dependent = HolderRegistry::class)
class ChatPackageCreatorImpl : HolderRegistry {

    override fun registerHolderCreator(creator: HolderCreator) {
        LogInjectManager.info("Inject_ChatPackageCreatorImpl", arrayOf<Any?>("registerHolderCreator", creator))
        // The log entry is written before the creator is forwarded.
        SimpleHolderPackage.registerHolderCreator(creator)
    }
}
