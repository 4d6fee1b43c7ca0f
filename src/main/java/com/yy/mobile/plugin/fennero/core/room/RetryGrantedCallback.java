/*
 * Opens the mic after the record-audio permission is granted on retry. It takes the audio device
 * service from ServiceLocator and uses the listener's publishToGroup flag to choose between group
 * publishing and a normal mic publish, both with the stored micType. Then it reports 1 through the
 * optional callback.
 */
package com.yy.mobile.plugin.fennero.core.room;

import audio.AudioDeviceApi;

import ServiceLocator2.ServiceLocator;

import com.baidu.yy.mobile.pandora.base.LogInjectManager;
import com.yanzhenjie.permission.Action;
import com.yy.mobile.util.log.Logger;

import java.util.List;

class RetryGrantedCallback implements Action<List<String>> {

    final MicPermissionListener listener;

    RetryGrantedCallback(MicPermissionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAction(List<String> data) {
        LogInjectManager.info("Inject_RoomCore$4$2", new Object[]{"onAction", data});
        Logger.log("FenneRo-RoomCore", "reqTryAgainPermission  granted :" + data);
        // The service is looked up on each grant rather than held in a field.
        AudioDeviceApi audioDeviceApi = ServiceLocator.getService(AudioDeviceApi.class);
        if(listener.publishToGroup){
            audioDeviceApi.startPublishAudioToGroup(listener.micType);
        }else{
            audioDeviceApi.openMicPublish(listener.micType);
        }

        // 1 signals success, against the -2 reported by the cancel and settings paths.
        if (listener.callback != null) {
            listener.callback.onResult(1);
        }
    }
}
