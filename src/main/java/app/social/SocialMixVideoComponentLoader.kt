/*
 * Social mix-video loader that overrides only the log tag.
 */
package app.social

import app.watchlive.component.TaggedVideoComponentLoader

class SocialMixVideoComponentLoader : TaggedVideoComponentLoader() {

    override val logTag: String
        get() = "SocialMixVideoComponentLoader"

}
