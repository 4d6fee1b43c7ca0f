// Stand-in for the live SDK's stream base request failure kind (tv.athena.live.streambase).
package tv.athena.live.streambase.services.base;

public enum LaunchFailure {
    RequestTimeout,
    ServiceUnavailable,
    InvalidParams
}
