// Stand-in for the host's file-save request under the name DialogManager (com.yy.mobile.file.data):
// writes the bytes a subclass gives (getCustomData) to its place, then tells the success or error
// listener on the main thread. EditTextCallback runs the submitted requests.
package com.yy.mobile.file.data;

import android.content.Context;

import com.yy.mobile.file.FileRequestException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import tv.athena.util.RuntimeInfo;

public abstract class DialogManager {

    public interface SuccessListener {
        void onSuccess(AppContext result);
    }

    public interface ErrorListener {
        void onError(FileRequestException error);
    }

    protected final Context context;
    protected final CommonAuthUnicastEventArgs param;
    protected byte[] mData;
    private SuccessListener successListener;
    private ErrorListener errorListener;

    public DialogManager(Context context, CommonAuthUnicastEventArgs param) throws FileRequestException {
        if (param == null) {
            throw new FileRequestException("no file place given", null);
        }
        this.context = context != null ? context.getApplicationContext() : RuntimeInfo.appContext();
        this.param = param;
    }

    /** The bytes to write. */
    protected abstract byte[] getCustomData();

    public void setSuccessListener(SuccessListener listener) {
        successListener = listener;
    }

    public void setErrorListener(ErrorListener listener) {
        errorListener = listener;
    }

    /** Writes the bytes to the file, creating its folder. */
    public AppContext perform() throws FileRequestException {
        File file = param.getFile(context);
        File parent = file.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new FileRequestException("cannot create " + parent, null);
        }
        byte[] data = getCustomData();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data != null ? data : new byte[0]);
        } catch (IOException e) {
            throw new FileRequestException("cannot write " + file, e);
        }
        return new AppContext(file);
    }

    public void deliverSuccess(AppContext result) {
        if (successListener != null) {
            successListener.onSuccess(result);
        }
    }

    public void deliverError(FileRequestException error) {
        if (errorListener != null) {
            errorListener.onError(error);
        }
    }
}
