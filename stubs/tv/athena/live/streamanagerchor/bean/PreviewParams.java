// Stand-in for the live SDK's anchor-side stream camera preview parameters (tv.athena.live.streamanagerchor).
package tv.athena.live.streamanagerchor.bean;

public class PreviewParams {
    public boolean isFrontCamera = true;
    public VideoOrientation orientation = VideoOrientation.Portrait;
}
