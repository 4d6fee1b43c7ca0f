/*
 * Lifecycle hooks that mirror the Android component callbacks, from onCreate with saved state
 * through onDestroy.
 */
package com.duowan.mobile.basemedia.watchlive.template;

import android.os.Bundle;

public interface LifecycleCallbacks {

    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

}
