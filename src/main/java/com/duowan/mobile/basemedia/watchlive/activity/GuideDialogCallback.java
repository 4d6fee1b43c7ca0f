/*
 * Handles the free-data guide dialog's buttons. OK starts free-data authentication for the
 * consumer's activity and sends a statistic, and cancel does nothing.
 */
package com.duowan.mobile.basemedia.watchlive.activity;

import app.freedata.FreeDataManager;

import ServiceLocator2.ServiceLocator;

import com.yy.mobile.bizmodel.login.LoginHelper;
import com.yy.mobile.plugin.homepage.ui.utils.dialog.DialogCallback;

import app.statistics.StatisticsReporter;

class GuideDialogCallback implements DialogCallback {
    final ShowGuideConsumer consumer;

    GuideDialogCallback(ShowGuideConsumer consumer) {
        this.consumer = consumer;
    }

    @Override
    public void onOk() {
        FreeDataManager.INSTANCE.authenticate(consumer.activity);
        // The codes differ from those sent when the dialog is shown: type 0 with login needed
        // sends 0006, type 0 without login sends 0002, and any other type sends 0004.
        String type = consumer.type == 0 ? (consumer.needLogin ? "0006" : "0002") : "0004";
        ServiceLocator.getService(StatisticsReporter.class).sendEventStatistic(LoginHelper.getUid(), "53501", type);
    }

    @Override
    public void onCancel() {

    }
}
