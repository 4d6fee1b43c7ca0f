// Stand-in for the live SDK's stream base client role (tv.athena.live.streambase).
package tv.athena.live.streambase.model;

public enum ClientRole {
    Audience,
    Anchor
}
