/*
 * Keeps at most one ChannelBottomButtonDelegate in a process-wide singleton and answers show and
 * parameter queries through it. setDelegate replaces any earlier delegate and removeDelegate
 * clears it. Before a delegate is set, or after it is removed, canShow returns false and
 * getButtonParam returns null.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelbottom

import app.channel.button.ChannelButtonParam
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.util.log.Logger

object CompereOperaBottomButtonHelper {
    private val TAG = "CompereOperaBottomButtonHelper"
    private var delegate: ChannelBottomButtonDelegate? = null

    fun setDelegate(delegate: ChannelBottomButtonDelegate) {
        LogInjectManager.info("Inject_CompereOperaBottomButtonHelper", arrayOf<Any?>("setDelegate", delegate))
        // A second call silently overwrites the first delegate, so the last caller wins.
        CompereOperaBottomButtonHelper.delegate = delegate
    }

    fun canShow(): Boolean {
        LogInjectManager.info("Inject_CompereOperaBottomButtonHelper", arrayOf<Any?>("canShow"))
        return delegate?.canShow() ?: false
    }

    fun getButtonParam(): ChannelButtonParam? {
        LogInjectManager.info("Inject_CompereOperaBottomButtonHelper", arrayOf<Any?>("getButtonParam"))
        return delegate?.buttonParam
    }

    fun removeDelegate() {
        LogInjectManager.info("Inject_CompereOperaBottomButtonHelper", arrayOf<Any?>("removeDelegate"))
        Logger.info(TAG, "removeDelegate")
        delegate = null
    }
}
