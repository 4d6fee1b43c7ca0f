/*
 * Voice mix-video loader that overrides only the log tag.
 */
package app.voice

import app.watchlive.component.TaggedVideoComponentLoader

class VoiceMixVideoComponentLoader : TaggedVideoComponentLoader() {

    override val logTag: String
        get() = "VoiceMixVideoComponentLoader"

}
