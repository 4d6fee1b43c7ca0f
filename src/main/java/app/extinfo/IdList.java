/*
 * Holds a list of Long ids; the field has no setter.
 */
package app.extinfo;

import java.util.List;

public final class IdList {
    private List<Long> ids;

    public IdList(List<Long> ids) {
        this.ids = ids;
    }

    public List<Long> getIds() { return ids; }
}
