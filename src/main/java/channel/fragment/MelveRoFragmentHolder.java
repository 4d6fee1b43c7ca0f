/*
 * Declares a holder that keeps an optional parameter Bundle that callers can read and replace, and
 * an apply step that takes a FragmentManager, a Bundle and a view id.
 */
package channel.fragment;

import android.os.Bundle;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

/**
 * @Description Fragment持有者接口
 */
public interface MelveRoFragmentHolder {
    @Nullable
    Bundle getMelveRoParam();

    void updateMelveRoParam(@Nullable Bundle bundle);

    /**
     * resId is a view resource id, as the IdRes annotation requires.
     */
    void apply(
            FragmentManager fragmentManager,
            Bundle bundle,
            @IdRes int resId
    );
}
