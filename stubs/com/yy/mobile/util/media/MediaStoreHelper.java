// Stand-in for the host's media-store helper (com.yy.mobile.util.media.MediaStoreHelper): copies a
// picture or video file into the shared gallery through MediaStore.
package com.yy.mobile.util.media;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Locale;
import java.util.function.Consumer;

public final class MediaStoreHelper {
    private MediaStoreHelper() {
    }

    /** Copies the file into the gallery under the name; hands the new entry's URI (or null) on. */
    public static void saveVideoPictures(Context context, String path, String displayName, Consumer<Uri> onDone) {
        Uri result = null;
        File source = new File(path);
        String extension = MimeTypeMap.getFileExtensionFromUrl(source.getName()).toLowerCase(Locale.ROOT);
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        boolean video = mime != null && mime.startsWith("video/");
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, displayName);
        if (mime != null) {
            values.put(MediaStore.MediaColumns.MIME_TYPE, mime);
        }
        ContentResolver resolver = context.getContentResolver();
        Uri collection = video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Uri item = resolver.insert(collection, values);
        if (item != null) {
            try (OutputStream out = resolver.openOutputStream(item)) {
                if (out != null) {
                    Files.copy(source.toPath(), out);
                    result = item;
                }
            } catch (IOException e) {
                resolver.delete(item, null, null);
            }
        }
        if (onDone != null) {
            onDone.accept(result);
        }
    }
}
