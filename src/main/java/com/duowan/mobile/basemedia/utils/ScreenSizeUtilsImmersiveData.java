package com.duowan.mobile.basemedia.utils;

/**
 * The config-center entry "ImmersiveScreenSize": whether this device model is listed for the
 * immersive screen-size workaround (isBlack == 1).
 */
public class ScreenSizeUtilsImmersiveData {
    public int isBlack;

    public void parse(int isBlack) {
        this.isBlack = isBlack;
    }

    @Override
    public String toString() {
        return "ScreenSizeUtilsImmersiveData{isBlack=" + isBlack + "}";
    }
}
