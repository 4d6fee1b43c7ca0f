package com.yy.dreamer.privatechat.api

//模块标记
interface PrivateChatMarker
