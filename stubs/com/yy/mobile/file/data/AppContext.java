// Stand-in for the host's file-request result under the name AppContext (com.yy.mobile.file.data):
// the file a request wrote.
package com.yy.mobile.file.data;

import java.io.File;

public class AppContext {
    public final File file;

    public AppContext(File file) {
        this.file = file;
    }
}
