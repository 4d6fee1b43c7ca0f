/*
 * Callback that is handed one AudioMicCaptureDataInfo per onReceiveData call.
 */
package anchor.callback;

import tv.athena.live.streamanagerchor.bean.AudioMicCaptureDataInfo;

public interface AudioDataListener
{
    void onReceiveData(AudioMicCaptureDataInfo dataInfo);
}
