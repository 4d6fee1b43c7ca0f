package sessevent;

/**
 * Sent by the channel service when a join request got no answer in time.
 */
public class JoinTimeoutEventArgs {
}
