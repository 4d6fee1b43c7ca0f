package urls

import com.yy.mobile.dreamer.baseapi.common.ApiConfig

/**
 * The background-music HTTP endpoints: the song list, the user's uploaded songs and the sound
 * effects, on the app server's domain (ApiConfig).
 */
object UriProvider {
    private val appBaseUrl: String
        get() = "https://" + ApiConfig.getInstance().appProduct()

    val URL_QUERY_LIVE_MUSIC_LIST: String
        get() = "$appBaseUrl/live/bgm/music/list"

    val URL_QUERY_UPLOAD_MUSIC_LIST: String
        get() = "$appBaseUrl/live/bgm/music/upload/list"

    val URL_QUERY_LIVE_AUDIO_EFFECT_LIST: String
        get() = "$appBaseUrl/live/bgm/audio/effect/list"
}
