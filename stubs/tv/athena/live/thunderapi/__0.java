// Stand-in for the live SDK's audio filter parameters under their short names (tv.athena.live.thunderapi): __9 is the limiter, __n_2 the reverb; the same settings as AudioFilterParams.
package tv.athena.live.thunderapi;

public class __0 {
    public static class __9 extends AudioFilterParams.LimiterParam {
    }

    public static class __n_2 extends AudioFilterParams.ReverbParam {
    }
}
