package rolersource;

import java.util.ArrayList;
import java.util.List;

import channeluser.ChannelUserEntry;
import sessdata.ChannelRolerEntry;

/** A channel user's roles, one per (sub) channel, as the user's entry carries them. */
public class UserRolerSource {
    private final List<ChannelRolerEntry> rolers;

    private UserRolerSource(List<ChannelRolerEntry> rolers) {
        this.rolers = rolers;
    }

    public static UserRolerSource from(ChannelUserEntry entry) {
        return new UserRolerSource(entry == null ? new ArrayList<>() : entry.getRolers());
    }

    public List<ChannelRolerEntry> getRolers() {
        return rolers;
    }
}
