// Stand-in for the live SDK's room component configuration (tv.athena.live.api.ComponentConfig): the
// component API types a live room is to load, built with addComponent.
package tv.athena.live.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ComponentConfig {
    private final List<Class<?>> components;

    private ComponentConfig(List<Class<?>> components) {
        this.components = Collections.unmodifiableList(new ArrayList<>(components));
    }

    public List<Class<?>> getComponents() {
        return components;
    }

    public static class Builder {
        private final List<Class<?>> components = new ArrayList<>();

        public Builder addComponent(Class<?> component) {
            if (!components.contains(component)) {
                components.add(component);
            }
            return this;
        }

        public ComponentConfig build() {
            return new ComponentConfig(components);
        }
    }
}
