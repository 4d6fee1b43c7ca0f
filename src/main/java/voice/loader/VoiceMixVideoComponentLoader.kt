/*
 * Mix-video loader for the voice scene whose only change is its loader name.
 */
package voice.loader

import app.watchlive.component.MixVideoComponentLoader

class VoiceMixVideoComponentLoader : MixVideoComponentLoader() {
    override fun getLoaderName(): String {
        return "VoiceMixVideoComponentLoader"
    }
}
