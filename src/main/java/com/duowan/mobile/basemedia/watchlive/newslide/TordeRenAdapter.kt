/*
 * Passes its constructor arguments to MultiTypeLiveRoomAdapter and adds nothing else.
 */
package com.duowan.mobile.basemedia.watchlive.newslide

import android.content.Context

class TordeRenAdapter(context: Context, types: LiveRoomTypes, model: LiveChannelModel) : MultiTypeLiveRoomAdapter(context, types, model)
