/*
 * Shared integer and string constants for display states, dialog button types, sound stop modes
 * and tags, pen states and purchase lookups, plus two mutable static fields.
 */
package Bluepin.lib;

public class NDKVarDefine {

	public static final int ANDROID_BUILD_GINGERBREAD = 9;

	/**
	 * These are bit values 1 and 16, so the two can be combined with | and tested separately.
	 */
	public static final int KW_EXIT_WHEN_TOUCH = 1;
	public static final int KW_EXIT_WHEN_PAUSE = 1 << 4;

	public static final int BSC_SPLASH = 1003;
	public static final int BSC_DISPLAY = 1000;
	/**
	 * Mutable and shared: it starts at BSC_DISPLAY and any caller can reassign it.
	 */
	public static int CUR_DISPLAY_STATUS = BSC_DISPLAY;

	public static final int BSC_PURCHASE = 1004;
	public static final int BSC_ADVERTISING = 1005;
	public static final int BSC_CUSTOMWEBVIEW = 1006;
	public static final int BSC_EXIT_TOAST = 9999;
	public static final int BMA_VIEWER_STARTED = 1008;
	public static final int BMA_VIEWER_CLOSING = 1009;
	public static final int BMA_VIEWER_BACKKEY_PRESSED = 1010;

	/**
	 * Button types take the values 0 through 7, with 999 for exit. CONTENTSUPDATE is 7 even though
	 * it is declared after BUTTON_TYPE_EXIT.
	 */
	public static final int BUTTON_TYPE_YES = 0;
	public static final int BUTTON_TYPE_YESNO = 1;
	public static final int BUTTON_TYPE_YES_DONTREMOVE = 2;
	public static final int BUTTON_TYPE_CUSTOM = 3;
	public static final int BUTTON_TYPE_TOAST = 4;
	public static final int BUTTON_TYPE_SPLITCUSTOM = 5;
	public static final int BUTTON_TYPE_APPUPDATE = 6;
	public static final int BUTTON_TYPE_EXIT = 999;
    public static final int BUTTON_TYPE_CONTENTSUPDATE = 7;

	public static final int SCREEN_ORIENTATION_SENSOR_LANDSCAPE = 6;

	/**
	 * This constant and NORETURNMSGTAG are both -1, so the two cannot be told apart by value.
	 */
	public static final int DONT_CALLBACK_TO_NDK = -1;

	public static final int NORETURNMSGTAG = -1;

	// for DialogMessageSetting
	public static final int DIALOGBUTTONSIZE = 19;
	public static final int DIALOGMESSAGESIZE = 20;
	public static final int TOASTMESSAGESIZE = 19;
	public static final String Save_Paint_Image_Name = "render_img.bma";
	public static final String Encode_Photo_Img_Name = "photode.png";
	public static final String Save_Photo_Img_Name = "photo.png";
	public static final String Save_Spen_Img_Name = "spen_img.bma";

	public static final int SoundStopMode_None = 0;
	public static final int SoundStopMode_Tag = 1;
	public static final int SoundStopMode_NextPage = 2;
	public static final int SoundStopMode_EndViewer = 3;

	public static final String SoundTag_Default = "DEFAULT";
	/**
	 * Separator strings: ++ for sound tags and ** for sound types.
	 */
	public static final String SoundTag_Split = "++";
	public static final String SoundTag_AllStop = "all stop";
	public static final String SoundTag_NarrationStop = "narration stop";
	public static final String SoundType_Default = "DEFAULT";
	public static final String SoundType_Split = "**";
	public static final String SoundType_Narration = "narration";

    public static final int SPEN_STATE_PEN_SETTING = 0;
    public static final int SPEN_STATE_ERASER_SETTING = 1;
    public static final int SPEN_STATE_UNDO = 2;
    public static final int SPEN_STATE_REDO = 3;

    public static final int INTERACTION_DISPLAY = 1001;
    public static final int MOVIE_DISPLAY = 1002;
    /**
     * 1024 * 1024 * 1024 = 1073741824 fits in an int, but doubling it passes Integer.MAX_VALUE, so
     * larger sizes need long arithmetic.
     */
    public static final int ONE_GIGABYTE = 1024 * 1024 * 1024;

    public static final int GETITEMVALUE = 0;
    public static final int GETALREADYITEM = 1;

    /**
     * Neither final nor initialized, so it starts at 0, the same value as GETITEMVALUE.
     */
    public static int STATEOFIAP;

}
