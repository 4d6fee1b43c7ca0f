// Stand-in for the live SDK's stream forward parameters (tv.athena.live.api.stream): the channels a stream is forwarded to.
package tv.athena.live.api.stream.param;

import java.util.ArrayList;
import java.util.List;

import tv.athena.live.api.entity.ChannelNum;

public class ForwardStreamParam {
    public List<ChannelNum> channels = new ArrayList<>();

    @Override
    public String toString() {
        return "ForwardStreamParam{channels=" + channels + "}";
    }
}
