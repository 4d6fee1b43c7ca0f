package videoslot;

import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.VideoSizeInfo;

/**
 * One video view's slot in the video area, in pixels: its left/top corner (also set as x/y), its
 * size, and its stacking order z (also set as style).
 */
public class VideoSlot {
    private int left;
    private int top;
    private int width;
    private int height;
    private int z;
    /** The video stream shown in the slot, once a layout has put one there. */
    public VideoSizeInfo videoSizeInfo;

    public int getLeft() { return left; }
    public void setLeft(int left) { this.left = left; }
    public int getTop() { return top; }
    public void setTop(int top) { this.top = top; }
    public int getX() { return left; }
    public void setX(int x) { this.left = x; }
    public int getY() { return top; }
    public void setY(int y) { this.top = y; }
    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }
    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }
    public int getZ() { return z; }
    public void setZ(int z) { this.z = z; }
    public int getStyle() { return z; }
    public void setStyle(int style) { this.z = style; }

    @Override
    public String toString() {
        return "VideoSlot{left=" + left + ", top=" + top + ", width=" + width + ", height=" + height + ", z=" + z + "}";
    }
}
