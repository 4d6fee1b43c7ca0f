// Stand-in for the host's half-screen web dialog settings (com.yy.common.javascript.HafWebDialogParams):
// page URL, height ratio, dim amount, alpha, background colour and corner radii.
package com.yy.common.javascript;

public class HafWebDialogParams {
    private String actUrl = "";
    private float ratio = 1f;
    private float dimAmount = 0.5f;
    private float alpha = 1f;
    private String backGroudColor = "#FFFFFFFF";

    /** Corner radii in dp, clockwise from the top left. */
    public static class Corner {
        private int leftTopCorner;
        private int rightTopCorner;
        private int leftBottomCorner;
        private int rightBottomCorner;

        public int getLeftTopCorner() {
            return leftTopCorner;
        }

        public void setLeftTopCorner(int radius) {
            leftTopCorner = radius;
        }

        public int getRightTopCorner() {
            return rightTopCorner;
        }

        public void setRightTopCorner(int radius) {
            rightTopCorner = radius;
        }

        public int getLeftBottomCorner() {
            return leftBottomCorner;
        }

        public void setLeftBottomCorner(int radius) {
            leftBottomCorner = radius;
        }

        public int getRightBottomCorner() {
            return rightBottomCorner;
        }

        public void setRightBottomCorner(int radius) {
            rightBottomCorner = radius;
        }
    }

    public String getActUrl() {
        return actUrl;
    }

    public void setActUrl(String actUrl) {
        this.actUrl = actUrl;
    }

    public float getRatio() {
        return ratio;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public float getDimAmount() {
        return dimAmount;
    }

    public void setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public String getBackGroudColor() {
        return backGroudColor;
    }

    public void setBackGroudColor(String backGroudColor) {
        this.backGroudColor = backGroudColor;
    }
}
