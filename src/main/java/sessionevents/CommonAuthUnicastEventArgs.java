package sessionevents;

/**
 * Sent by the channel service when it pushes an auth notice to this user alone; the channel only
 * passes on that one came.
 */
public class CommonAuthUnicastEventArgs {
}
