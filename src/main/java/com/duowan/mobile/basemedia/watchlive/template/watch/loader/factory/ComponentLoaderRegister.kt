/*
 * Picks a loader factory from a template id and builds a linked loader tree from it. register must
 * run first: it stores the factory, creates all four loaders, and hangs the video loader under the
 * root and the source-video loader under the video loader. unregister later destroys that root
 * through the same factory.
 */
package com.duowan.mobile.basemedia.watchlive.template.watch.loader.factory

import app.livechat.LiveChatComponentLoaderFactory
import app.social.SocialDreamerComponentLoaderFactory
import app.voice.VoiceDreamerComponentLoaderFactory
import com.duowan.mobile.basemedia.api.template.DreamerTemplate
import com.yy.mobile.util.log.Logger

class ComponentLoaderRegister {

    private var componentLoaderFactory: ComponentLoaderFactory? = null

    /**
     * All four loaders are created before any linking. If the root is null, the normal and video
     * loaders are silently left unattached.
     */
    private fun combineComponentLoaders(dreamerComponentLoaderFactory: ComponentLoaderFactory?, isOriginal: Boolean) {
        Logger.info(TAG, "combineComponentLoaderFactory")
        val loadRootComponent = dreamerComponentLoaderFactory?.onCreateRootComponentLoader(isOriginal)
        val loadNormalComponent = dreamerComponentLoaderFactory?.onCreateNormalComponentLoader(isOriginal)
        val loadVideoComponent = dreamerComponentLoaderFactory?.onCreateVideoComponentLoader(isOriginal)
        val sourceVideoComponent = dreamerComponentLoaderFactory?.onCreateSourceVideoComponentLoader(isOriginal)
        loadVideoComponent?.sourceVideoComponentLoader = sourceVideoComponent
        loadRootComponent?.normalComponentLoader = loadNormalComponent
        loadRootComponent?.videoComponentLoader = loadVideoComponent
    }

    /**
     * Basic and skill-room share the voice factory. Any other tpl string falls back to
     * BaseComponentLoaderFactory, and each call makes a new factory.
     */
    private fun chooseFactory(tpl: String){
        componentLoaderFactory = when (tpl) {
            DreamerTemplate.TEMPLATE_FRIEND.tpl -> SocialDreamerComponentLoaderFactory()
            DreamerTemplate.TEMPLATE_LIVE_CHAT.tpl -> LiveChatComponentLoaderFactory()
            DreamerTemplate.TEMPLATE_BASIC.tpl -> VoiceDreamerComponentLoaderFactory()
            DreamerTemplate.TEMPLATE_SKILL_ROOM.tpl -> VoiceDreamerComponentLoaderFactory()
            else -> BaseComponentLoaderFactory()
        }
    }

    fun register(tpl: String, isOriginal: Boolean) {
        Logger.info(TAG, "register tpl:$tpl ,isOriginal:$isOriginal")

        chooseFactory(tpl)
        combineComponentLoaders(componentLoaderFactory, isOriginal)
    }

    fun getComponentLoaderFactory() : ComponentLoaderFactory?{
        return componentLoaderFactory
    }

    /**
     * Only the root is destroyed. The factory field stays set, so getComponentLoaderFactory still
     * returns it afterwards.
     */
    fun unregister() {
        Logger.info(TAG, "unRegister")
        componentLoaderFactory?.let {
            it.getRootComponentLoader()?.onDestroy()
        }
    }

    companion object {
        const val TAG = "ComponentLoaderRegister"
    }

}
