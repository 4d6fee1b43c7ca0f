package streamevent

/** Posted on the flow bus when the video's first frame has been rendered. */
class PluginBusEvent
