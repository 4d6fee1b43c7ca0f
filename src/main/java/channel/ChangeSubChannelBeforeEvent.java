package channel;

/**
 * Posted just before the user moves to another sub channel of the channel they are in.
 */
public class ChangeSubChannelBeforeEvent {
}
