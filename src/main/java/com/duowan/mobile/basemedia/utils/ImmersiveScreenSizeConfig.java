/*
 * Config-center entry named "ImmersiveScreenSize" in the "mobyy-business" group that produces
 * ScreenSizeUtilsImmersiveData. Parsing reads one integer key, isBlack, and passes it to the data
 * object.
 */
package com.duowan.mobile.basemedia.utils;

import com.example.configcenter.BaseConfig;
import com.example.configcenter.ParseUtil;

import java.util.Map;

public class ImmersiveScreenSizeConfig extends BaseConfig<ScreenSizeUtilsImmersiveData> {

    public String getName() {
        return "ImmersiveScreenSize";
    }

    public String getBssCode() {
        return "mobyy-business";
    }

    @Override
    protected ScreenSizeUtilsImmersiveData defaultValue() {
        return new ScreenSizeUtilsImmersiveData();
    }

    @Override
    public ScreenSizeUtilsImmersiveData parse(Map<String, String> map) {
        ScreenSizeUtilsImmersiveData data = new ScreenSizeUtilsImmersiveData();
        // When this yields null, the freshly built object is returned untouched, matching what
        // defaultValue() produces.
        Integer isBlack = ParseUtil.parseInteger(map, "ImmersiveScreenSize", "isBlack");
        if (isBlack != null) {
            data.parse(isBlack);
        }

        return data;
    }
}
