/*
 * Hook that VideoUiStateControlApi.shouldIntercept consults for each update; the returned
 * Observable emits whether that update is intercepted.
 */
package com.duowan.mobile.basemedia.api.videouistate;

import com.duowan.mobile.basemedia.watchlive.state.VideoUiStateUpdateInfo;

import io.reactivex.Observable;

public interface VideoUiStateInterceptor {

    Observable<Boolean> intercept(VideoUiStateUpdateInfo requestInfo);

}
