package svcevent;

import com.garvato.core.ent.IEntClient;

/** Posted when the service connection changes state: the state now. */
public class SvcConnectEvent {
    private final IEntClient.SvcConnectState state;

    public SvcConnectEvent(IEntClient.SvcConnectState state) {
        this.state = state;
    }

    public IEntClient.SvcConnectState getState() {
        return state;
    }
}
