/*
 * Singing reply, hit by a public-screen text with 唱 before 歌. It plays a random downloaded AI song
 * with the chance set by match.
 */
package com.yy.mobile.plugin.fennero.core.tts.action

import ServiceLocator2.ServiceLocator
import com.yy.mobile.plugin.fennero.core.aimusic.AIMusicCore
import com.yy.mobile.util.log.Logger
import java.util.regex.Pattern

/** Sings, when asked to on the public screen: plays one of the AI songs already downloaded. */
class SingAction : BaseAction() {
    override var match = 100

    override fun doAction(text: String) {
        val musicCore = ServiceLocator.get(AIMusicCore::class.java) ?: return
        // Candidates must be flagged downloaded and have a non-empty local path. For an empty
        // list, randomOrNull gives null.
        val song = musicCore.getAIMusicList().filter { it.hasDownload && it.localPath.isNotEmpty() }.randomOrNull()
        if (song == null) {
            Logger.info(TAG, "[唱歌]没有已下载的歌曲")
            // With nothing to play, it asks for the song list and skips this hit.
            musicCore.reqAIMusicList()
            return
        }
        // The roll happens only after a song is found.
        if (makeDecision(match)) {
            musicCore.playAIMusic(song.name, song.localPath)
        }
    }

    /**
     * Pattern.matches needs the whole text to match, so 唱一首歌 hits while 歌唱 does not.
     */
    override fun isHit(text: String): Boolean = Pattern.matches("(.*)唱(.*)歌(.*)", text)

    override val actionType: ACTION
        get() = ACTION.SING
}
