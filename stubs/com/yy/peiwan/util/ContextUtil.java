// Stand-in for the host's context helper (com.yy.peiwan.util.ContextUtil): the fragment activity
// behind a context, and a fresh request context that a reply is matched by.
package com.yy.peiwan.util;

import android.content.Context;
import android.content.ContextWrapper;

import androidx.fragment.app.FragmentActivity;

import java.util.UUID;

public final class ContextUtil {
    private ContextUtil() {
    }

    /** A new, unique context string for a request; its reply carries it back. */
    public static String getRequestContext() {
        return UUID.randomUUID().toString();
    }

    /** The fragment activity the context is or wraps; null when there is none. */
    public static FragmentActivity getFragmentActivity(Context context) {
        Context current = context;
        while (current instanceof ContextWrapper) {
            if (current instanceof FragmentActivity) {
                return (FragmentActivity) current;
            }
            current = ((ContextWrapper) current).getBaseContext();
        }
        return null;
    }
}
