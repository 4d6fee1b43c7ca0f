/*
 * Mix-video loader for the social scene whose only change is its loader name.
 */
package social.loader

import app.watchlive.component.MixVideoComponentLoader

class SocialMixVideoComponentLoader : MixVideoComponentLoader() {
    override fun getLoaderName(): String {
        return "SocialMixVideoComponentLoader"
    }
}
