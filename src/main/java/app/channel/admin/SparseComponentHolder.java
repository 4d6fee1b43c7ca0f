/*
 * Wraps a SparseArray of Component2 by reference in a public field, so changes to the passed array
 * stay visible here.
 */
package app.channel.admin;

import android.util.SparseArray;

import com.yy.mobile.ui.basicchanneltemplate.component.Component2;

/**
 *
 * A {@link Component2} sparse array's holder.
 */
public class SparseComponentHolder {

    public SparseArray<Component2> components;

    public SparseComponentHolder(SparseArray<Component2> components) {
        this.components = components;
    }
}
