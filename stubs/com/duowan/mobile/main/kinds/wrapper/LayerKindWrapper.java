// Stand-in for the host app's layered experiment wrapper (com.duowan.mobile.main.kinds.wrapper.LayerKindWrapper):
// maps each test value of the layer to its variant class (initializeIndex) and builds the variant of the test the
// store selects, or of the layer's default test.
package com.duowan.mobile.main.kinds.wrapper;

import com.duowan.mobile.main.kinds.Kind;
import com.duowan.mobile.main.kinds.KindStorage;

import java.util.HashMap;
import java.util.Map;

public abstract class LayerKindWrapper<T extends Kind> extends KindWrapper<T, Integer> {
    private final String layerId;
    private final int defaultTest;
    private final Map<Integer, Class<? extends T>> variants = new HashMap<>();
    private T kind;

    protected LayerKindWrapper(KindStorage storage, String layerId, int defaultTest, Class<T> kindClass,
                               int testCount, String name, String module, String type) {
        super(storage, kindClass);
        this.layerId = layerId;
        this.defaultTest = defaultTest;
    }

    /** Maps each test value to its variant class, through mapIndex. */
    public abstract void initializeIndex();

    protected void mapIndex(int test, int index, Class<? extends T> variant) {
        variants.put(test, variant);
    }

    public String getLayerId() {
        return layerId;
    }

    @Override
    public synchronized T getKind() {
        if (kind == null) {
            if (variants.isEmpty()) {
                initializeIndex();
            }
            Class<? extends T> variant = variants.get(storage.getTest(layerId, defaultTest));
            if (variant == null) {
                variant = variants.get(defaultTest);
            }
            if (variant == null) {
                throw new IllegalStateException("no variant of " + layerId);
            }
            try {
                kind = variant.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create " + variant, e);
            }
        }
        return kind;
    }
}
