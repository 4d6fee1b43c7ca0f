// Stand-in for the host's web dialog placement (com.yy.common.javascript.LocationParams): where a
// web dialog opens and the key of the page it shows.
package com.yy.common.javascript;

import android.view.Gravity;

public class LocationParams {
    private int gravity = Gravity.CENTER;
    private String actKey = "";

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
}
