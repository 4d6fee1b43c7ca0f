/*
 * Subscriber for an upload response that reuses the SuccConsume handling and adds one step before
 * it.
 */
package com.yy.mobile.plugin.fennero.ui.presenter.channel

import upload.Bs2Response
import java.lang.ref.WeakReference

class Bs2UploadSubscriber(
    filePath: String,
    private val presenter: ChannelCompatPresenter,
    presenterRef: WeakReference<ChannelCompatPresenter>
) : ChannelCompatPresenter.SuccConsume(presenterRef, filePath) {

    override fun accept(response: Bs2Response?) {
        // Disables the presenter before the inherited handling runs, even when the response is
        // null.
        ChannelCompatPresenter.setEnabled(presenter, false)
        super.accept(response)
    }
}
