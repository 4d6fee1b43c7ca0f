// Stand-in for the host app's private chat, room share and word filter (channelsession.ChannelSessionApi,
// share.DialogManager, sensitive.SensitiveWordApi): the private-chat session open now (none until the
// host opens one); a room share gets a new token kept with the room it shares (share links under the
// HTTP base-URL setting); the sensitive words are the ones the host adds, checked in process.
package hostapp

import channelsession.ChannelSessionApi
import com.duowan.mobile.basemedia.api.channel.ChannelApi
import com.yy.core.powercorps.bean.NorreLorTokenData
import com.yy.core.sensitivewords.SensitiveWordsInfo
import io.reactivex.Observable
import sensitive.SensitiveWordApi
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

object HostChat : ChannelSessionApi, share.DialogManager, SensitiveWordApi {
    @Volatile
    private var session: ChannelSessionApi.ReceiveInfo? = null
    @Volatile
    private var relationLevel = 0
    val words: MutableList<String> = CopyOnWriteArrayList()
    /** The room (top and sub channel) each share token stands for. */
    val shareTokens = ConcurrentHashMap<String, Pair<Long, Long>>()

    @JvmStatic
    fun openSession(uid: Long, channelId: Long, relationLevel: Int) {
        session = ChannelSessionApi.ReceiveInfo(uid, channelId)
        this.relationLevel = relationLevel
    }

    @JvmStatic
    fun closeSession() {
        session = null
        relationLevel = 0
    }

    override fun getReceiveInfo(): ChannelSessionApi.ReceiveInfo? = session

    override fun getRelationLevel(): Int = relationLevel

    override fun buildShareObservable(isNorreLor: Boolean, scene: String): Observable<NorreLorTokenData> = Observable.fromCallable {
        val channel = ChannelApi.Factory.get().currentChannelInfo
        val base = System.getProperty("fennero.http.baseUrl", "http://localhost/") +
            "share/room?sid=${channel.topSid}&ssid=${channel.subSid}&scene=$scene"
        NorreLorTokenData().apply {
            if (isNorreLor) {
                token = UUID.randomUUID().toString()
                shareTokens[token] = channel.topSid to channel.subSid
                url = "$base&token=$token"
            } else {
                url = base
            }
        }
    }

    private fun found(text: String?): List<String> = if (text.isNullOrEmpty()) emptyList() else words.filter { text.contains(it) }

    override fun containSensitiveWord(text: String?): Boolean = found(text).isNotEmpty()

    override fun containSensitiveWordFromZWServer(text: String?): Observable<SensitiveWordsInfo> = Observable.fromCallable {
        SensitiveWordsInfo().apply {
            data = SensitiveWordsInfo.Data().also {
                it.keywords = found(text)
                it.hasKeyword = it.keywords.isNotEmpty()
            }
        }
    }
}
