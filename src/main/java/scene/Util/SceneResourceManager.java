/*
 * Acts as a lazily created singleton cocos2d menu layer that holds asset path tables, sound paths
 * and static state shared by the scene and bundle screens, and builds animated sprite sections on
 * demand. Construction probes storage first: getSdCardPath parses the output of the mount command,
 * findExternalStoragePath narrows it to one volume path, and initStoragePaths turns that into the
 * static sdCardDataPath and cacheDataPath before the SD-card save preference is read. Several path
 * getters join a folder constant with an entry of a paired name table, where the even index holds
 * the first image of a pair and the odd index the second. Two button lookups fill imageCache
 * lazily from asset folder listings, and showSceneSection clears sceneLayer before a per-section
 * loader rebuilds it, so sceneLayer must be assigned before any section is shown.
 */
package scene.Util;

import LORLEVIO.GraphicUtil.BMAImgClass;
import LORLEVIO.GraphicUtil.ButtonImage;
import LORLEVIO.Layer.FrameAnimationFactory;
import LORLEVIO.Manager.BmaManager;
import LORLEVIO.Util.AppState;
import LORLEVIO.Util.SoundManager;

import IU.bundle.BaseMenuLayer;
import app.dispatch.MainController;
import IU.download.DeviceUtil;
import IU.scene.MainPage;
import IU.scene.ScenePage;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import java.io.File;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.ease.CCEaseIn;
import org.cocos2d.actions.ease.CCEaseSineIn;
import org.cocos2d.actions.instant.CCFlipX;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeTo;
import org.cocos2d.actions.interval.CCJumpBy;
import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCRepeat;
import org.cocos2d.actions.interval.CCRotateBy;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;

public class SceneResourceManager extends BaseMenuLayer
{
	/**
	 * Both storage paths are static and are written by initStoragePaths; they hold empty strings
	 * until getInstance first builds the instance.
	 */
	public static String cacheDataPath = "";
	public static String sdCardDataPath = "";
	public static boolean useCustomPath = false;
	public static boolean isLoaded = false;
	public static int seasonCount = 2;
	/**
	 * Set in the constructor, either from the SDCARD_SAVE preference or forced to false and saved
	 * back when sdCardDataPath is null.
	 */
	public static boolean saveOnSdCard = false;
	public static int currentPage = 1;
	public static int currentTabIndex = 0;
	public static int selectedIndex = 0;
	/**
	 * Both bundle name lists start null and are only read in this class; they must be assigned
	 * before any season or bundle image getter is called with a name other than free or event, or
	 * its for-each loop throws NullPointerException.
	 */
	public static ArrayList<String> freeBundleNames = null;
	public static ArrayList<String> eventBundleNames = null;
	public static int bundleCount = 0;
	public static boolean isBundleUnlocked = false;
	public static int cacheSize = 1000;
	public static int maxItemsPerPage = 25;
	public static int tabHeight = 163;
	public static int scrollOffsetX = 0;
	public static int scrollOffsetY = 0;
	public static int lastTouchedIndex = 0;
	public static int visibleItemCount = 5;
	public static int dragState = 0;
	public static int tabCount = 6;
	public HashMap<Integer, String> tabImageNames = null;
	public ButtonImage mainSprite = null;
	public CCLayer sceneLayer = null;
	public String allPlaySoundA = "";
	public String allPlaySoundB = "";
	public String allPlaySoundC = "";
	public String allPlaySoundD = "";
	public String allPlaySoundE = "";
	public String profileSoundPath = "";
	public String bubbleSoundPath = "";
	public String backBtnSoundPath = "";
	public String emptySoundPath = "";
	public String bubbleSoundPath2 = "";
	public String tabSoundPath = "";
	public String backBtnSoundPath2 = "";
	public String allPlaySoundF = "";
	public String optionPushSoundPath = "";
	/**
	 * Handed to SoundManager.playClip by stopBackgroundMusic; it is an empty string as
	 * constructed.
	 */
	public String currentSoundPath = "";
	/**
	 * One count per pair in seasonButtonNames, computed in the constructor as its length divided
	 * by 2.
	 */
	public int seasonPairCount = 0;
	public ButtonImage leftButtonImage = null;
	public ButtonImage rightButtonImage = null;
	public ButtonImage centerButtonImage = null;
	public ArrayList<ItemInfo> buttonItems = null;
	public int[] itemIndexes = null;
	public ArrayList<CCSprite> introSprites = null;
	public ArrayList<CCSprite> actionSprites = null;
	public ArrayList<CCSprite> tabSprites = null;
	public ArrayList<CCSprite> optionSprites = null;
	public ArrayList<CCSprite> popupSprites = null;
	public ArrayList<CCSprite> extraSprites = null;
	public String bundleButtonPartPrefix = "bundlebutton/part";
	private final String tapOptionImgSet1 = "TapOptionBtns/imgset_1";
	private final String tapOptionImgSet2 = "TapOptionBtns/imgset_2";
	private final String tapOptionImgSet3 = "TapOptionBtns/imgset_3";
	private final String tapOptionImgSet4 = "TapOptionBtns/imgset_4";
	private final String tapOptionImgSet5 = "TapOptionBtns/imgset_5";
	private final String tapOptionImgSet6 = "TapOptionBtns/imgset_6";
	private final String tapOptionImgSet7 = "TapOptionBtns/imgset_7";
	private final String emptyPath = "";
	public boolean isInitialized = true;
	public boolean isEnabled = true;
	public boolean isPaused = false;
	/**
	 * Taken from the container's resources in the constructor and passed to AssetIndex, so it has
	 * to be set before fileLister is created.
	 */
	AssetManager assets;
	/**
	 * Lists the files of an asset folder for the two button lookups; when it returns null those
	 * lookups log, return null and cache nothing, so the next call tries the folder again.
	 */
	AssetIndex fileLister;
	/**
	 * Shared by getPushNormalButtonImage and getLeftRightButtonImage, mapping keys such as
	 * option1_normal or bg_left to a folder-plus-file asset path. The _normal, _push, _left and
	 * _right suffixes keep the two lookups' entries apart in the one map.
	 */
	public HashMap<String, String> imageCache;
	public int[] cardStates;
	public int[] pairStates;
	/**
	 * Only the length of this array is read, by getOptionCount; the single entry set in the
	 * constructor makes that 1.
	 */
	public int[] levelCounts;
	public int defaultLevel;
	public String sceneButtonPath;
	public String[] seasonButtonImages;
	public String[] totalPriceTexts;
	public String[] ribbonImages;
	public String[] optionTexts;
	public String[] hintTexts;
	public String[] saleImages;
	public String selectedBundleName;
	public String selectedTitle;
	public String selectedSubtitle;
	public String[] partImages;
	public String[] titleImages;
	public String[] thumbImages;
	public String[] seasonTabImages;
	public String[] seasonTitleImages;
	public String[] bannerImages;
	public String[] footerImages;
	String prevNextButtonPath;
	public String[] popupImages;
	public String[] buttonImages;
	public String mainPath;
	public String[] bgSet1Images;
	public String[] bgSet2Images;
	public String[] bgSeasonImages1;
	public String[] bgSeasonImages2;
	String actionPath;
	String[] actionSpriteImages;
	String[] actionAnimFrames;
	String[] introImages;
	String[] outroImages;
	String[] hintImages;
	String[] ribbonImages2;
	public String actionScenePath;
	String[] actionSceneImages;
	String[] menuImages;
	String[] rankImages;
	String[] rankImages2;
	String[] extraImagesM;
	String[] extraImagesN;
	String[] extraImagesO;
	String[] finaleImages;
	String[] extraImagesQ;
	String[] extraImagesR;
	String[] extraImagesS;
	String[] extraImagesT;
	String[] extraImagesU;
	String[] extraImagesV;
	String[] extraImagesW;
	String[] extraImagesX;
	String mainOptionPath;
	public String[] optionBarImages;
	public String[] optionButtonImages;
	public String popupFolder;
	String[] restoreImages;
	public String joinPopupFolder;
	String[] joinImages;
	public int pageCount;
	public int pageSize;
	public String popupPath;
	/**
	 * Read in pairs: getRankImagePath takes index 2n and getRankRightImagePath index 2n+1 for rank
	 * n, so a rank index is valid only while 2n+1 stays inside the array.
	 */
	String[] rankButtonNames;
	/**
	 * Paired the same way as the rank table: getSeasonImagePath reads index 2i and
	 * getSeasonRightImagePath index 2i+1, where i is the bundle's position in freeBundleNames.
	 */
	String[] seasonButtonNames;
	/**
	 * Paired for getBundleImagePath (index 2i) and getBundleRightImagePath (index 2i+1), with i
	 * taken from the position in eventBundleNames.
	 */
	String[] bundleButtonNames;
	public String bundleButtonPath;
	public String pendingImage;
	public String[] bundleImageNames;
	public String[] introSounds;
	public String[] helloSounds;

	/**
	 * Private, so instances come only from getInstance; the order of steps matters because storage
	 * paths, the asset manager and the file lister each feed the step after them.
	 */
	private SceneResourceManager()
	{
		this.isInitialized = true;
		this.isEnabled = true;
		this.isPaused = false;
		// Storage paths are resolved before anything else because the SD-card check a few lines
		// below reads sdCardDataPath.
		this.initStoragePaths();
		this.assets = AppState.getInstance().container.getResources().getAssets();
		// When a data path is present the stored SDCARD_SAVE flag is loaded; otherwise the flag is
		// forced to false and written back, so the saved preference and the static field agree.
		if ( this.sdCardDataPath != null )
		{
			saveOnSdCard = PrefsHelper.loadBoolean( "SDCARD_SAVE", AppState.getInstance().container );
		}
		else
		{
			saveOnSdCard = false;
			PrefsHelper.saveBoolean( "SDCARD_SAVE", saveOnSdCard, AppState.getInstance().container );
		}
		// Built from the asset manager obtained just above, before any button image lookup can
		// need a folder listing.
		this.fileLister = new AssetIndex( this.assets );
		this.imageCache = new HashMap<String, String>();
		// Copies cacheSize, which is 1000 by default, into the shared MainController.mode.
		MainController.mode = cacheSize;
		this.cardStates = new int[]
		{ 1, 1, 1 };
		this.pairStates = new int[]
		{ 1, 1 };
		// Starts the item list with a single entry built for image set 1, while itemIndexes starts
		// empty.
		this.buttonItems = new ArrayList<ItemInfo>();
		this.buttonItems.add( new ItemInfo( this, 1, 6, "TapOptionBtns/imgset_1" ) );
		this.itemIndexes = new int[0];
		this.levelCounts = new int[]
		{ 3 };
		this.defaultLevel = 4;
		this.sceneButtonPath = "Main/SceneBtn/";
		this.seasonButtonImages = new String[]
		{ "season3_normal_!805@407#.png", "season3_push_!805@-2#.png", "season2_normal_!513@110#.png", "season2_push_!513@-2#.png", "season1_normal_!146@266#.png", "season1_push_!146@-2#.png" };
		this.totalPriceTexts = new String[]
		{ "season_total_price1", "season_total_price2" };
		this.ribbonImages = new String[ 0 ];
		this.optionTexts = new String[0];
		this.hintTexts = new String[0];
		this.saleImages = new String[]
		{ "sale_!934@484#.png" };
		this.selectedBundleName = "";
		this.selectedTitle = "";
		this.selectedSubtitle = "";
		this.partImages = new String[]
		{ "1_part1_!230@251#.png", "1_part1_!230@251#.png", "1_2_part2_!230@251#.png", "1_2_part3_!230@251#.png", "1_2_part4_!230@251#.png", "1_part5_!230@251#.png", "1_part6_!230@251#.png", "1_part7_!230@251#.png", "2_part1_!230@251#.png", "1_2_part2_!230@251#.png", "1_2_part3_!230@251#.png", "1_2_part4_!230@251#.png",
				"3_part1_!427@147#.png", "3_part2_!427@147#.png", "3_part3_!427@147#.png" };
		this.titleImages = new String[0];
		this.thumbImages = new String[0];
		this.seasonTabImages = new String[]
		{ "season1_!603@40#.png", "season2_!603@40#.png" };
		this.seasonTitleImages = new String[]
		{ "season1_title_!243@-2#.png", "season2_title_!243@-2#.png", "season3_title_!467@-2#.png" };
		this.bannerImages = new String[0];
		this.footerImages = new String[0];
		this.prevNextButtonPath = "Senebg/prenextbutton/";
		this.popupImages = new String[0];
		this.buttonImages = new String[0];
		this.mainPath = "Main/";
		this.bgSet1Images = new String[]
		{ "bg1_!0@0#.png" };
		this.bgSet2Images = new String[]
		{ "bg2_!640@0#.png" };
		this.bgSeasonImages1 = new String[]
		{ "bg1_!0@0#.png", "bg1_!0@0#.png", "bg_season3_1_!0@0#.png" };
		this.bgSeasonImages2 = new String[]
		{ "bg2_!640@0#.png", "bg2_!640@0#.png", "bg_season3_2_!640@0#.png" };
		this.actionPath = "Main/Action/";
		this.actionSpriteImages = new String[]
		{ "img01_1_!731@-53#.png", "img02_!0@0#.png", "img02_1_!0@322#.png", "img02_2_!640@0#.png", "logo_!243@41#.png" };
		this.actionAnimFrames = new String[]
		{ "img01_1_!731@-53#.png", "img01_2_!731@-53#.png", "img01_3_!731@-53#.png" };
		this.introImages = new String[0];
		this.outroImages = new String[0];
		this.hintImages = new String[0];
		this.ribbonImages2 = new String[0];
		this.actionScenePath = "Senebg/action/";
		this.actionSceneImages = new String[]
		{ "banner_bg1_!0@0#.png", "banner_bg2_!640@0#.png", "shadow1_!0@208#.png", "shadow2_!640@208#.png", "img01_!346@45#.png", "img02_!358@72#.png", "img03_!686@51#.png", "img04_!790@44#.png", "img05_!303@63#.png", "logo_!933@29#.png" };
		this.menuImages = new String[0];
		this.rankImages = new String[0];
		this.rankImages2 = new String[0];
		this.extraImagesM = new String[0];
		this.extraImagesN = new String[0];
		this.extraImagesO = new String[0];
		this.finaleImages = new String[0];
		this.extraImagesQ = new String[0];
		this.extraImagesR = new String[0];
		this.extraImagesS = new String[0];
		this.extraImagesT = new String[0];
		this.extraImagesU = new String[0];
		this.extraImagesV = new String[0];
		this.extraImagesW = new String[0];
		this.extraImagesX = new String[0];
		this.mainOptionPath = "MainOptionBtns/";
		this.optionBarImages = new String[]
		{ "optionbar_1280_!715@-2#.png" };
		this.optionButtonImages = new String[]
		{ "option1_normal_!1162@-2#.png", "option1_push_!1162@-2#.png", "option2_normal_!1162@-2#.png", "option2_push_!1162@-2#.png" };
		this.popupFolder = "Popup";
		this.restoreImages = new String[]
		{ "restore_normal_!235@179#.png", "restore_push_!235@179#.png" };
		this.joinPopupFolder = "Popup";
		this.joinImages = new String[]
		{ "join_normal_!517@615#.png", "join_push_!517@615#.png" };
		this.pageCount = 1;
		this.pageSize = 1;
		this.popupPath = "Popup/";
		this.rankButtonNames = new String[]
		{ "part_normal_!150@520#.png", "part_push_!150@520#.png", "part_normal_!150@520#.png", "part_push_!150@520#.png", "part_normal_!150@520#.png", "part_push_!150@520#.png", "part_normal_!150@520#.png", "part_push_!150@520#.png", "part_normal_!150@520#.png", "part_push_!150@520#.png", "part_normal_!150@520#.png", "part_push_!150@520#.png", "part_normal_!150@520#.png", "part_push_!150@520#.png", "part_normal_!150@520#.png", "part_push_!150@520#.png", "part_normal_!150@520#.png", "part_push_!150@520#.png", "part_normal_!150@520#.png", "part_push_!150@520#.png", "part_normal_!150@520#.png", "part_push_!150@520#.png" };
		this.seasonButtonNames = new String[0];
		this.bundleButtonNames = new String[0];
		// With the empty seasonButtonNames table just set, this gives 0 / 2 = 0; a six-name table
		// would give 3 pairs.
		this.seasonPairCount = this.seasonButtonNames.length / 2;
		this.bundleButtonPath = "bundlebutton/";
		this.bundleImageNames = new String[]
		{ "1/1_!0@0#.jpg", "1/2_!0@0#.jpg", "1/3_!0@0#.jpg", "1/4_!0@0#.jpg", "1/5_!0@0#.jpg", "1/6_!0@0#.jpg", "1/7_!0@0#.jpg", "1/8_!0@0#.jpg", "1/9_!0@0#.jpg", "1/10_!0@0#.jpg", "1/11_!0@0#.jpg", "2/1_!0@0#.jpg", "2/2_!0@0#.jpg", "2/3_!0@0#.jpg", "2/4_!0@0#.jpg", "2/5_!0@0#.jpg", "2/6_!0@0#.jpg",
				"2/7_!0@0#.jpg", "2/8_!0@0#.jpg", "2/9_!0@0#.jpg", "2/10_!0@0#.jpg", "2/11_!0@0#.jpg", "2/12_!0@0#.jpg", "3/1_!0@0#.jpg", "3/2_!0@0#.jpg", "3/3_!0@0#.jpg", "3/4_!0@0#.jpg", "3/5_!0@0#.jpg", "3/6_!0@0#.jpg", "3/7_!0@0#.jpg", "3/8_!0@0#.jpg", "3/9_!0@0#.jpg", "3/10_!0@0#.jpg", "3/11_!0@0#.jpg",
				"3/12_!0@0#.jpg", "3/13_!0@0#.jpg", "3/14_!0@0#.jpg", "3/15_!0@0#.jpg", "4/16_!0@0#.jpg", "4/17_!0@0#.jpg", "4/18_!0@0#.jpg", "4/19_!0@0#.jpg", "4/20_!0@0#.jpg", "4/21_!0@0#.jpg", "4/22_!0@0#.jpg", "4/23_!0@0#.jpg", "4/24_!0@0#.jpg", "4/25_!0@0#.jpg", "4/26_!0@0#.jpg", "4/27_!0@0#.jpg",
				"4/28_!0@0#.jpg", "4/29_!0@0#.jpg", "4/30_!0@0#.jpg", "5/31_!0@0#.jpg", "5/32_!0@0#.jpg", "5/33_!0@0#.jpg", "5/34_!0@0#.jpg", "5/35_!0@0#.jpg", "5/36_!0@0#.jpg", "5/37_!0@0#.jpg", "5/38_!0@0#.jpg", "5/39_!0@0#.jpg", "5/40_!0@0#.jpg", "5/41_!0@0#.jpg", "5/42_!0@0#.jpg", "5/43_!0@0#.jpg",
				"5/44_!0@0#.jpg", "5/45_!0@0#.jpg", "6/46_!0@0#.jpg", "6/47_!0@0#.jpg", "6/48_!0@0#.jpg", "6/49_!0@0#.jpg", "6/50_!0@0#.jpg", "6/51_!0@0#.jpg", "6/52_!0@0#.jpg" };
		this.pendingImage = "";
		this.allPlaySoundA = "effectsound/allplaybtn.mp3";
		this.allPlaySoundB = "effectsound/allplaybtn.mp3";
		this.allPlaySoundC = "effectsound/allplaybtn.mp3";
		this.allPlaySoundD = "effectsound/allplaybtn.mp3";
		this.allPlaySoundE = "effectsound/allplaybtn.mp3";
		this.profileSoundPath = "effectsound/profile.mp3";
		this.bubbleSoundPath = "effectsound/buble.mp3";
		this.introSounds = new String[]
		{ "effectsound/main_introduce.mp3" };
		this.helloSounds = new String[]
		{ "effectsound/m_eff_hello_carbot.mp3" };
		this.backBtnSoundPath = "effectsound/backbtnandxbtn.mp3";
		this.emptySoundPath = "";
		this.bubbleSoundPath2 = "effectsound/buble.mp3";
		this.tabSoundPath = "effectsound/tabbtn.mp3";
		this.backBtnSoundPath2 = "effectsound/backbtnandxbtn.mp3";
		this.allPlaySoundF = "effectsound/allplaybtn.mp3";
		this.optionPushSoundPath = "effectsound/optionbtnsetpush.mp3";
		// Storage paths are computed again now that every table is set, and the data directory is
		// created from the container after that.
		this.initStoragePaths();
		DeviceUtil.getInstance().createDataDir( AppState.getInstance().container );
	}

	/**
	 * Creates the instance only on the first call; that call runs the constructor's mount parsing,
	 * preference access and directory creation, and later calls return the stored object.
	 */
	public static SceneResourceManager getInstance()
	{
		if ( instance == null )
		{
			instance = new WeakReference<SceneResourceManager>( new SceneResourceManager() ).get();
		}

		return instance;
	}

	private static SceneResourceManager instance = null;

	/**
	 * Finds a removable storage root by running mount and scanning its lines. A line is a
	 * candidate only if it is not an asec mount and matches vold, a listed file system and rw; its
	 * slash-prefixed tokens that neither contain vold nor equal the primary external storage path
	 * become the candidate path. The last such token seen wins, and the parsed lines, the matched
	 * line and that token go to findExternalStoragePath for refinement and fallbacks.
	 */
	public static String getSdCardPath( Context context )
	{
		String allPath = Environment.getExternalStorageDirectory().getPath();
		String[] cmd =
		{ "mount" };
		String[] results;
		String sdcard;
		StringBuilder outputMount = new StringBuilder();
		try
		{
			ProcessBuilder bd = new ProcessBuilder( cmd );
			// Error output is merged into standard output, and the whole output is read only after
			// waitFor returns.
			bd.redirectErrorStream( true );
			Process proc = bd.start();
			proc.waitFor();
			InputStream readerMount = proc.getInputStream();
			// Reads in 1024-byte chunks, decoding each chunk with the platform charset before
			// appending it.
			byte[] byteArr = new byte[1024];
			int readCount;
			while ( ( readCount = readerMount.read( byteArr ) ) != -1 )
			{
				outputMount.append( new String( byteArr, 0, readCount ) );
			}
			readerMount.close();
		}
		catch ( Exception ex )
		{
			ex.printStackTrace();
		}
		sdcard = outputMount.toString();

		String vold = "";
		results = sdcard.split( "\n" );
		// Tracks the position of the current line in results so a matched line can be blanked in
		// place.
		int index = 0;
		String lastMount = null;
		for ( String mount : results )
		{
			// Lines naming asec mounts are skipped before the pattern test.
			if ( mount.toLowerCase( Locale.US ).contains( "asec" ) )
			{
				index++;
				continue;
			}

			// Case-insensitive: the line must contain vold, then one of the file system names,
			// then rw later on. For example "/dev/block/vold/X /mnt/ext vfat rw" passes, while the
			// same line with ro instead of rw does not.
			if ( !mount.matches( "(?i).*vold.*(vfat|ntfs|exfat|fat32|ext3|ext4).*rw.*" ) )
			{
				index++;
				continue;
			}

			String[] parts = mount.split( " " );
			for ( String part : parts )
			{
				// In the example line, /dev/block/vold/X is rejected for containing vold, and
				// /mnt/ext is kept unless it equals the primary storage path.
				if ( part.startsWith( "/" ) )
				{
					if ( !part.toLowerCase( Locale.US ).contains( "vold" ) && !part.equals( allPath ) )
					{
						vold = mount;
						// Blanking the matched line keeps findExternalStoragePath from treating it
						// as another mount of the same path.
						results[index] = "";
						lastMount = part;
					}
				}
			}

			index++;
		}

		return findExternalStoragePath( results, vold, lastMount, context );
	}

	/**
	 * Starts from the candidate path when one was found. A loop looks for other mount lines that
	 * contain the current path; a line that passes its tests is blanked and may supply a new path,
	 * and the loop stops after a pass that accepts no line. When the path never changes, the
	 * secondary app storage directory is used instead, and a path containing media_rw is replaced
	 * by a matching storage folder name. With no candidate at all, only the secondary app
	 * directory is tried, and null comes back when there is none.
	 */
	private static String findExternalStoragePath( String[] results, String vold, String lastResult, Context context )
	{
		if ( lastResult != null )
		{
			boolean canFind = true;
			String lastVoldResult = vold;
			String lastPathResult = lastResult;
			while ( canFind )
			{
				boolean checkMounts = false;
				for ( int checkVoldIndex = 0; checkVoldIndex < results.length; checkVoldIndex++ )
				{
					String checkMount = results[checkVoldIndex];
					// The line that produced the current path is skipped so it cannot match
					// itself.
					if ( checkMount.equals( lastVoldResult ) )
					{
						continue;
					}

					if ( checkMount.contains( lastPathResult ) )
					{
						if ( checkMount.toLowerCase( Locale.US ).contains( "asec" ) )
						{
							// Lines that mention asec are passed over even when they contain the
							// current path.
							continue;
						}
						else if ( checkMount.matches( "rw" ) )
						{
							// Blanking an accepted line keeps later passes from accepting it
							// again.
							results[checkVoldIndex] = "";
							String[] parts = checkMount.split( " " );
							boolean isExistMount = false;
							for ( int i = 0; i < parts.length; i++ )
							{
								if ( parts[i].startsWith( "/" ) )
								{
									isExistMount = true;
									break;
								}
							}

							// Only a line with at least one slash-prefixed token marks the pass as
							// productive, which is what lets the outer loop run once more.
							if ( isExistMount )
							{
								checkMounts = true;
								for ( int i = 0; i < parts.length; i++ )
								{
									if ( parts[i].startsWith( "/" ) )
									{
										// The first slash-prefixed token different from the
										// current path becomes the path that the next pass
										// searches for.
										if ( !parts[i].equals( lastPathResult ) )
										{
											lastPathResult = parts[i];
											break;
										}
									}
								}
							}

							// The accepted line becomes the line to skip on the next pass.
							lastVoldResult = checkMount;
						}
					}
				}

				// A pass that accepted no line ends the search with the path found so far.
				if ( !checkMounts )
				{
					canFind = false;
				}
			}

			// An unchanged path means the search added nothing, so the secondary external files
			// directory is preferred when it exists.
			if ( lastResult.equals( lastPathResult ) )
			{
				File[] files = ContextCompat.getExternalFilesDirs( context, null );
				if ( files.length > 1 && files[1] != null )
				{
					String tempPath = files[1].getPath();
					// Cuts the app directory back to its volume root, for example
					// /storage/ext1/Android/data/pkg/files becomes /storage/ext1.
					tempPath = tempPath.substring( 0, tempPath.indexOf( "/Android" ) );
					lastPathResult = tempPath;
				}
			}

			// For a media_rw path the folders two levels above the primary external storage
			// directory are listed instead; with /storage/emulated/0 as the primary directory that
			// is /storage. The last entry whose name contains sdcard1, extsdcard or external_sd is
			// taken.
			if ( lastPathResult.contains( "media_rw" ) )
			{
				File[] files = Environment.getExternalStorageDirectory().getParentFile().getParentFile().listFiles();
				int length = files.length;
				for ( int i = 0; i < length; i++ )
				{
					File file = files[i];
					if ( file.getAbsolutePath().toLowerCase().contains( "sdcard1" ) || file.getAbsolutePath().toLowerCase().contains( "extsdcard" ) || file.getAbsolutePath().toLowerCase().contains( "external_sd" ) )
					{
						lastPathResult = file.getAbsolutePath();
					}
				}
			}
			return lastPathResult;
		}
		else
		{
			// With no candidate from the mount output, only the second entry of the app's external
			// files directories can give a path, trimmed at /Android as above.
			File[] files = ContextCompat.getExternalFilesDirs( context, null );
			if ( files.length > 1 && files[1] != null )
			{
				String tempPath = files[1].getPath();
				tempPath = tempPath.substring( 0, tempPath.indexOf( "/Android" ) );
				return tempPath;
			}
		}

		return null;
	}

	public static boolean isDebugMode()
	{
		return false;
	}

	public static boolean isTestMode()
	{
		return false;
	}

	/**
	 * btnIndex 0 selects the normal restore image and 1 the push image; any other index throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public String getPopupButtonPath( int btnIndex )
	{
		return this.popupFolder + "/" + this.restoreImages[btnIndex];
	}

	/**
	 * setIndex is zero-based: setIndex 0 with isFirst true gives Senebg/set_1/bg1_!0@0#.png, and
	 * isFirst false picks the bg2 file of the same set.
	 */
	public String getSetBackgroundPath( int setIndex, boolean isFirst )
	{
		if ( isFirst )
		{
			return "Senebg/set_" + ( setIndex + 1 ) + "/bg1_!0@0#.png";
		}
		else
		{
			return "Senebg/set_" + ( setIndex + 1 ) + "/bg2_!640@0#.png";
		}
	}

	/**
	 * Returns the first image of the season pair for a named bundle by finding its position in
	 * freeBundleNames, ignoring case. The names free and event short-circuit to null.png without
	 * reading the list.
	 */
	public String getSeasonImagePath( String bundleName )
	{
		if ( !bundleName.equalsIgnoreCase( "free" ) && !bundleName.equalsIgnoreCase( "event" ) )
		{
			int index = 0;
			// When no name matches, index ends at the list size, one past the last position.
			for ( String name : freeBundleNames )
			{
				if ( bundleName.equalsIgnoreCase( name ) )
				{
					break;
				}
				index++;
			}
			// Position 1 in the list reads seasonButtonNames[2]; the right-image getter reads [3]
			// for the same bundle.
			return this.popupPath + this.seasonButtonNames[index * 2];
		}
		else
		{
			return "null.png";
		}
	}

	/**
	 * Picks a tap image by zero-based btnIndex from a per-set list: set 1 has 2 names, set 2 has 5
	 * and set 3 has 4. Any other set gives an empty list, and an index past the list end makes get
	 * throw IndexOutOfBoundsException. For example imgset_2 with btnIndex 4 returns
	 * TapOptionBtns/imgset_2/part5_tap_!136@334#.png.
	 */
	public String getTapOptionImagePath( String imgSetPath, int btnIndex )
	{
		ArrayList<String> imageNames = new ArrayList<String>();
		if ( imgSetPath.equals( "TapOptionBtns/imgset_1" ) )
		{
			imageNames.add( "part1_tap_!136@334#.png" );
			imageNames.add( "part2_tap_!136@334#.png" );
		}

		if ( imgSetPath.equals( "TapOptionBtns/imgset_2" ) )
		{
			imageNames.add( "part1_tap_!136@334#.png" );
			imageNames.add( "part2_tap_!136@334#.png" );
			imageNames.add( "part3_tap_!136@334#.png" );
			imageNames.add( "part4_tap_!136@334#.png" );
			imageNames.add( "part5_tap_!136@334#.png" );
		}

		if ( imgSetPath.equals( "TapOptionBtns/imgset_3" ) )
		{
			imageNames.add( "part1_tap_!136@334#.png" );
			imageNames.add( "part2_tap_!136@334#.png" );
			imageNames.add( "part3_tap_!136@334#.png" );
			imageNames.add( "part4_tap_!136@334#.png" );
		}

		return imgSetPath + "/" + imageNames.get( btnIndex );
	}

	/**
	 * Tab keys are one-based from 1 to 6 and only image set 1 fills the maps; the first and second
	 * maps hold the same names, so isFirst does not change the result. btnIndex 3 returns
	 * TapOptionBtns/imgset_1/big_tab1_!0@416#.png.
	 */
	public String getBigTabImagePath( String imgSetPath, int btnIndex, boolean isFirst )
	{
		HashMap<Integer, String> firstTabNames = new HashMap<Integer, String>();
		HashMap<Integer, String> secondTabNames = new HashMap<Integer, String>();
		if ( imgSetPath.equals( "TapOptionBtns/imgset_1" ) )
		{
			firstTabNames.put( 1, "big_tab001_!0@218#.png" );
			secondTabNames.put( 1, "big_tab001_!0@218#.png" );
			firstTabNames.put( 2, "big_tab002_!0@317#.png" );
			secondTabNames.put( 2, "big_tab002_!0@317#.png" );
			firstTabNames.put( 3, "big_tab1_!0@416#.png" );
			secondTabNames.put( 3, "big_tab1_!0@416#.png" );
			firstTabNames.put( 4, "big_tab2_!0@515#.png" );
			secondTabNames.put( 4, "big_tab2_!0@515#.png" );
			firstTabNames.put( 5, "big_tab3_!0@614#.png" );
			secondTabNames.put( 5, "big_tab3_!0@614#.png" );
			firstTabNames.put( 6, "big_tab4_!0@713#.png" );
			secondTabNames.put( 6, "big_tab4_!0@713#.png" );
		}

		// An unknown key or another image set makes get return null, and string concatenation
		// turns that into a path ending in /null.
		String imageName = null;
		if ( isFirst )
		{
			imageName = firstTabNames.get( btnIndex );
			return imgSetPath + "/" + imageName;
		}
		else
		{
			imageName = secondTabNames.get( btnIndex );
			return imgSetPath + "/" + imageName;
		}
	}

	/**
	 * Resolves a button name ending in _normal or _push to an asset path by listing folderPath
	 * once and sorting its matching files into the cache. For example option1_push with filter
	 * option1 stores option1_normal and option1_push from the two files whose names contain
	 * option1, then returns the push entry. Only names of the exact form prefix_normal or
	 * prefix_push can be found afterwards.
	 */
	public String getPushNormalButtonImage( String btnName, String folderPath, String filterOption )
	{
		// folderPath must not be empty, since its last character is read; a slash is appended when
		// missing so folder and file names join cleanly.
		if ( folderPath.charAt( folderPath.length() - 1 ) != '/' )
		{
			folderPath = folderPath + '/';
		}

		if ( !btnName.contains( "_normal" ) && !btnName.contains( "_push" ) )
		{
			Log.d( "IU", "Fail! Btn key name must have '_normal' or '_push'" );
			return null;
		}

		// The cache is checked by the requested key, so once a pair is loaded, asking for its
		// other half does not list the folder again.
		if ( !this.imageCache.containsKey( btnName ) )
		{
			ArrayList<String> fileList = this.fileLister.getFiles( folderPath );
			if ( fileList == null )
			{
				Log.d( "IU", "fail to get filelist : " + btnName );
				return null;
			}
			// The prefix is the text before the first underscore, so btn_normal and btn_push share
			// the prefix btn.
			String prefix = btnName.substring( 0, btnName.indexOf( "_" ) );
			int optionCnt = 0;
			for ( String fileName : fileList )
			{
				if ( !fileName.contains( filterOption ) )
				{
					continue;
				}

				optionCnt++;
				// Files named with up count as the normal image; every other matching file is
				// stored as push, and with more than one such file the last one listed wins.
				if ( fileName.contains( "normal" ) || fileName.contains( "up" ) )
				{
					this.imageCache.put( new StringBuilder( String.valueOf( prefix ) ).append( "_normal" ).toString(), new StringBuilder( String.valueOf( folderPath ) ).append( fileName ).toString() );
				}
				else
				{
					this.imageCache.put( new StringBuilder( String.valueOf( prefix ) ).append( "_push" ).toString(), new StringBuilder( String.valueOf( folderPath ) ).append( fileName ).toString() );
				}
			}

			// Only a log is written when the filter does not match exactly two files; whatever was
			// stored stays in the cache.
			if ( optionCnt != 2 )
			{
				Log.d( "IU", "normal,push image can't set" );
			}
		}

		return this.imageCache.get( btnName );
	}

	/**
	 * Same lookup as getSeasonImagePath but returns the second image of the pair, at index 2i+1.
	 */
	public String getSeasonRightImagePath( String bundleName )
	{
		if ( !bundleName.equalsIgnoreCase( "free" ) && !bundleName.equalsIgnoreCase( "event" ) )
		{
			int index = 0;
			for ( String name : freeBundleNames )
			{
				if ( bundleName.equalsIgnoreCase( name ) )
				{
					break;
				}
				index++;
			}
			return this.popupPath + this.seasonButtonNames[index * 2 + 1];
		}
		else
		{
			return "null.png";
		}
	}

	/**
	 * Works like getPushNormalButtonImage, but sorts matching files by the markers in their names:
	 * a name containing !0@ is stored under prefix_left and one containing !640@ under
	 * prefix_right. Matching files with neither marker still count toward the expected two but are
	 * not stored.
	 */
	public String getLeftRightButtonImage( String btnName, String folderPath, String filterOption )
	{
		if ( folderPath.charAt( folderPath.length() - 1 ) != '/' )
		{
			folderPath = folderPath + '/';
		}

		if ( !btnName.contains( "_left" ) && !btnName.contains( "_right" ) )
		{
			Log.d( "IU", "Fail! Btn key name must have '_left' or '_right'" );
			return null;
		}

		if ( !this.imageCache.containsKey( btnName ) )
		{
			ArrayList<String> fileList = this.fileLister.getFiles( folderPath );
			if ( fileList == null )
			{
				Log.d( "IU", "fail to get filelist : " + btnName );
				return null;
			}
			String prefix = btnName.substring( 0, btnName.indexOf( "_" ) );
			int optionCnt = 0;
			for ( String fileName : fileList )
			{
				if ( !fileName.contains( filterOption ) )
				{
					continue;
				}

				optionCnt++;
				if ( fileName.contains( "!0@" ) )
				{
					this.imageCache.put( new StringBuilder( String.valueOf( prefix ) ).append( "_left" ).toString(), new StringBuilder( String.valueOf( folderPath ) ).append( fileName ).toString() );
				}
				else if ( fileName.contains( "!640@" ) )
				{
					this.imageCache.put( new StringBuilder( String.valueOf( prefix ) ).append( "_right" ).toString(), new StringBuilder( String.valueOf( folderPath ) ).append( fileName ).toString() );
				}
			}

			if ( optionCnt != 2 )
			{
				Log.d( "IU", "image can't set: " + btnName );
			}
		}

		return this.imageCache.get( btnName );
	}

	@Override
	public void onLayerLoaded( int layerIndex, CCLayer layer )
	{
	}

	/**
	 * Only mainIndex 0 builds anything; other indexes leave the page untouched. The five sprites
	 * are added in load order, so with equal z the logo is drawn last.
	 */
	@Override
	public void addIntroSprites( MainPage introPage )
	{
		switch ( introPage.mainIndex )
		{
		case 0:
		{
			CCSprite normalPartBGSprite = BMAImgClass.ImgLoad( this.actionPath + this.actionSpriteImages[0] );
			CCSprite season1ButtonSprite = BMAImgClass.ImgLoad( this.actionPath + this.actionSpriteImages[1] );
			CCSprite season2ButtonSprite = BMAImgClass.ImgLoad( this.actionPath + this.actionSpriteImages[2] );
			CCSprite season3ButtonSprite = BMAImgClass.ImgLoad( this.actionPath + this.actionSpriteImages[3] );
			CCSprite logoSprite = BMAImgClass.ImgLoad( this.actionPath + this.actionSpriteImages[4] );
			BMAImgClass.changeAnchorPoint( normalPartBGSprite, 0.5f, 0.5f );

			FrameAnimationFactory faf = new FrameAnimationFactory();
			// The frame list steps through three frames as 0-1-2-1 twice, so the eight-frame
			// animation ends one step before its first frame.
			ArrayList<String> images = new ArrayList<String>();
			images.add( this.actionPath + this.actionAnimFrames[0] );
			images.add( this.actionPath + this.actionAnimFrames[1] );
			images.add( this.actionPath + this.actionAnimFrames[2] );
			images.add( this.actionPath + this.actionAnimFrames[1] );
			images.add( this.actionPath + this.actionAnimFrames[0] );
			images.add( this.actionPath + this.actionAnimFrames[1] );
			images.add( this.actionPath + this.actionAnimFrames[2] );
			images.add( this.actionPath + this.actionAnimFrames[1] );
			normalPartBGSprite.runAction( faf.createAnimation( images, "mainAni", 0.08f, 0 ) );
			// Forever cycle of 12.2 seconds: six 0.7-second moves of 15 up and down (4.2 s, net
			// zero), a 3-second jump of 900 left with height -200, a flip, a 2-second wait, and a
			// 3-second jump of 900 right with height 200 before unflipping. The horizontal moves
			// cancel, so each cycle starts from the same place.
			normalPartBGSprite.runAction( CCRepeatForever.action( CCSequence.actions( CCMoveBy.action( 0.7f, CGPoint.ccp( 0, 15 ) ), CCMoveBy.action( 0.7f, CGPoint.ccp( 0, -15 ) ), CCMoveBy.action( 0.7f, CGPoint.ccp( 0, 15 ) ), CCMoveBy.action( 0.7f, CGPoint.ccp( 0, -15 ) ), CCMoveBy.action( 0.7f, CGPoint.ccp( 0, 15 ) ),
					CCMoveBy.action( 0.7f, CGPoint.ccp( 0, -15 ) ), CCJumpBy.action( 3f, CGPoint.ccp( -900, 0 ), -200, 1 ), CCFlipX.action( true ), CCDelayTime.action( 2f ), CCJumpBy.action( 3f, CGPoint.ccp( 900, 0 ), 200, 1 ), CCFlipX.action( false ) ) ) );

			introPage.addChild( normalPartBGSprite );
			introPage.addChild( season1ButtonSprite );
			introPage.addChild( season2ButtonSprite );
			introPage.addChild( season3ButtonSprite );
			introPage.addChild( logoSprite );
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void addActionSprites( ScenePage actionPage )
	{
		// The scene index comes from BmaManager; only scene 0 builds sprites, and any other index
		// adds nothing.
		int sceneIndex = BmaManager.getInstance().currentSceneIndex;
		switch ( sceneIndex )
		{
		case 0:
		{
			CCSprite actionBGSprite = BMAImgClass.ImgLoad( this.actionScenePath + this.actionSceneImages[0] );
			CCSprite actionFrontBGSprite = BMAImgClass.ImgLoad( this.actionScenePath + this.actionSceneImages[1] );
			CCSprite eyesSprite = BMAImgClass.ImgLoad( this.actionScenePath + this.actionSceneImages[4] );
			CCSprite earSprite = BMAImgClass.ImgLoad( this.actionScenePath + this.actionSceneImages[5] );
			CCSprite mustacheSprite = BMAImgClass.ImgLoad( this.actionScenePath + this.actionSceneImages[6] );
			CCSprite noseSprite = BMAImgClass.ImgLoad( this.actionScenePath + this.actionSceneImages[7] );
			CCSprite upperBodySprite = BMAImgClass.ImgLoad( this.actionScenePath + this.actionSceneImages[8] );
			CCSprite lowerBodySprite = BMAImgClass.ImgLoad( this.actionScenePath + this.actionSceneImages[9] );
			CCSprite moonSprite = BMAImgClass.ImgLoad( this.actionScenePath + this.actionSceneImages[2] );
			CCSprite moonShadowSprite = BMAImgClass.ImgLoad( this.actionScenePath + this.actionSceneImages[3] );

			// After a 0.3-second delay each face part bobs in place with zero-distance jumps of
			// height 3 or 2, alternating sign, 1.6 seconds per pair; 999999 repeats last about 1.6
			// million seconds, roughly 18.5 days.
			eyesSprite.runAction( CCSequence.actions( CCDelayTime.action( 0.3f ), CCRepeat.action( CCSequence.actions( CCJumpBy.action( .8f, CGPoint.ccp( 0, 0 ), -3, 1 ), CCJumpBy.action( .8f, CGPoint.ccp( 0, 0 ), 3, 1 ) ), 999999 ) ) );
			earSprite.runAction( CCSequence.actions( CCDelayTime.action( 0.3f ), CCRepeat.action( CCSequence.actions( CCJumpBy.action( .8f, CGPoint.ccp( 0, 0 ), 2, 1 ), CCJumpBy.action( .8f, CGPoint.ccp( 0, 0 ), -2, 1 ) ), 999999 ) ) );
			mustacheSprite.runAction( CCSequence.actions( CCDelayTime.action( 0.3f ), CCRepeat.action( CCSequence.actions( CCJumpBy.action( .8f, CGPoint.ccp( 0, 0 ), -3, 1 ), CCJumpBy.action( .8f, CGPoint.ccp( 0, 0 ), 3, 1 ) ), 999999 ) ) );
			noseSprite.runAction( CCSequence.actions( CCDelayTime.action( 0.3f ), CCRepeat.action( CCSequence.actions( CCJumpBy.action( .8f, CGPoint.ccp( 0, 0 ), 2, 1 ), CCJumpBy.action( .8f, CGPoint.ccp( 0, 0 ), -2, 1 ) ), 999999 ) ) );

			BMAImgClass.changeAnchorPoint( upperBodySprite, 0.5f, 0.5f );
			// The resting position is read after the anchor change and before the shift right by
			// one content width, so the 8-second move that follows brings the body back to its
			// layout spot.
			CGPoint normalPosition = upperBodySprite.getPosition();
			upperBodySprite.setPosition( CGPoint.ccp( upperBodySprite.getPosition().x + upperBodySprite.getContentSize().width, upperBodySprite.getPosition().y ) );
			// Meanwhile the body pulses vertically between scale 1.02 and 1 on a 1.2-second cycle.
			upperBodySprite.runAction( CCRepeatForever.action( CCSequence.actions( CCScaleTo.action( .6f, 1, 1.02f ), CCScaleTo.action( .6f, 1, 1 ) ) ) );
			upperBodySprite.runAction( CCSequence.actions( CCDelayTime.action( .2f ), CCMoveTo.action( 8, normalPosition ) ) );

			// Every sprite goes in at z -1 with tag -1, so their order here decides which is drawn
			// on top.
			actionPage.addChild( actionBGSprite, -1, -1 );
			actionPage.addChild( actionFrontBGSprite, -1, -1 );
			actionPage.addChild( eyesSprite, -1, -1 );
			actionPage.addChild( earSprite, -1, -1 );
			actionPage.addChild( mustacheSprite, -1, -1 );
			actionPage.addChild( noseSprite, -1, -1 );
			actionPage.addChild( upperBodySprite, -1, -1 );
			actionPage.addChild( lowerBodySprite, -1, -1 );
			actionPage.addChild( moonSprite, -1, -1 );
			actionPage.addChild( moonShadowSprite, -1, -1 );
			break;
		}
		default:
		}
	}

	public void playTabSound( Object sender )
	{
		// The shared engine is fetched and purged before playSound asks for it again; the last
		// argument false plays the sound once.
		SoundEngine.sharedEngine();
		SoundEngine.purgeSharedEngine();
		SoundEngine.sharedEngine().playSound( AppState.getInstance().container, taltemex.cont.dibo_tv.R.raw.caracter_ontab_sound, false );
	}

	/**
	 * Counts entries in levelCounts rather than reading any of them, giving 1 as constructed.
	 */
	public int getOptionCount()
	{
		return this.levelCounts.length;
	}

	/**
	 * btnIndex 0 is the normal join image and 1 the push image; other indexes throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public String getJoinButtonPath( int btnIndex )
	{
		return this.joinPopupFolder + "/" + this.joinImages[btnIndex];
	}

	/**
	 * Same one-based keys from 1 to 6 and the same null fallback as getBigTabImagePath, returning
	 * small_tab names; btnIndex 1 gives TapOptionBtns/imgset_1/small_tab001_!0@218#.png.
	 */
	public String getSmallTabImagePath( String imgSetPath, int btnIndex, boolean isFirst )
	{
		HashMap<Integer, String> firstTabNames = new HashMap<Integer, String>();
		HashMap<Integer, String> secondTabNames = new HashMap<Integer, String>();
		if ( imgSetPath.equals( "TapOptionBtns/imgset_1" ) )
		{
			firstTabNames.put( 1, "small_tab001_!0@218#.png" );
			secondTabNames.put( 1, "small_tab001_!0@218#.png" );
			firstTabNames.put( 2, "small_tab002_!0@317#.png" );
			secondTabNames.put( 2, "small_tab002_!0@317#.png" );
			firstTabNames.put( 3, "small_tab1_!0@416#.png" );
			secondTabNames.put( 3, "small_tab1_!0@416#.png" );
			firstTabNames.put( 4, "small_tab2_!0@515#.png" );
			secondTabNames.put( 4, "small_tab2_!0@515#.png" );
			firstTabNames.put( 5, "small_tab3_!0@614#.png" );
			secondTabNames.put( 5, "small_tab3_!0@614#.png" );
			firstTabNames.put( 6, "small_tab4_!0@713#.png" );
			secondTabNames.put( 6, "small_tab4_!0@713#.png" );
		}

		String imageName = null;
		if ( isFirst )
		{
			imageName = firstTabNames.get( btnIndex );
			return imgSetPath + "/" + imageName;
		}
		else
		{
			imageName = secondTabNames.get( btnIndex );
			return imgSetPath + "/" + imageName;
		}
	}

	/**
	 * Finds the bundle's position in eventBundleNames, ignoring case, and returns the second image
	 * of its pair at index 2i+1; free and event map to null.png.
	 */
	public String getBundleRightImagePath( String bundleName )
	{
		if ( !bundleName.equalsIgnoreCase( "free" ) && !bundleName.equalsIgnoreCase( "event" ) )
		{
			int index = 0;
			for ( String name : eventBundleNames )
			{
				if ( bundleName.equalsIgnoreCase( name ) )
				{
					break;
				}

				index++;
			}

			return this.popupPath + this.bundleButtonNames[index * 2 + 1];
		}
		else
		{
			return "null.png";
		}
	}

	/**
	 * Text images are zero-based here, unlike the one-based tab maps: btnIndex 0 gives 01.png and
	 * 16 gives 17.png. The first and second lists are identical, and any index outside 0 to 16, or
	 * any set other than imgset_1, makes get throw IndexOutOfBoundsException.
	 */
	public String getTapOptionTextPath( String imgSetPath, int btnIndex, boolean isFirst )
	{
		ArrayList<String> firstTextNames = new ArrayList<String>();
		ArrayList<String> secondTextNames = new ArrayList<String>();
		if ( imgSetPath.equals( "TapOptionBtns/imgset_1" ) )
		{
			firstTextNames.add( "01.png" );
			secondTextNames.add( "01.png" );
			firstTextNames.add( "02.png" );
			secondTextNames.add( "02.png" );
			firstTextNames.add( "03.png" );
			secondTextNames.add( "03.png" );
			firstTextNames.add( "04.png" );
			secondTextNames.add( "04.png" );
			firstTextNames.add( "05.png" );
			secondTextNames.add( "05.png" );
			firstTextNames.add( "06.png" );
			secondTextNames.add( "06.png" );
			firstTextNames.add( "07.png" );
			secondTextNames.add( "07.png" );
			firstTextNames.add( "08.png" );
			secondTextNames.add( "08.png" );
			firstTextNames.add( "09.png" );
			secondTextNames.add( "09.png" );
			firstTextNames.add( "10.png" );
			secondTextNames.add( "10.png" );
			firstTextNames.add( "11.png" );
			secondTextNames.add( "11.png" );
			firstTextNames.add( "12.png" );
			secondTextNames.add( "12.png" );
			firstTextNames.add( "13.png" );
			secondTextNames.add( "13.png" );
			firstTextNames.add( "14.png" );
			secondTextNames.add( "14.png" );
			firstTextNames.add( "15.png" );
			secondTextNames.add( "15.png" );
			firstTextNames.add( "16.png" );
			secondTextNames.add( "16.png" );
			firstTextNames.add( "17.png" );
			secondTextNames.add( "17.png" );
		}

		String imageName = null;
		if ( isFirst )
		{
			imageName = firstTextNames.get( btnIndex );
			return imgSetPath + "/" + imageName;
		}
		else
		{
			imageName = secondTextNames.get( btnIndex );
			return imgSetPath + "/" + imageName;
		}
	}

	/**
	 * Rank n reads entry 2n; an entry whose name contains null maps to null.png instead of a popup
	 * path.
	 */
	public String getRankImagePath( int rankIndex )
	{
		String rankImgName = this.rankButtonNames[rankIndex * 2];
		if ( rankImgName.contains( "null" ) )
		{
			return "null.png";
		}
		else
		{
			return this.popupPath + rankImgName;
		}
	}

	/**
	 * The first image of the event bundle pair, at index 2i, with the same null.png result for
	 * free and event.
	 */
	public String getBundleImagePath( String bundleName )
	{
		if ( !bundleName.equalsIgnoreCase( "free" ) && !bundleName.equalsIgnoreCase( "event" ) )
		{
			int index = 0;
			for ( String name : eventBundleNames )
			{
				if ( bundleName.equalsIgnoreCase( name ) )
				{
					break;
				}
				index++;
			}
			return this.popupPath + this.bundleButtonNames[index * 2];
		}
		else
		{
			return "null.png";
		}
	}

	/**
	 * Rank n reads entry 2n+1, with the same null.png rule as getRankImagePath.
	 */
	public String getRankRightImagePath( int rankIndex )
	{
		String rankImgName = this.rankButtonNames[rankIndex * 2 + 1];
		if ( rankImgName.contains( "null" ) )
		{
			return "null.png";
		}
		else
		{
			return this.popupPath + rankImgName;
		}
	}

	@Override
	public void stopBackgroundMusic()
	{
		SoundManager.getInstance().playClip( this.currentSoundPath );
	}

	/**
	 * Nothing happens without a sceneLayer. Otherwise every child is removed with cleanup, which
	 * stops their running actions, before the requested section is built. An index outside 1 to 10,
	 * or a section with no images (the menu and finale lists are empty), leaves the layer empty.
	 */
	@Override
	public void showSceneSection( int idx )
	{
		if ( this.sceneLayer != null )
		{
			this.sceneLayer.removeAllChildren( true );
			switch ( idx )
			{
			case 1:
				this.loadIntroSection();
				break;
			case 2:
				this.loadMenuSection();
				break;
			case 3:
				this.loadSection3();
				break;
			case 4:
				this.loadSection4();
				break;
			case 5:
				this.loadSection5();
				break;
			case 6:
				this.loadSection6();
				break;
			case 7:
				this.loadSection7();
				break;
			case 8:
				this.loadFinaleSection();
				break;
			case 9:
				this.loadSection9();
				break;
			case 10:
				this.loadSection10();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Needs a non-null sceneLayer and at least ten entries in actionSceneImages. Five decorations
	 * start small at a point near the logo and fly back to their layout positions while the moon
	 * layers blink.
	 */
	@Override
	public void loadIntroSection()
	{
		CCSprite bgLayer0 = BMAImgClass.ImgLoad( this.actionScenePath + this.actionSceneImages[0] );
		CCSprite bgLayer1 = BMAImgClass.ImgLoad( this.actionScenePath + this.actionSceneImages[1] );
		CCSprite moonLayer = BMAImgClass.ImgLoad( this.actionScenePath + this.actionSceneImages[2] );
		CCSprite moonShadowLayer = BMAImgClass.ImgLoad( this.actionScenePath + this.actionSceneImages[3] );
		CCSprite ballonLayer = BMAImgClass.ImgLoad( this.actionScenePath + this.actionSceneImages[4] );
		CCSprite donutLayer = BMAImgClass.ImgLoad( this.actionScenePath + this.actionSceneImages[5] );
		CCSprite bellLayer = BMAImgClass.ImgLoad( this.actionScenePath + this.actionSceneImages[6] );
		CCSprite ribbonLayer = BMAImgClass.ImgLoad( this.actionScenePath + this.actionSceneImages[7] );
		CCSprite hatLayer = BMAImgClass.ImgLoad( this.actionScenePath + this.actionSceneImages[8] );
		CCSprite cakeLayer = BMAImgClass.ImgLoad( this.actionScenePath + this.actionSceneImages[9] );
		CCSprite logoLayer = BMAImgClass.ImgLoad( this.actionScenePath + this.actionSceneImages[9] );
		BMAImgClass.changeAnchorPoint( bellLayer, 0.5f, 0.5f );
		BMAImgClass.changeAnchorPoint( ribbonLayer, 0.5f, 0.5f );
		BMAImgClass.changeAnchorPoint( hatLayer, 0.5f, 0.5f );
		BMAImgClass.changeAnchorPoint( donutLayer, 0.5f, 0.5f );
		BMAImgClass.changeAnchorPoint( cakeLayer, 0.5f, 0.5f );
		// Layout positions are saved after the anchors are centred and before the sprites are
		// moved, so the fly-in ends exactly where each sprite was loaded.
		CGPoint bellLayerPos = bellLayer.getPosition();
		CGPoint ribbonLayerPos = ribbonLayer.getPosition();
		CGPoint hatLayerPos = hatLayer.getPosition();
		CGPoint donutLayerPos = donutLayer.getPosition();
		CGPoint cakeLayerPos = cakeLayer.getPosition();
		// The start point is offset half a width right and half a height down from the logo's
		// position, read before the logo's anchor is changed.
		CGPoint dstPos = CGPoint.ccp( logoLayer.getPosition().x + logoLayer.getContentSize().width / 2, logoLayer.getPosition().y - logoLayer.getContentSize().height / 2 );
		moonLayer.setOpacity( 0 );
		moonShadowLayer.setOpacity( 0 );
		// Both moon layers start transparent and blink on a 1-second cycle, 0.5 s fading in and
		// 0.5 s fading out.
		moonLayer.runAction( CCRepeatForever.action( CCSequence.actions( CCFadeTo.action( 0.5f, 255 ), CCFadeTo.action( 0.5f, 0 ) ) ) );
		moonShadowLayer.runAction( CCRepeatForever.action( CCSequence.actions( CCFadeTo.action( 0.5f, 255 ), CCFadeTo.action( 0.5f, 0 ) ) ) );
		bellLayer.setPosition( dstPos );
		ribbonLayer.setPosition( dstPos );
		hatLayer.setPosition( dstPos );
		donutLayer.setPosition( dstPos );
		cakeLayer.setPosition( dstPos );
		bellLayer.setScale( .3f );
		ribbonLayer.setScale( .3f );
		hatLayer.setScale( .3f );
		donutLayer.setScale( .3f );
		cakeLayer.setScale( .3f );
		// Each decoration reaches its spot in 0.3 s, grows from 0.3 to full scale in the same
		// time, and keeps rotating 15 degrees per 0.3 s, about 50 degrees a second, clockwise or
		// counter-clockwise by sign.
		bellLayer.runAction( CCSequence.actions( CCMoveTo.action( 0.3f, bellLayerPos ) ) );
		bellLayer.runAction( CCRepeatForever.action( CCSequence.actions( CCRotateBy.action( 0.3f, 15 ) ) ) );
		bellLayer.runAction( CCRepeatForever.action( CCSequence.actions( CCScaleTo.action( 0.3f, 1 ) ) ) );
		ribbonLayer.runAction( CCSequence.actions( CCEaseIn.action( CCMoveTo.action( 0.3f, ribbonLayerPos ) ) ) );
		ribbonLayer.runAction( CCRepeatForever.action( CCSequence.actions( CCRotateBy.action( 0.3f, -15 ) ) ) );
		ribbonLayer.runAction( CCRepeatForever.action( CCSequence.actions( CCScaleTo.action( 0.3f, 1 ) ) ) );
		hatLayer.runAction( CCSequence.actions( CCEaseIn.action( CCMoveTo.action( 0.3f, hatLayerPos ) ) ) );
		hatLayer.runAction( CCRepeatForever.action( CCSequence.actions( CCRotateBy.action( 0.3f, -15 ) ) ) );
		hatLayer.runAction( CCRepeatForever.action( CCSequence.actions( CCScaleTo.action( 0.3f, 1 ) ) ) );
		donutLayer.runAction( CCSequence.actions( CCEaseIn.action( CCMoveTo.action( 0.3f, donutLayerPos ) ) ) );
		donutLayer.runAction( CCRepeatForever.action( CCSequence.actions( CCRotateBy.action( 0.3f, -15 ) ) ) );
		donutLayer.runAction( CCRepeatForever.action( CCSequence.actions( CCScaleTo.action( 0.3f, 1 ) ) ) );
		cakeLayer.runAction( CCSequence.actions( CCEaseIn.action( CCMoveTo.action( 0.3f, cakeLayerPos ) ) ) );
		cakeLayer.runAction( CCRepeatForever.action( CCSequence.actions( CCRotateBy.action( 0.3f, 15 ) ) ) );
		cakeLayer.runAction( CCRepeatForever.action( CCSequence.actions( CCScaleTo.action( 0.3f, 1 ) ) ) );
		// Anchored at the bottom centre, the logo's 1.4-second pulse to 1.08 by 1.05 grows it
		// upward and sideways from its base.
		BMAImgClass.changeAnchorPoint( logoLayer, 0.5f, 0 );
		logoLayer.runAction( CCRepeatForever.action( CCSequence.actions( CCScaleTo.action( 0.7f, 1.08f, 1.05f ), CCScaleTo.action( 0.7f, 1 ) ) ) );
		this.sceneLayer.addChild( bgLayer0 );
		this.sceneLayer.addChild( bgLayer1 );
		this.sceneLayer.addChild( moonLayer );
		this.sceneLayer.addChild( moonShadowLayer );
		this.sceneLayer.addChild( ballonLayer );
		this.sceneLayer.addChild( donutLayer );
		this.sceneLayer.addChild( bellLayer );
		this.sceneLayer.addChild( ribbonLayer );
		this.sceneLayer.addChild( hatLayer );
		this.sceneLayer.addChild( cakeLayer );
		this.sceneLayer.addChild( logoLayer );
	}

	/**
	 * Returns at once while menuImages is empty; once filled, it needs at least twelve entries,
	 * indexes 0 to 11.
	 */
	public void loadMenuSection()
	{
		if ( this.menuImages.length == 0 )
			return;
		CCSprite bgLayer0 = BMAImgClass.ImgLoad( this.actionScenePath + this.menuImages[0] );
		CCSprite bgLayer1 = BMAImgClass.ImgLoad( this.actionScenePath + this.menuImages[1] );
		CCSprite hatLayer = BMAImgClass.ImgLoad( this.actionScenePath + this.menuImages[2] );
		CCSprite mustacheLayer = BMAImgClass.ImgLoad( this.actionScenePath + this.menuImages[3] );
		CCSprite bodyLayer = BMAImgClass.ImgLoad( this.actionScenePath + this.menuImages[4] );
		CCSprite eyesLayer = BMAImgClass.ImgLoad( this.actionScenePath + this.menuImages[5] );
		CCSprite earLayer = BMAImgClass.ImgLoad( this.actionScenePath + this.menuImages[6] );
		CCSprite noseLayer = BMAImgClass.ImgLoad( this.actionScenePath + this.menuImages[7] );
		CCSprite breadLayer = BMAImgClass.ImgLoad( this.actionScenePath + this.menuImages[8] );
		CCSprite sodaLayer = BMAImgClass.ImgLoad( this.actionScenePath + this.menuImages[9] );
		CCSprite frenchFryLayer = BMAImgClass.ImgLoad( this.actionScenePath + this.menuImages[10] );
		CCSprite logoLayer = BMAImgClass.ImgLoad( this.actionScenePath + this.menuImages[11] );
		BMAImgClass.changeAnchorPoint( eyesLayer, 0.5f, 0.5f );
		hatLayer.setOpacity( 0 );
		mustacheLayer.setOpacity( 0 );
		hatLayer.runAction( CCRepeatForever.action( CCSequence.actions( CCFadeTo.action( 0.5f, 255 ), CCFadeTo.action( 0.5f, 0 ) ) ) );
		mustacheLayer.runAction( CCRepeatForever.action( CCSequence.actions( CCFadeTo.action( 0.5f, 255 ), CCFadeTo.action( 0.5f, 0 ) ) ) );
		BMAImgClass.changeAnchorPoint( eyesLayer, 0.5f, 0.5f );
		BMAImgClass.changeAnchorPoint( earLayer, 0.5f, 0.5f );
		BMAImgClass.changeAnchorPoint( noseLayer, 0.5f, 0.5f );
		BMAImgClass.changeAnchorPoint( breadLayer, 0.5f, 0.5f );
		BMAImgClass.changeAnchorPoint( sodaLayer, 0.5f, 0.5f );
		BMAImgClass.changeAnchorPoint( frenchFryLayer, 0.5f, 0.5f );
		CGPoint eyesLayerPos = eyesLayer.getPosition();
		CGPoint earLayerPos = earLayer.getPosition();
		CGPoint noseLayerPos = noseLayer.getPosition();
		CGPoint breadLayerPos = breadLayer.getPosition();
		CGPoint sodaLayerPos = sodaLayer.getPosition();
		CGPoint frenchFryLayerPos = frenchFryLayer.getPosition();
		// Uses the same start point rule as the intro section, derived from the logo before its
		// anchor moves.
		CGPoint dstPos = CGPoint.ccp( logoLayer.getPosition().x + logoLayer.getContentSize().width / 2, logoLayer.getPosition().y - logoLayer.getContentSize().height / 2 );
		eyesLayer.setPosition( dstPos );
		earLayer.setPosition( dstPos );
		noseLayer.setPosition( dstPos );
		breadLayer.setPosition( dstPos );
		sodaLayer.setPosition( dstPos );
		frenchFryLayer.setPosition( dstPos );
		eyesLayer.setScale( .3f );
		earLayer.setScale( .3f );
		noseLayer.setScale( .3f );
		breadLayer.setScale( .3f );
		sodaLayer.setScale( .3f );
		frenchFryLayer.setScale( .3f );
		eyesLayer.runAction( CCSequence.actions( CCEaseIn.action( CCMoveTo.action( 0.3f, eyesLayerPos ) ) ) );
		eyesLayer.runAction( CCRepeatForever.action( CCSequence.actions( CCRotateBy.action( 0.3f, -25 ) ) ) );
		eyesLayer.runAction( CCRepeatForever.action( CCSequence.actions( CCScaleTo.action( 0.3f, 1 ) ) ) );
		earLayer.runAction( CCSequence.actions( CCEaseIn.action( CCMoveTo.action( 0.3f, earLayerPos ) ) ) );
		earLayer.runAction( CCRepeatForever.action( CCSequence.actions( CCRotateBy.action( 0.3f, 15 ) ) ) );
		earLayer.runAction( CCRepeatForever.action( CCSequence.actions( CCScaleTo.action( 0.3f, 1 ) ) ) );
		noseLayer.runAction( CCSequence.actions( CCEaseIn.action( CCMoveTo.action( 0.3f, noseLayerPos ) ) ) );
		noseLayer.runAction( CCRepeatForever.action( CCSequence.actions( CCRotateBy.action( 0.3f, -25 ) ) ) );
		noseLayer.runAction( CCRepeatForever.action( CCSequence.actions( CCScaleTo.action( 0.3f, 1 ) ) ) );
		breadLayer.runAction( CCSequence.actions( CCEaseIn.action( CCMoveTo.action( 0.3f, breadLayerPos ) ) ) );
		breadLayer.runAction( CCRepeatForever.action( CCSequence.actions( CCRotateBy.action( 0.3f, -25 ) ) ) );
		breadLayer.runAction( CCRepeatForever.action( CCSequence.actions( CCScaleTo.action( 0.3f, 1 ) ) ) );
		sodaLayer.runAction( CCSequence.actions( CCEaseIn.action( CCMoveTo.action( 0.3f, sodaLayerPos ) ) ) );
		// Soda and fries first grow to full scale in 0.3 s, then pulse between 0.8 and 1 on a
		// 1.4-second cycle; 99999 repeats last about 140,000 seconds, near 39 hours.
		sodaLayer.runAction( CCSequence.actions( CCScaleTo.action( 0.3f, 1 ), CCRepeat.action( CCSequence.actions( CCScaleTo.action( 0.7f, 0.8f ), CCScaleTo.action( 0.7f, 1 ) ), 99999 ) ) );
		frenchFryLayer.runAction( CCSequence.actions( CCEaseIn.action( CCMoveTo.action( 0.3f, frenchFryLayerPos ) ) ) );
		frenchFryLayer.runAction( CCSequence.actions( CCScaleTo.action( 0.3f, 1 ), CCRepeat.action( CCSequence.actions( CCScaleTo.action( 0.7f, 0.8f ), CCScaleTo.action( 0.7f, 1 ) ), 99999 ) ) );
		BMAImgClass.changeAnchorPoint( logoLayer, 0.5f, 0 );
		logoLayer.runAction( CCRepeatForever.action( CCSequence.actions( CCScaleTo.action( 0.7f, 1.08f, 1.05f ), CCScaleTo.action( 0.7f, 1 ) ) ) );
		this.sceneLayer.addChild( bgLayer0 );
		this.sceneLayer.addChild( bgLayer1 );
		this.sceneLayer.addChild( hatLayer );
		this.sceneLayer.addChild( mustacheLayer );
		this.sceneLayer.addChild( bodyLayer );
		this.sceneLayer.addChild( eyesLayer );
		this.sceneLayer.addChild( earLayer );
		this.sceneLayer.addChild( noseLayer );
		this.sceneLayer.addChild( breadLayer );
		this.sceneLayer.addChild( sodaLayer );
		this.sceneLayer.addChild( frenchFryLayer );
		this.sceneLayer.addChild( logoLayer );
	}

	@Override
	public void loadSection3()
	{
	}

	@Override
	public void loadSection4()
	{
	}

	@Override
	public void loadSection5()
	{
	}

	@Override
	public void loadSection6()
	{
	}

	@Override
	public void loadSection7()
	{
	}

	/**
	 * Returns at once while finaleImages is empty; once filled, it needs at least six entries.
	 */
	public void loadFinaleSection()
	{
		if ( this.finaleImages.length == 0 )
			return;
		CCSprite bgLayer0 = BMAImgClass.ImgLoad( this.actionScenePath + this.finaleImages[0] );
		CCSprite bgLayer1 = BMAImgClass.ImgLoad( this.actionScenePath + this.finaleImages[1] );
		CCSprite finaleText1 = BMAImgClass.ImgLoad( this.actionScenePath + this.finaleImages[2] );
		CCSprite finaleText2 = BMAImgClass.ImgLoad( this.actionScenePath + this.finaleImages[3] );
		CCSprite finaleText3 = BMAImgClass.ImgLoad( this.actionScenePath + this.finaleImages[4] );
		CCSprite dibo = BMAImgClass.ImgLoad( this.actionScenePath + this.finaleImages[5] );
		// Start positions are saved before any move so each text can snap back to its own start at
		// the end of every cycle.
		CGPoint text1Pos = finaleText1.getPosition();
		CGPoint text2Pos = finaleText2.getPosition();
		CGPoint text3Pos = finaleText3.getPosition();
		finaleText1.setOpacity( 0 );
		finaleText2.setOpacity( 0 );
		finaleText3.setOpacity( 0 );
		// One text cycle: fade in over 0.5 s, ease down 400 over 2 s, vanish and jump back
		// instantly, then wait 1 s, 3.5 s in total. The second and third texts add 0.3 s and 0.5 s
		// delays inside their loops, making 3.8 s and 4.0 s cycles, so their stagger shifts from
		// cycle to cycle.
		finaleText1.runAction( CCRepeatForever.action( CCSequence.actions( CCFadeTo.action( 0.5f, 255 ), CCEaseSineIn.action( CCMoveBy.action( 2.0f, CGPoint.ccp( 0.0f, -400.0f ) ) ), CCFadeTo.action( 0.0f, 0 ), CCMoveTo.action( 0.0f, text1Pos ), CCDelayTime.action( 1.0f ) ) ) );
		finaleText2.runAction( CCRepeatForever.action( CCSequence.actions( CCDelayTime.action( .3f ), CCFadeTo.action( 0.5f, 255 ), CCEaseSineIn.action( CCMoveBy.action( 2.0f, CGPoint.ccp( 0.0f, -400.0f ) ) ), CCFadeTo.action( 0.0f, 0 ), CCMoveTo.action( 0f, text2Pos ), CCDelayTime.action( 1f ) ) ) );
		finaleText3.runAction( CCRepeatForever.action( CCSequence.actions( CCDelayTime.action( .5f ), CCFadeTo.action( 0.5f, 255 ), CCEaseSineIn.action( CCMoveBy.action( 2.0f, CGPoint.ccp( 0.0f, -400.0f ) ) ), CCFadeTo.action( 0.0f, 0 ), CCMoveTo.action( 0f, text3Pos ), CCDelayTime.action( 1f ) ) ) );
		// dibo makes two in-place jumps of height -20 within 0.5 s between 1-second waits, a
		// 2.5-second cycle.
		dibo.runAction( CCRepeatForever.action( CCSequence.actions( CCDelayTime.action( 1 ), CCJumpBy.action( .5f, CGPoint.ccp( 0, 0 ), -20, 2 ), CCDelayTime.action( 1 ) ) ) );
		this.sceneLayer.addChild( bgLayer0 );
		this.sceneLayer.addChild( bgLayer1 );
		this.sceneLayer.addChild( finaleText1 );
		this.sceneLayer.addChild( finaleText2 );
		this.sceneLayer.addChild( finaleText3 );
		this.sceneLayer.addChild( dibo );
	}

	public void loadSection9()
	{
	}

	public void loadSection10()
	{
	}

	public void loadSection11()
	{
	}

	/**
	 * Builds sdCardDataPath from the probed storage root plus the package's Android/data folder,
	 * and cacheDataPath from the parent of the external cache directory. Both end in .filedata.
	 */
	public void initStoragePaths()
	{
		String path = SceneResourceManager.getSdCardPath( AppState.getInstance().container );
		StringBuilder sb = new StringBuilder();
		// For package pkg and root /storage/ext1 this builds /storage/ext1/Android/data/pkg/cache,
		// which the next line turns into /storage/ext1/Android/data/pkg/.filedata.
		sb.append( path ).append( "/Android/data/" ).append( AppState.getInstance().container.getPackageName() ).append( "/cache" );
		sdCardDataPath = sb.toString().replace( "/cache", "/.filedata" );
		// Cutting at the last slash drops the final folder, so /storage/x/Android/data/pkg/cache
		// becomes /storage/x/Android/data/pkg and then /storage/x/Android/data/pkg/.filedata.
		int index = AppState.getInstance().container.getExternalCacheDir().getAbsolutePath().lastIndexOf( '/' );
		String cacheDir = AppState.getInstance().container.getExternalCacheDir().getAbsolutePath().substring( 0, index );
		cacheDataPath = cacheDir + "/.filedata";
	}
}
