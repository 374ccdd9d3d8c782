// Stands in for the native viewer library libbluepin (natives of Bluepin.lib.NativeMethod) under Robolectric.
package libbluepin;

import Bluepin.lib.BMA5;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * Keeps the viewer state that the Java side reads back (set by the engine's side: a test or the
 * launcher) and records what the Java side reports, one "name(args)" entry per call. After
 * finishViewer or purgeWndManager the next rendered frame ends the director and calls
 * BMA5.finishedCCDirector(), as the engine does.
 */
@Implements(className = "Bluepin.lib.NativeMethod")
public class ShadowNativeMethod {

    // the stand-in's own AES key (AES-128)
    public static final String KEY = "bluepin-stand-in";

    public static volatile int pageNumber = 0;
    // null: the bundle path given with setAppinfo("USEAES", path)
    public static volatile String pagePath = null;
    public static volatile int pageType = 0;
    public static volatile int useCustomSpen = 0;
    public static volatile boolean paintviewSaveMode = false;
    public static volatile boolean dpadVisible = false;
    public static volatile float seekbarDuration = 0;
    public static volatile float seekbarPosition = 0;
    public static final Map<String, String> appinfo = new ConcurrentHashMap<>();
    public static final List<String> reports = Collections.synchronizedList(new ArrayList<>());
    static volatile boolean ending = false;
    public static volatile int frames = 0;

    @Resetter
    public static void reset() {
        pageNumber = 0;
        pagePath = null;
        pageType = 0;
        useCustomSpen = 0;
        paintviewSaveMode = false;
        dpadVisible = false;
        seekbarDuration = 0;
        seekbarPosition = 0;
        appinfo.clear();
        reports.clear();
        ending = false;
        frames = 0;
    }

    static void report(String call) {
        reports.add(call);
    }

    /** Called for each rendered frame: ends the director when the viewer was asked to end. */
    static void render() {
        frames++;
        if (ending) {
            ending = false;
            report("finishedCCDirector()");
            BMA5.finishedCCDirector();
        }
    }

    @Implementation
    protected static String getAESKey() {
        return KEY;
    }

    @Implementation
    protected static int getCurrentPageNumber() {
        return pageNumber;
    }

    @Implementation
    protected static String getCurrentPagePath() {
        return pagePath != null ? pagePath : appinfo.get("USEAES");
    }

    @Implementation
    protected static int getCurrentPageType() {
        return pageType;
    }

    @Implementation
    protected static int getUseCustomSpen() {
        return useCustomSpen;
    }

    @Implementation
    protected static boolean getpaintviewSaveMode() {
        return paintviewSaveMode;
    }

    @Implementation
    protected static void setAppinfo(String key, String value) {
        appinfo.put(key, value);
        report("setAppinfo(" + key + "," + value + ")");
    }

    @Implementation
    protected static void finishViewer() {
        ending = true;
        report("finishViewer()");
    }

    @Implementation
    protected static void purgeWndManager() {
        ending = true;
        report("purgeWndManager()");
    }

    @Implementation
    protected static void removeAllResource() {
        report("removeAllResource()");
    }

    @Implementation
    protected static void hssoundmanagerRelease() {
        report("hssoundmanagerRelease()");
    }

    @Implementation
    protected static void returnMessage(int tag, int result) {
        report("returnMessage(" + tag + "," + result + ")");
    }

    @Implementation
    protected static void audioPlayerDidFinishPlaying(int key) {
        report("audioPlayerDidFinishPlaying(" + key + ")");
    }

    @Implementation
    protected static void audioPlayerDidFinishPlayingWithTag(int key, int tag) {
        report("audioPlayerDidFinishPlayingWithTag(" + key + "," + tag + ")");
    }

    @Implementation
    protected static void interfaceframeSelectIndex(int index) {
        report("interfaceframeSelectIndex(" + index + ")");
    }

    @Implementation
    protected static void setDpadVisible(boolean visible) {
        dpadVisible = visible;
    }

    @Implementation
    protected static void sendDpadEvent(int keyCode, int action) {
        report("sendDpadEvent(" + keyCode + "," + action + ")");
    }

    @Implementation
    protected static void sendDpadEventToContainer(int keyCode, int action) {
        report("sendDpadEventToContainer(" + keyCode + "," + action + ")");
    }

    @Implementation
    protected static void invokeindexSTRING(int index, String value) {
        report("invokeindexSTRING(" + index + "," + value + ")");
    }

    @Implementation
    protected static boolean getseekbarPosition(float duration, float position) {
        seekbarDuration = duration;
        seekbarPosition = position;
        return true;
    }

    @Implementation
    protected static void videoOnPrepare() {
        report("videoOnPrepare()");
    }

    @Implementation
    protected static void addButton(String btnName, String imgName, float x, float y, String buttonTag, int isHide) {
        report("addButton(" + btnName + "," + imgName + "," + x + "," + y + "," + buttonTag + "," + isHide + ")");
    }

    @Implementation
    protected static void changeButtonIamge(String buttonTag, String imageName, int buttonType) {
        report("changeButtonIamge(" + buttonTag + "," + imageName + "," + buttonType + ")");
    }

    @Implementation
    protected static void SetSpenButtonState(int state, int button) {
        report("SetSpenButtonState(" + state + "," + button + ")");
    }

    @Implementation
    protected static void setprevpencolor() {
        report("setprevpencolor()");
    }

    @Implementation
    protected static void setphotobg() {
        report("setphotobg()");
    }

    @Implementation
    protected static void loadcurrentLayer() {
        report("loadcurrentLayer()");
    }

    @Implementation
    protected static void puzzlePiece(float width, float height, float anchorX, float anchorY, byte[] buf) {
        report("puzzlePiece(" + width + "," + height + "," + anchorX + "," + anchorY + "," + buf.length + ")");
    }
}
