package timeoutevent

/** Posted when the request for the channel's sub-channel list timed out. */
class ChannelReqSubListTimeOutEventArgs
