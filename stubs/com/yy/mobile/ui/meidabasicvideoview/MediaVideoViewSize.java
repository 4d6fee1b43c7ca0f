// Stand-in for the host app's video view size (com.yy.mobile.ui.meidabasicvideoview.MediaVideoViewSize).
package com.yy.mobile.ui.meidabasicvideoview;

public class MediaVideoViewSize {
    public int videoHeight;
    public int screenWidth;
}
