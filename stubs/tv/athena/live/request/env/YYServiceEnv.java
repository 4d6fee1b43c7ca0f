// Stand-in for the live SDK's service environment (tv.athena.live.request).
package tv.athena.live.request.env;

public enum YYServiceEnv {
    PRODUCT,
    TEST
}
