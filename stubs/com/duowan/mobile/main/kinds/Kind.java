// Stand-in for the host app's experiment contract (com.duowan.mobile.main.kinds.Kind): an experiment whose
// variants subclass it.
package com.duowan.mobile.main.kinds;

public interface Kind {
}
