// Stands in for the helper natives of the native viewer library libbluepin under Robolectric.
package libbluepin;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "org.selvitec.lib.Cocos2dxHelper")
public class ShadowCocos2dxHelper {

    @Implementation
    protected static void nativeSetEditTextDialogResult(byte[] bytes) {
        ShadowNativeMethod.report("setEditTextDialogResult(" + new String(bytes) + ")");
    }
}
