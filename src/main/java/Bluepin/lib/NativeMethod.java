/*
 * Declares the Java entry points into native code. Every method is static and native, so the class
 * holds no state and each body lives in a loaded native library. A call whose native symbol has
 * not been loaded throws UnsatisfiedLinkError.
 */
package Bluepin.lib;

public class NativeMethod {
    public static native void verifyAdWitch(int AdvertisingNum, String HODS);

    public static native void changeButtonIamge(String jniButtonTag,
                                                String jniImageName, int jniButtonType);

    public static native void AdvertistingPrevPage();

    public static native void AdvertistingMovePage();

    public static native void invokeKeypad(int mode, int keyCode);

    public static native void invokeindex(int handler);

    public static native void invokeindexSTRING(int handler, String value);

    /**
     * InterfaceFrame.onClick calls this with the id of the clicked view.
     */
    public static native void interfaceframeSelectIndex(int clicktag);

    public static native void prevpage();

    public static native void javapause();


    public static native void addCouponCoin(int p) ;
    public static native void reducecoin(String sku, float price);
    public static native void addtextfield();
    public static native void removetextfield();

    public static native void finishViewer();

    public static native void postNotification(String name);
    public static native void postNotification2(String name, String arg);

    public static native void onPrepare();
    public static native boolean backpressedprevpage();

    public static native int getCurrentPageNumber();
    /**
     * This is a native getter, separate from NDKPathinfo.getCurrentPagePath, which only returns a
     * Java field.
     */
    public static native String getCurrentPagePath();
    public static native int getCurrentPageType();

    public static native boolean getPushable();

    public static native void checkcoin();
    public static native boolean addReviewCoin(int p);
    public static native void addOtherCoin(int p, String key);
    public static native void closeCustomView();

    public static native boolean getpaintviewSaveMode();

    public static native void setAppinfo(String key, String value);

    /**
     * isHide is passed as an int, not a boolean, so the native side receives it as a number.
     */
    public static native void addButton(String btnName, String imgName, float point_x, float point_y, String buttonTag, int isHide);


    public static native void viewerEnd();

    public static native void setphotobg();

    /**
     * NDKPathinfo.ChangeCachePath calls this when switching to the card finds no card and the
     * cache falls back to internal storage.
     */
    public static native void loadcurrentLayer();



    public static native void setitemvalue(String key, int value);

    public static native int getCoin();

    public static native boolean getStarPassState();

    public static native String getStarPassOrderID();

    public static native void purgeWndManager();

    public static native void starpassExpired();


    public static native void hssoundmanagerRelease();

    public static native void unmountexcard();

    /**
     * Besides four float measurements, this passes a raw byte array. The native side receives it
     * as a Java array and must copy or pin it before reading it.
     */
    public static native void puzzlePiece(float dpBtnWidth, float dpBtnHeight,
                                          float anchorX, float anchorY, byte[] buf);

    public static native void setCurWnd(int layer);

    public static native void javaresume();

    public static native void videoOnPrepare();

    public static native void playCoinMP3();
    public static native String getUserHistory();
    public static native void writeToUserHistory(String key, String type, int read, String date);

    public static native void removeAllResource();
    public static native void setcachepath(String cachepath);

    public static native String getAdverHods();

    public static native int getDownloadState();

    public static native int setbluepinpoint(int point);

    public static native void setprevpencolor();


    public static native int getUseCustomSpen();

    public static native void SetSpenButtonState(int state, int push_state);

    public static native void setDpadVisible(boolean p_setVisible);


    public static native void audioPlayerDidFinishPlaying(int bnum);
    public static native void audioPlayerDidFinishPlayingWithTag(int bnum, int btag);

    public static native boolean getseekbarPosition(float pointX, float pointY);

    public static native void returnMessage(int ret, int reqestMsgTag);

    public static native void sendDpadEventToContainer(int key_code, int event_up_down);

    /**
     * Takes the same parameters as sendDpadEventToContainer; the two differ only in which native
     * function each one reaches.
     */
    public static native void sendDpadEvent(int key_code, int event_up_down);

    public static native void setalreadybuy(String skuid, int mQcoin);
    /**
     * returnPurchase is overloaded, so its two native implementations are told apart by parameter
     * signature: this six-argument form and the two-argument form below.
     */
    public static native void returnPurchase(String identifier, int purchaseState, String token, String orderID, String signedData, String signature);

    public static native void returnPurchase(String identifier, int purchaseState);
    /**
     * Takes the same arguments as the six-argument returnPurchase, plus a final boolean flag.
     */
    public static native void returnPurchasestarpass(String identifier, int purchaseState, String token, String orderID, String signedData, String signature, boolean isStarpass);

    public static native String getAESKey();

    public static native String getBSCLANGUAGE();

    public static native String getInstallDate();
    public static native String getUuid();

    public static native String getKidsTVHost();
}
