/*
 * Builds a scene page's option bar and acts as a Presenter for its downloads. The download-all,
 * play-all, delete, back and pack buttons sit in one CCMenu attached to the host layer. Most
 * Presenter calls are forwarded to an optional delegate, and button handlers first check
 * isDownloadBusy so nothing starts while the delegate downloads or is paused. Deleting takes two
 * presses: the first enters delete mode; after files are marked through addSelectedFile, the
 * second opens a confirm dialog whose onResult starts DeleteMarkedTask on a new thread. Play mode
 * is shared through BmaManager.currentIsmoview, which seeds this layer and receives every toggle.
 */
package IU.bundle;

import LORLEVIO.GraphicUtil.BMAImgClass;
import LORLEVIO.Layer.PopupListener;
import LORLEVIO.Layer.SafetyPopupLayer;
import LORLEVIO.Manager.BmaManager;
import LORLEVIO.Util.SoundManager;
import scene.Util.SceneResourceManager;
import scene.Util.ToastHelper;
import IU.download.DeviceUtil;
import IU.download.Presenter;
import IU.scene.ScenePage;
import app.registry.StatusStore;

import taltemex.cont.dibo_tv.R;

import java.util.HashMap;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;

public class DownloadOptionLayer extends BaseMenuLayer implements PopupListener, Presenter
{
  private CCMenuItemImage downloadAllButton = null;
  private CCMenuItemImage playAllButton = null;
  private CCMenuItemImage deleteButton = null;
  private CCMenuItemImage backButton = null;
  private CCMenuItemImage packButton = null;
  private CCLayer hostLayer = null;
  ScenePage gameLayer = null;
  /**
   * Current safety popup, replaced by resetKidsLock and mirrored in BmaManager.kidslock.
   */
  public SafetyPopupLayer kidsLockLayer = null;
  /**
   * Files marked for deletion, name to path; a non-empty map makes the second delete press open
   * the confirm dialog.
   */
  HashMap<String, String> selectedFiles = null;
  /**
   * Changed only through setDownloading; selects push or normal art for the download button.
   */
  private boolean downloadInProgress = false;
  private boolean isPlayMode = true;
  /**
   * True between enterDeleteMode and resetDeleteImage; downloadAll refuses to run while it is set.
   */
  private boolean isDeleteMode = false;
  private String downNormalName = "";
  private String downPushName = "";
  private String playNormalName = "";
  private String playPushName = "";
  private String wasteNormalName = "";
  private String wastePushName = "";
  private String backNormalName = "";
  private String backPushName = "";
  private String pointNormalName = "";
  private String pointPushName = "";
  BundleActionListener listener = null;
  private boolean isEnabled = true;
  /**
   * Optional Presenter that receives forwarded download calls; with null, the forwarding methods
   * return false or do nothing.
   */
  public Presenter delegate = null;

  public DownloadOptionLayer(CCLayer hostLayer)
  {
    // Seeded from the shared flag that togglePlayMode writes, so a new layer starts in the last
    // chosen play mode.
    this.isPlayMode = BmaManager.currentIsmoview;
    this.mainMenu = CCMenu.menu();
    this.mainMenu.setAnchorPoint(0.0F, 0.0F);
    this.mainMenu.setPosition(0.0F, 0.0F);
    // The host must be a ScenePage, or this cast throws ClassCastException; the cast copy is
    // paused and resumed around popups.
    this.gameLayer = ((ScenePage)hostLayer);
    this.hostLayer = hostLayer;

    

    // For the download, play, delete and back buttons, a null image name means that button is
    // neither created nor added to the menu.
    this.downNormalName = SceneResourceManager.getInstance().getPushNormalButtonImage("down_normal",  "Optionbutton", "down");
    this.downPushName = SceneResourceManager.getInstance().getPushNormalButtonImage("down_push",  "Optionbutton", "down");
    this.playNormalName = SceneResourceManager.getInstance().getPushNormalButtonImage("play_normal",  "Optionbutton", "play");
    this.playPushName = SceneResourceManager.getInstance().getPushNormalButtonImage("play_push",  "Optionbutton", "play");
    this.wasteNormalName = SceneResourceManager.getInstance().getPushNormalButtonImage("waste_normal",  "Optionbutton", "waste");
    this.wastePushName = SceneResourceManager.getInstance().getPushNormalButtonImage("waste_push", "Optionbutton", "waste");
    this.backNormalName = SceneResourceManager.getInstance().getPushNormalButtonImage("sceneback_normal",  "Optionbutton", "back");
    this.backPushName = SceneResourceManager.getInstance().getPushNormalButtonImage("sceneback_push", "Optionbutton", "back");

    this.pointNormalName = SceneResourceManager.getInstance().getPushNormalButtonImage("point_normal",  "Optionbutton", "point");
    this.pointPushName = SceneResourceManager.getInstance().getPushNormalButtonImage("point_normal",  "Optionbutton", "point");
    this.packButton = BMAImgClass.itemLoad(this.pointNormalName, this.pointPushName, getCallbackTarget(), "PackButton");

    if (this.downNormalName != null) {
      this.downloadAllButton = BMAImgClass.itemLoad(this.downNormalName, this.downNormalName, getCallbackTarget(), "AllDownload");
    }
    
    // The play button starts with push art while play mode is on and normal art otherwise, the
    // same pairing that togglePlayMode applies.
    if (BmaManager.currentIsmoview) {
        if (this.playPushName != null) { 
          this.playAllButton = BMAImgClass.itemLoad(this.playPushName, this.playPushName, getCallbackTarget(), "AllPlay");
        }
    }else{
        if (this.playNormalName != null) { 
          this.playAllButton = BMAImgClass.itemLoad(this.playNormalName, this.playNormalName, getCallbackTarget(), "AllPlay");
        }
    }

    if (this.wasteNormalName != null) {
      this.deleteButton = BMAImgClass.itemLoad(this.wasteNormalName, this.wasteNormalName, getCallbackTarget(), "DeleteBundle");
    }

    if (this.backNormalName != null) {
      this.backButton = BMAImgClass.itemLoad(this.backNormalName, this.backPushName, getCallbackTarget(), "BackPress");
    }
    this.selectedFiles = new HashMap<>();
    // Only the buttons that were created are added, in the order download, play, delete, back,
    // pack.
    if (this.downloadAllButton != null)
    {
      this.mainMenu.addChild(this.downloadAllButton);
     }
    if (this.playAllButton != null)
    {
      this.mainMenu.addChild(this.playAllButton);
    }
    if (this.deleteButton != null)
    {
      this.mainMenu.addChild(this.deleteButton);
    }
    if (this.backButton != null)
    {
      this.mainMenu.addChild(this.backButton);
    }
    if (this.packButton != null)
    {
      this.mainMenu.addChild(this.packButton);
    }
    // Visibility is set before the menu is attached; the menu goes onto the host at z-order 3 with
    // tag 3.
    updateButtonVisibility();
    this.hostLayer.addChild(this.mainMenu, 3, 3);
  }

  private boolean hasFilesToDelete() {
    // Counts bundles in state 3 on the current page; zero or less shows a toast and blocks the
    // delete flow.
    int count = StatusStore.getInstance().countBundleStates(BmaManager.currentPageIndex, 3);
    if (count <= 0) {
      ToastHelper.getInstance().showToast(R.string.deletefilesnothing);
      return false;
    }
    return true;
  }

  private boolean hasAllFiles() {
    // Same check with state 2, used by downloadAll; zero or less shows the allfile_exist toast and
    // returns false.
    int count = StatusStore.getInstance().countBundleStates(BmaManager.currentPageIndex, 2);
    if (count <= 0) {
      ToastHelper.getInstance().showToast(R.string.allfile_exist);
      return false;
    }
    return true;
  }

  /**
   * Busy means a delegate exists and is paused or downloading, and the toast differs between those
   * two cases. Without a delegate this always returns false.
   */
  private boolean isDownloadBusy() {
    if ((this.delegate != null) && ((this.delegate.isPaused()) || (this.delegate.isDownloading()))) {
      if (this.delegate.isDownloading()) {
        ToastHelper.getInstance().showToast(R.string.downloading_allfile);
      } else {
        ToastHelper.getInstance().showToast(R.string.downloading);
      }
      return true;
    }
    return false;
  }

  /**
   * Delete mode is shown by pressed waste art on both button states.
   */
  private void enterDeleteMode() {
    this.deleteButton.setNormalImage(BMAImgClass.spriteLoad(this.wastePushName));
    this.deleteButton.setSelectedImage(BMAImgClass.spriteLoad(this.wastePushName));
    this.isDeleteMode = true;
  }

  /**
   * Both states get push art while a download runs and normal art otherwise; nothing happens if
   * the button was never created.
   */
  private void refreshDownloadImage() {
    if (this.downloadAllButton != null)
      if (this.downloadInProgress) {
        this.downloadAllButton.setNormalImage(BMAImgClass.spriteLoad(this.downPushName));
        this.downloadAllButton.setSelectedImage(BMAImgClass.spriteLoad(this.downPushName));
      } else {
        this.downloadAllButton.setNormalImage(BMAImgClass.spriteLoad(this.downNormalName));
        this.downloadAllButton.setSelectedImage(BMAImgClass.spriteLoad(this.downNormalName));
      }
  }

  private boolean checkDeleteButtonOpen() {
    if (isDeleteModeOn()) {
      ToastHelper.getInstance().showToast(R.string.open_delete_button);
      return true;
    }
    return false;
  }

  /**
   * The busy check and the nothing-to-delete check run first. The first press then enters delete
   * mode. The next press opens the dialog when files are marked, or leaves delete mode when none
   * are. For example, press, mark two files, press shows the dialog, while press, press just
   * restores normal art.
   */
  public void onDeleteButtonClicked() {
    if (isDownloadBusy()) {
    	return;
    }
    if (!hasFilesToDelete()) {
    	return;
    }
    if (!this.isDeleteMode) {
    	SoundManager.getInstance().playEffect(SceneResourceManager.getInstance().allPlaySoundF);
    	enterDeleteMode();
    }else{
    	SoundManager.getInstance().playEffect(SceneResourceManager.getInstance().optionPushSoundPath);
    	if (this.selectedFiles.size() != 0){
    		showDeleteDialog();
    	}else{
    		resetDeleteImage();
    	}
    }
  }

  

  

	public void setListener(BundleActionListener listener)
	{
	this.listener = listener;
	}

	
	public void setDelegate(Presenter delegate)
	{
		this.delegate = delegate;
	}

	/**
	 * With a delegate set, this asks through the cancel-all dialog instead of stopping at once;
	 * without one, nothing happens.
	 */
	@Override
	public void onFinish(Object view)
	{
		if (this.delegate != null) { 
			showCancelAllDialog();
		}
	}



	/**
	 * Removing a name that is absent changes nothing; on an empty map, clear leaves it empty.
	 */
	public void removeSelectedFile(String name)
	{
		if (this.selectedFiles == null) { return; }		
		if (this.selectedFiles.size() > 0){
			if (this.selectedFiles.containsKey(name)) this.selectedFiles.remove(name);
		}else{
			this.selectedFiles.clear();
		}
	}

	/**
	 * The first path stored for a name is kept. For example, add(a, p1) then add(a, p2) leaves a
	 * mapped to p1.
	 */
	public void addSelectedFile(String name, String path)
	{
		if (this.selectedFiles == null) return;
		if (this.selectedFiles.size() > 0) {
			if (!this.selectedFiles.containsKey(name)) this.selectedFiles.put(name, path);
		}else{
			this.selectedFiles.put(name, path);
		}
	}


	/**
	 * Confirming the popup starts DeleteMarkedTask on a new thread. Touch comes back either way.
	 */
	@Override
	public void onResult(boolean confirmed) {
		if ((confirmed)) {
			new Thread(new DeleteMarkedTask(this)).start();
		}
		this.gameLayer.resume();
	}

  /**
   * Same end step as the second delete press, but without the busy check, the file count or the
   * sound.
   */
  public void refreshDeleteMode() {
    if (this.selectedFiles.size() != 0) {
      showDeleteDialog();
    } else {
      resetDeleteImage();
    }
  }

  /**
   * Lets the caller mirror the download state into the button art.
   */
  public void setDownloading(boolean val) {
    this.downloadInProgress = val;
    refreshDownloadImage();
  }

	/**
	 * Forwards to the delegate and returns false when there is none.
	 */
	@Override
	public boolean addPending(Object view) {
			if (this.delegate != null) {
			return this.delegate.addPending(view);
			}
		return false;
	}

	/**
	 * The back sound always plays; the switch to the main container happens only when no download
	 * is running or paused.
	 */
	public void goToMain() {
		SoundManager.getInstance().playEffect(SceneResourceManager.getInstance().backBtnSoundPath2);
		if (!isDownloadBusy())
		{
			BmaManager.CONTAINER_LOAD_TYPE = BmaManager.LOADTY_KEY_MAIN;
			BmaManager.getInstance().GO_View(BmaManager.CONTAINER_LOAD_TYPE);
		}
	}

	@Override
	public void removePending(Object view) {
		if (this.delegate != null) {
			this.delegate.removePending(view);
		}
	}

	/**
	 * Leaves delete mode and restores normal waste art; selectedFiles is not cleared here.
	 */
	public void resetDeleteImage() {
		this.deleteButton.setNormalImage(BMAImgClass.spriteLoad(this.wasteNormalName));
		this.deleteButton.setSelectedImage(BMAImgClass.spriteLoad(this.wasteNormalName));
		this.isDeleteMode = false;
	}

	/**
	 * Passes on as onFinish, not as a delete, on the delegate.
	 */
	@Override
	public void onDataReady(Object view) {
		if (this.delegate != null)
			this.delegate.onFinish(null);
	}


	/**
	 * Flips play mode and writes it to BmaManager.currentIsmoview so the next constructor sees it.
	 * Turning it on shows a toast and push art; turning it off restores normal art. Each direction
	 * plays its own sound.
	 */
	public void togglePlayMode()
	{
		if (!this.isPlayMode) {
			ToastHelper.getInstance().showToast(R.string.AllPlayMessage);
			this.playAllButton.setNormalImage(BMAImgClass.spriteLoad(this.playPushName));
			this.playAllButton.setSelectedImage(BMAImgClass.spriteLoad(this.playPushName));
			this.isPlayMode = true;
			BmaManager.currentIsmoview = true;
			SoundManager.getInstance().playEffect(SceneResourceManager.getInstance().allPlaySoundF);
		}else{
			this.playAllButton.setNormalImage(BMAImgClass.spriteLoad(this.playNormalName));
			this.playAllButton.setSelectedImage(BMAImgClass.spriteLoad(this.playNormalName));
			this.isPlayMode = false;
			SoundManager.getInstance().playEffect(SceneResourceManager.getInstance().optionPushSoundPath);
			BmaManager.currentIsmoview = false;
		}
	}

	/**
	 * Hides the play button when the current tab index equals the current page index, and hides
	 * the pack button when the selected index equals the current scene index; otherwise each is
	 * shown.
	 */
	public void updateButtonVisibility() {
		if (this.playAllButton != null) {
			if (SceneResourceManager.currentTabIndex == BmaManager.currentPageIndex){
				this.playAllButton.setVisible(false);
			}else{
				this.playAllButton.setVisible(true);
			}
		}
		if (this.packButton != null) {
			if (SceneResourceManager.selectedIndex == BmaManager.currentSceneIndex){
				this.packButton.setVisible(false);
			}else{
				this.packButton.setVisible(true);
			}
		}
	}

	/**
	 * The page is paused before the shop popup opens; while busy, nothing happens.
	 */
	public void onPackClicked(){
		  if (!isDownloadBusy()){
		    this.gameLayer.pause();
			new ShopPopup(this.gameLayer).showPartPopup();
		  }
	}

  public boolean isDownloadInProgress() {
    return this.downloadInProgress;
  }

  public boolean isPlayModeOn() {
    return this.isPlayMode;
  }

  public boolean isDeleteModeOn() {
    return this.isDeleteMode;
  }

  /**
   * Both dialogs are built on the Android UI thread, reached through runOnUiThread on the
   * director's activity.
   */
  public void showCancelAllDialog() {
    CCDirector.sharedDirector().getActivity().runOnUiThread(new CancelDialogTask(this));
  }

  public void showDeleteDialog() {
    CCDirector.sharedDirector().getActivity().runOnUiThread(new DeleteDialogTask(this));
  }

	@Override
	public boolean isPaused() {
		if (this.delegate != null) { return this.delegate.isPaused(); }
		return false;
	}

	@Override
	public boolean startNextDownload() {
		if(this.delegate != null) return this.delegate.startNextDownload();
		return false;
	}

	@Override
	public boolean hasPending() {
		if(this.delegate != null) return this.delegate.hasPending();
		return false;
	}

	/**
	 * Checks run in this order: delete mode, network, files left to fetch, then delegate. While
	 * the delegate is already downloading, its onFinish is called instead of starting again. When
	 * offline, the method returns silently.
	 */
	@Override
	public void downloadAll() {
	    if (checkDeleteButtonOpen()) { return; }
		if (DeviceUtil.getInstance().isNetworkConnected()) {
	    if (!hasAllFiles()) { return; }
	    
			if (this.delegate != null){
				if(this.delegate.isDownloading()){
					this.delegate.onFinish(null);
				}else{
					this.delegate.downloadAll();
				}
			}
		}
	}

	@Override
	public boolean isDownloading() {
		if(this.delegate != null) return this.delegate.isDownloading();
		return false;
	}

	/**
	 * Unlike the other Presenter methods, this does not consult the delegate and always returns 0.
	 */
	@Override
	public int getPendingCount() {
		return 0;
	}

  /**
   * Replaces the safety popup. The old one is detached, unregistered and emptied. A new one is
   * then set up with this layer as listener, registered in BmaManager, and added at z-order and
   * tag 21000, above the menu at 3.
   */
  public void resetKidsLock()
  {
    hostLayer.removeChild(this.kidsLockLayer, true);

    if (this.kidsLockLayer != null){
      BmaManager.getInstance().kidslock = null;
      this.kidsLockLayer.removeAllChildren(true);
      this.kidsLockLayer = null;
    }
    
    this.kidsLockLayer = new SafetyPopupLayer();
    this.kidsLockLayer.setup(hostLayer, this);
    BmaManager.getInstance().kidslock = this.kidsLockLayer;
    this.hostLayer.addChild(this.kidsLockLayer, 21000, 21000);
  }


}
