// Stands in for the native library libencrypt (org.selvitec.lib.encrypt) under Robolectric.
package libbluepin;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "org.selvitec.lib.encrypt")
public class ShadowEncrypt {

    @Implementation
    protected static String getAESKey() {
        return ShadowNativeMethod.KEY;
    }
}
