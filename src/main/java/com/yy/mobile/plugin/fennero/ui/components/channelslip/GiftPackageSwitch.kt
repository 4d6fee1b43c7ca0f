/*
 * A Runnable that, when run, cancels the stored join subscription and then invokes errorCallback.
 * Callers store the subscription through joinChannelDisposable and a scroll direction through
 * direction. This class only stores and returns direction and never reads it itself.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelslip

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.plugin.fennero.ui.widget.slip.ScrollDirection

import io.reactivex.disposables.Disposable

internal class GiftPackageSwitch(private val errorCallback: () -> Unit) : Runnable {
    var direction: ScrollDirection? = null
        get() {
            LogInjectManager.info("Inject_SlipJoinChannelTimeoutAction", "getDirection");
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_SlipJoinChannelTimeoutAction", "setDirection", value);
            field = value
        }

    // Read and cleared directly by run(), bypassing the accessors below
    private var disposable: Disposable? = null
    /**
     * Setting a new value only replaces the reference; the previous subscription is not disposed
     * here.
     */
    var joinChannelDisposable: Disposable?
        get() {
            LogInjectManager.info("Inject_SlipJoinChannelTimeoutAction", "getJoinChannelDisposable");
            return disposable
        }
        set(value) {
            LogInjectManager.info("Inject_SlipJoinChannelTimeoutAction", "setJoinChannelDisposable", value);
            disposable = value
        }

    override fun run() {
        LogInjectManager.info("Inject_SlipJoinChannelTimeoutAction", "run");
        // Disposing before the callback keeps a late join result from arriving after the error.
        // Clearing the field makes a second run skip the dispose but still call errorCallback.
        disposable?.dispose()
        disposable = null
        errorCallback()
    }
}
