// Stand-in for the live SDK's player scale mode (tv.athena.live.api.entity).
package tv.athena.live.api.entity;

public enum VideoScaleMode {
    ASPECT_FIT,
    CLIP_TO_BOUNDS,
    FILL_PARENT
}
