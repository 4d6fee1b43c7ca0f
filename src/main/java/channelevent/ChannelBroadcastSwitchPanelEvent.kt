package channelevent

/**
 * Posted when the broadcast input asks to switch to another panel: the panel's type.
 */
class ChannelBroadcastSwitchPanelEvent(val panelType: Int)
