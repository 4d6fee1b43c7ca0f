// Stand-in for the host's placeholder-room plug-in (com.duowan.mobile.basemedia.api.fake.IFakeService): the
// placeholder (fake) room shown while a channel is joining is the host's and is not rebuilt; told that the real
// channel has been joined, it keeps that channel and does nothing else.
package hostapp

import com.duowan.mobile.basemedia.api.fake.IFakeService

object HostFakeRoom : IFakeService {
    /** The last channel joined: top sid, sub sid and template. */
    @Volatile
    var joined: Triple<Long, Long, String?>? = null
        private set

    override fun onJoinChannelSuccess(topSid: Long, subSid: Long, templateId: String?) {
        joined = Triple(topSid, subSid, templateId)
    }
}
