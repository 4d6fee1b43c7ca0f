/*
 * Single-method callback that receives AudioMicCaptureDataInfo objects.
 */
package app.stream.listener;

import tv.athena.live.streamanagerchor.bean.AudioMicCaptureDataInfo;

public interface AudioDataListener {

    void onReceiveData(AudioMicCaptureDataInfo dataInfo);

}
