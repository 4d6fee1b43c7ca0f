/*
 * Template for one Fragment-based component, placed at the lowest init level into resource ids
 * registered per config class. Its createBundle returns the Bundle given at construction for any
 * class.
 */
package com.duowan.mobile.basemedia.watchlive.template.generate;

import android.os.Bundle;

import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;

import com.duowan.mobile.entlive.domain.InitLevel;
import com.yy.common.util.AppContextHolder;
import com.yy.mobile.ui.basicchanneltemplate.component.Component2;

import java.util.HashMap;

public class FragmentContainerConfig extends BaseContainerTemplate {

    Class<? extends Component2> componentClass;
    Bundle arguments;

    public FragmentContainerConfig(Class<? extends Component2> componentClass, Class c, @IdRes int resid,
                                   Bundle arguments) {
        super(InitLevel.VERY_LOW.getValue());

        configs = new HashMap<>();
        // Replaces the base configs with one entry for c; more classes can be added through
        // registerComponentId.
        configs.put(c, new LevelIdHolder(InitLevel.VERY_LOW.getValue(), resid));

        this.componentClass = componentClass;
        this.arguments = arguments;
    }

    @Override
    public Component2 createComponent(Bundle args) {
        // Instantiated by class name with the application context, so componentClass must be a
        // Fragment that also implements Component2, or the cast throws ClassCastException.
        return (Component2) Fragment.instantiate(AppContextHolder.getInstance().getContext(),
                componentClass.getName(), args);
    }

    @Override
    public Bundle createBundle(Class c) {
        return arguments;
    }

    public void registerComponentId(Class c, @IdRes int resid) {
        // Adds or replaces the entry for c, always at the lowest init level.
        configs.put(c, new LevelIdHolder(InitLevel.VERY_LOW.getValue(), resid));
    }
}
