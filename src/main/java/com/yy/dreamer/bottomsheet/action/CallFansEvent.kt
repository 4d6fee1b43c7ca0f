package com.yy.dreamer.bottomsheet.action

/** The call-fans item of the room menu was clicked. */
class CallFansEvent
