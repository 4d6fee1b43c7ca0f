// Stand-in for the host app's nine-patch loader (com.yy.mobile.dreamer.util.nineParsers.NinePatchParser): makes a
// stretchable drawable from a compiled nine-patch bitmap.
package com.yy.mobile.dreamer.util.nineParsers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;

public class NinePatchParser {
    public interface Listener {
        void onLoadSuccess(NinePatchDrawable drawable);
    }

    /** Hands the drawable to the listener; a bitmap without nine-patch data gives nothing. */
    public static void parse(Context context, Bitmap bitmap, Listener listener) {
        if (bitmap == null || listener == null) {
            return;
        }
        byte[] chunk = bitmap.getNinePatchChunk();
        if (chunk == null || !NinePatch.isNinePatchChunk(chunk)) {
            return;
        }
        listener.onLoadSuccess(new NinePatchDrawable(context.getResources(), bitmap, chunk, new Rect(), null));
    }
}
