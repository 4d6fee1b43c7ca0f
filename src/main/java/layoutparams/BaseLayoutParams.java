package layoutparams;

import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.VideoScaleMode;

/**
 * Where one video view sits in the live room's video area, in pixels: its position (x/y, also
 * read as left/top and as margins), its size, its index among the views, how the picture is
 * scaled into it, and the clip a rounded view cuts its corners by.
 */
public class BaseLayoutParams {
    public int index;
    public int x;
    public int y;
    public int left;
    public int top;
    public int leftMargin;
    public int topMargin;
    public int marginLeft;
    public int marginTop;
    public int width;
    public int height;
    public float clipWidth;
    public float clipHeight;
    public VideoScaleMode scaleMode = VideoScaleMode.CLIP_TO_BOUNDS;

    public BaseLayoutParams() {
    }

    /** A view at (x, y) of the given size; the position is set under all its names. */
    public BaseLayoutParams(int x, int y, int width, int height) {
        this.x = this.left = this.leftMargin = this.marginLeft = x;
        this.y = this.top = this.topMargin = this.marginTop = y;
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return "BaseLayoutParams{index=" + index + ", x=" + x + ", y=" + y + ", width=" + width + ", height=" + height
                + ", leftMargin=" + leftMargin + ", topMargin=" + topMargin + ", scaleMode=" + scaleMode + "}";
    }
}
