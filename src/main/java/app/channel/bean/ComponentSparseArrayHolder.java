/*
 * Wraps a SparseArray of ChannelComponent keyed by int, storing the array reference it is given
 * rather than a copy.
 */
package app.channel.bean;

import android.util.SparseArray;

import com.yy.mobile.ui.basicchanneltemplate.component.ChannelComponent;

public class ComponentSparseArrayHolder {
    public SparseArray<ChannelComponent> components;

    public ComponentSparseArrayHolder(SparseArray<ChannelComponent> components) {
        this.components = components;
    }
}
