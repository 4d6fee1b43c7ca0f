package signal;

/** Added to the channel service's mic API to be told its mic events; subclasses override those they handle. */
public abstract class MicEventHandler {
}
