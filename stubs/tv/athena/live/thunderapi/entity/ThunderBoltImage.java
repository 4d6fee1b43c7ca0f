// Stand-in for the live SDK's media engine image entity (tv.athena.live.thunderapi): a watermark image and where it goes on the video.
package tv.athena.live.thunderapi.entity;

import android.graphics.Bitmap;
import android.graphics.Rect;

public class ThunderBoltImage {
    public Bitmap image;
    public Rect landscapeRect;
    public Rect portraitRect;
}
