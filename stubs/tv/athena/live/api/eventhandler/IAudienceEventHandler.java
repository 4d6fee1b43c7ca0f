// Stand-in for the live SDK's audience event handler (tv.athena.live.api.eventhandler): the events that carry no plug-in type; each is ignored unless the handler takes it.
package tv.athena.live.api.eventhandler;

import java.util.Map;

import tv.athena.live.streamaudience.model.BuzInfo;
import tv.athena.live.streamaudience.model.BuzKey;
import tv.athena.live.streamaudience.model.GlobalAudioControlInfo;

public interface IAudienceEventHandler {
    default void onAudienceAudioParams(String params) {
    }

    default void onGlobalChannelAudioBroadcast(GlobalAudioControlInfo controlInfo) {
    }

    default void onNoLiveInfoNotify() {
    }

    default void onThunderPrivateDebugInfo(String params) {
    }

    default void onUpdateBuzInfoMap(Map<BuzKey, BuzInfo> buzInfoMap) {
    }

    default void onUpdateMetaData(Map<Long, Map<Short, Long>> metaData) {
    }
}
