// Stand-in for the live SDK's audio filter parameters under the engine API's name (tv.athena.live.thunderapi); the same settings as AudioFilterParams.
package tv.athena.live.thunderapi;

public class AthThunderApi {
    public static class LimiterParam extends AudioFilterParams.LimiterParam {
    }

    public static class ReverbParam extends AudioFilterParams.ReverbParam {
    }
}
