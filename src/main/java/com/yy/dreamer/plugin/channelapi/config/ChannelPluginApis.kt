package com.yy.dreamer.plugin.channelapi.config

/**
 * The API names this channel plug-in registers its flavour under. GalraTraApi is the room feature
 * config (app.ixridor.GalraTraApi) that AiMusicEventTarget implements for this flavour; callers
 * look the config up as app.ixridor.GalraTraApi.
 */
object ChannelPluginApis {
    interface GalraTraApi : app.ixridor.GalraTraApi
}
