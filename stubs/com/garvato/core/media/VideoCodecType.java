// Stand-in for the media core's VideoCodecType (com.garvato.core.media): the video encoder kinds.
package com.garvato.core.media;

public enum VideoCodecType {
    SOFT_CODEC_H264,
    HARD_CODEC_H264,
    HARD_CODEC_H265
}
