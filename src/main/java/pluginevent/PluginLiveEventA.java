package pluginevent;

/** The channel's answer to a private chat request, passed on in a PrivateChatResultEvent. */
public class PluginLiveEventA {
}
