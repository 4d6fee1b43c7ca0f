package miniapp

import com.yy.zalvanix.livetemplate.LiveTemplate

/** Makes the live template a mini app shows. */
interface LiveTemplateFactory {
    fun createLiveTemplate(): LiveTemplate
}
