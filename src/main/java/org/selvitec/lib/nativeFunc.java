package org.selvitec.lib;

/**
 * JNI entry points of the native library for the container: host, key, SQL on a database file and
 * movie preparation.
 */
public class nativeFunc {
    /**
     * All members are native and throw UnsatisfiedLinkError until the library is loaded.
     */
    public static native String getHost();
    public static native String getBluepinKey();
    public static native String query(String dbPath, String sql, String bindings);
    public static native void execSQL(String dbPath, String sql);
    public static native void movie(String dir, String fileName, String fileName2);
}
