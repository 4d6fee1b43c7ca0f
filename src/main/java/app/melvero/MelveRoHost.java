/*
 * Declares a host that reads and replaces an optional parameter bundle and applies content into a
 * container through a FragmentManager.
 */
package app.melvero;

import android.os.Bundle;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

public interface MelveRoHost {

    @Nullable
    Bundle getMelveRoParam();

    void updateMelveRoParam(@Nullable Bundle melveRoParam);

    void apply(FragmentManager fragmentManager, Bundle mOriginalBundle, @IdRes int containerId);
}
