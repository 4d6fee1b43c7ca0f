// Stand-in for the stream SDK wrapper's video scale mode (com.yy.mobile.sdkwrapper.flowmanagement): how a video fills its view.
package com.yy.mobile.sdkwrapper.flowmanagement.base.entity;

public enum VideoScaleMode {
    ASPECT_FIT,
    CLIP_TO_BOUNDS,
    FILL_PARENT
}
