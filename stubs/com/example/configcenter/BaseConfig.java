// Stand-in for the config centre's config description (com.example.configcenter.BaseConfig): the
// default value of a config data class and how it is read from the config's properties.
package com.example.configcenter;

import java.util.Map;

public abstract class BaseConfig<T> {
    protected abstract T defaultValue();

    /** The data read from the config's properties (property name to JSON text). */
    public abstract T parse(Map<String, String> map);

    public String getBssCode() {
        return "";
    }

    public String getName() {
        return "";
    }
}
