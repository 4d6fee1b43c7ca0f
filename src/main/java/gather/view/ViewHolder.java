/*
 * Exposes a getter and setter for an Android View; the getter returns null and the setter stores
 * nothing.
 */
package gather.view;

import android.view.View;

public class ViewHolder {

    public View getView() {
        return null;
    }

    public void setView(View contentView) {
    }

}
