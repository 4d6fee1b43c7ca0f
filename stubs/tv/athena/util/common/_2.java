// Stand-in for the athena runtime's file helpers under their shrunk name (tv.athena.util.common._2):
// _h makes a folder and its parents when missing; it hands on to FileUtil.
package tv.athena.util.common;

public final class _2 {
    private _2() {
    }

    /** Makes the folder (and parents) unless it exists; true when it exists afterwards. */
    public static boolean _h(String path) {
        return FileUtil.mkdirs(path);
    }
}
