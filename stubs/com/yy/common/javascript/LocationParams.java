// Stand-in for the host's web dialog placement (com.yy.common.javascript.LocationParams): where a
// web dialog opens and the key of the page it shows.
package com.yy.common.javascript;

import android.view.Gravity;

public class LocationParams {
    private int gravity = Gravity.CENTER;
    private String actKey = "";
    private String actUrl = "";
    private float dimAmount = -1f;

    public int getGravity() {
        return gravity;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public String getActKey() {
        return actKey;
    }

    public void setActKey(String actKey) {
        this.actKey = actKey;
    }

    public String getActUrl() {
        return actUrl;
    }

    public void setActUrl(String actUrl) {
        this.actUrl = actUrl;
    }

    /** Dim behind the dialog, 0..1; a negative value keeps the dialog theme's dim. */
    public float getDimAmount() {
        return dimAmount;
    }

    public void setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
    }
}
