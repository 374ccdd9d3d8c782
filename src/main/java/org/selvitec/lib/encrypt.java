package org.selvitec.lib;

/**
 * JNI entry point of the encrypt library, loaded by BluepinKeyChain.
 */
public class encrypt {
    /**
     * Native; calling it before the library is loaded throws UnsatisfiedLinkError.
     */
    public static native String getAESKey();
}
