// Stand-in for the live SDK's stream base auth token callback (tv.athena.live.streambase): the SDK asks it for the signed-in user's web token.
package tv.athena.live.streambase.api;

public interface AuthTokenCallBack {
    String getAuthWebToken();
}
