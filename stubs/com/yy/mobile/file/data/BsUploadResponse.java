// Stand-in for the host's file-request place in the app's data folder under the name
// BsUploadResponse (com.yy.mobile.file.data).
package com.yy.mobile.file.data;

public class BsUploadResponse extends CommonAuthUnicastEventArgs {
    public BsUploadResponse(String dir, String name) {
        super(dir, name);
    }
}
