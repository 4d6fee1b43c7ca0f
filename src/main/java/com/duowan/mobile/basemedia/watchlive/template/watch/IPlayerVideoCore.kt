package com.duowan.mobile.basemedia.watchlive.template.watch

import com.duowan.mobile.basemedia.watchlive.template.TemplateComponent

/**
 * The room's player core: the player control the watch-live code looks up (stream switch, mix
 * play, audio and video switches, first frame) and a template component with its life-cycle hooks.
 */
interface IPlayerVideoCore : PlayerControl, TemplateComponent
