// Stand-in for the host's plug-in entry marker (com.yy.mobile.disk.AudioMicApi): the host records
// that the user came into the room through this plug-in. The host serves it; without the host none
// is registered.
package com.yy.mobile.disk;

public interface AudioMicApi {
    void markUserEntryYYPlugin();
}
