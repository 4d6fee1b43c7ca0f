/*
 * Contract for the channel parameters a template scene uses: sid and ssid identify the channel,
 * DreamerViewScene compares them to decide reloads, and it sets the bundle from saveInfoToBundle
 * as the container's arguments.
 */
package com.duowan.mobile.basemedia.watchlive.template;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface TemplateParam {

    long getSid();

    long getSsid();


    @NonNull
    String getFunction();

    void updateFunction(String function);

    int getLiveType();


    void updateLiveType(int liveType);

    void updateInfo(Bundle bundle);

    void replaceInfo(Bundle bundle);

    @Nullable
    String getTemplateId();

    void updateTemplateId(String templateId);

    @Nullable
    String getScreenshot();

    void updateSidAndSSid(long sid, long ssid);

    void updateUid(long uid);

    long getAnchorUid();


    Bundle saveInfoToBundle(Bundle bundle);

}
