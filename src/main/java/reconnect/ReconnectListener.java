package reconnect;

/** Told when the connection to the channel service has come back after it was lost. */
public interface ReconnectListener {
    void onReconnected();
}
