// Stand-in for the live SDK's audio filter parameters (tv.athena.live.thunderapi): limiter and reverb settings.
package tv.athena.live.thunderapi;

public class AudioFilterParams {
    public static class LimiterParam {
        public float ceiling;
        public float threshold;
        public float preGain;
        public float release;
        public float attack;
        public float lookahead;
        public float lookaheadRatio;
        public float rms;
        public float stLink;
    }

    public static class ReverbParam {
        public float roomSize;
        public float preDelay;
        public float reverberance;
        public float hfDamping;
        public float toneLow;
        public float toneHigh;
        public float wetGain;
        public float dryGain;
        public float stereoWidth;
    }
}
