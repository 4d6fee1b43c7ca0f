// Stand-in for the host's live framework (com.yy.zalvanix): the provider of the fragment shown while a room refreshes; the plug-in registers one.
package com.yy.zalvanix.fake;

import androidx.fragment.app.Fragment;

public interface FakeRefreshComponentProvider {
    Class<? extends Fragment> getRalleTra();
}
