// Stands in for the renderer natives of the native viewer library libbluepin under Robolectric.
package libbluepin;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "org.selvitec.lib.Cocos2dxRenderer")
public class ShadowCocos2dxRenderer {

    @Implementation
    protected static void nativeRender() {
        ShadowNativeMethod.render();
    }

    @Implementation
    protected static void resizeInit(int width, int height, int designWidth, int designHeight) {
        ShadowNativeMethod.report("resizeInit(" + width + "," + height + "," + designWidth + "," + designHeight + ")");
    }
}
