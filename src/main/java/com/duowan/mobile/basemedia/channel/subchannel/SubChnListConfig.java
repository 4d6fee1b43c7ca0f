/*
 * Config-center entry named new_sub_chn_list under business code mobyy-room. parse reads the
 * integer under key new_interface and copies it into a new data object. When the integer is
 * missing, the data keeps the default from its constructor.
 */
package com.duowan.mobile.basemedia.channel.subchannel;

import com.example.configcenter.BaseConfig;
import com.example.configcenter.ParseUtil;

import java.util.Map;

public class SubChnListConfig extends BaseConfig<SubChnListConfigData> {
    public String getName() {
        return "new_sub_chn_list";
    }

    /**
     * 获取当前业务线的code
     *
     * @return 当前业务线的code
     */
    public String getBssCode() {
        return "mobyy-room";
    }

    @Override
    protected SubChnListConfigData defaultValue() {
        return new SubChnListConfigData();
    }

    @Override
    public SubChnListConfigData parse(Map<String, String> map) {
        //解析过程，把json每个字段为一个key，取值赋值给对象的每个字段
        SubChnListConfigData data = new SubChnListConfigData();
        final String key = "new_interface";
        // Arguments are the raw map, the config name and the field key. A null result leaves
        // userNewInterface at its default.
        Integer newInterface = ParseUtil.parseInteger(map, "new_sub_chn_list", key);
        if (newInterface != null) {
            data.userNewInterface = newInterface;
        }
        return data;
    }
}
