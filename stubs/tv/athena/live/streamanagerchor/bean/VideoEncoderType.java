// Stand-in for the live SDK's anchor-side stream video encoder type (tv.athena.live.streamanagerchor).
package tv.athena.live.streamanagerchor.bean;

public enum VideoEncoderType {
    DEFAULT,
    HARD_ENCODER_H264,
    HARD_ENCODER_H265,
    SOFT_ENCODER_H264
}
