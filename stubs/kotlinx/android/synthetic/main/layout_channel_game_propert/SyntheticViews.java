// Stand-in for the Kotlin Android Extensions' synthetic views (kotlinx.android.synthetic), which the
// Kotlin compiler no longer generates: finds a fragment's view by the id's name, or null while the
// fragment has no view. Its platform return type lets callers treat the view as the generated
// properties did.
package kotlinx.android.synthetic.main.layout_channel_game_propert;

import android.view.View;

import androidx.fragment.app.Fragment;

final class SyntheticViews {
    private SyntheticViews() {
    }

    static <T extends View> T find(Fragment fragment, String idName) {
        View root = fragment.getView();
        if (root == null) return null;
        int id = root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName());
        return id != 0 ? root.findViewById(id) : null;
    }
}
