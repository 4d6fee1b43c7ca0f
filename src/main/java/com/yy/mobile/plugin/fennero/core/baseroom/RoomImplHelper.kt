package com.yy.mobile.plugin.fennero.core.baseroom

/** The base room core's helper; the core keeps one and calls nothing on it yet. */
class RoomImplHelper
