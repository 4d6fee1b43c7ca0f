// Stand-in for the host's file error (com.yy.mobile.file.FileRequestException): a file could not
// be read or written.
package com.yy.mobile.file;

public class FileRequestException extends Exception {
    public FileRequestException(String message, Throwable cause) {
        super(message, cause);
    }
}
