/*
 * Handles a join response by first calling setReportInProgressOf with false for the presenter and
 * only then passing the response to the inherited Bs2UploadConsumer handling.
 */
package com.yy.mobile.plugin.fennero.ui.presenter.channel

import bs2.JoinResponse
import java.lang.ref.WeakReference

internal class JoinChannelCallback constructor(tag: String, private val presenter: ChannelCompatPresenter, channelPresenterWeakReference: WeakReference<ChannelCompatPresenter>) : ChannelCompatPresenter.Bs2UploadConsumer(channelPresenterWeakReference, tag) {

    override fun accept(bs2Response: JoinResponse?) {
        setReportInProgressOf(presenter, false)
        super.accept(bs2Response)
    }
}
