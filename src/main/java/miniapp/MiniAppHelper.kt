package miniapp

import com.yy.zalvanix.livetemplate.LiveTemplate

/** Holds the factory of the live template that mini apps show; the plug-in sets it when it starts. */
object MiniAppHelper {

    @Volatile
    private var liveCreator: LiveTemplateFactory? = null

    fun setLiveCreator(factory: LiveTemplateFactory?) {
        liveCreator = factory
    }

    /** A new live template from the factory set, or null when none was set. */
    fun createLiveTemplate(): LiveTemplate? = liveCreator?.createLiveTemplate()
}
