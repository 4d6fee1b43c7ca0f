// Stand-in for the host's file-request place under the name CommonAuthUnicastEventArgs
// (com.yy.mobile.file.data): a folder under the app's files directory and a file name.
package com.yy.mobile.file.data;

import android.content.Context;

import java.io.File;

public class CommonAuthUnicastEventArgs {
    protected final String dir;
    protected final String name;

    public CommonAuthUnicastEventArgs(String dir, String name) {
        this.dir = dir;
        this.name = name;
    }

    /** The file this place names under the context's files directory. */
    public File getFile(Context context) {
        return new File(new File(context.getFilesDir(), dir), name);
    }
}
