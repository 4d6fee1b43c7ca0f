package ktv;

/**
 * The KTV room's singing state, served by the KTV plug-in that the host loads beside this one:
 * whether a song is being sung, and whether this user is the one singing it.
 */
public interface EventRegistry {
    boolean isHasKtvSingSong();

    boolean isMeAnchor();
}
