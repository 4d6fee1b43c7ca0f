/*
 * Callback for the free-data confirm dialog: on OK it starts FreeDataManager authentication from
 * the host activity and reports the confirm statistic under event 53501, while cancel does
 * nothing.
 */
package com.duowan.mobile.basemedia.watchlive.liveview.base;

import ServiceLocator2.ServiceLocator;

import app.freedata.FreeDataManager;
import app.statistics.StatisticsReporter;

import com.yy.mobile.bizmodel.login.LoginHelper;
import com.yy.mobile.plugin.homepage.ui.utils.dialog.DialogCallback;

class ConfirmDialogCallback implements DialogCallback {
    final DelayedDialogConsumer consumer;

    ConfirmDialogCallback(DelayedDialogConsumer consumer) {
        this.consumer = consumer;
    }

    @Override public void onOk() {
        FreeDataManager.INSTANCE.authenticate(consumer.host.getActivity());
        String cid;
        // Mirrors the codes sent when the dialog is scheduled: code 0 while logged in gives 0006,
        // code 0 while logged out gives 0002, and any other code gives 0004.
        if (consumer.code == 0) {
            if (consumer.loggedIn) {
                cid = "0006";
            } else {
                cid = "0002";
            }
        } else {
            cid = "0004";
        }
        ServiceLocator.getService(StatisticsReporter.class).sendEventStatistic(LoginHelper.getUid(), "53501", cid);
    }

    @Override public void onCancel() {
    }
}
