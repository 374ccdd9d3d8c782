/*
 * Builds and drives one downloadable bundle tile in a paged menu. The constructor reads a JSON
 * record, derives the bundle's folder name and its two candidate video locations, and corrects the
 * stored state (1 popup, 2 download, 3 on device) against the files actually present. It then
 * stacks the play, lock, download, progress, cancel and delete sprites at one position. A tap goes
 * through handleTap, which by state opens a shop or event popup, queues a download through the
 * Presenter, or plays the item or marks it for deletion through the BundleActionListener.
 * setMenuHandler must run before any tap or touch path, because those read delete mode from it.
 */
package IU.bundle;

import LORLEVIO.GraphicUtil.BMAImgClass;
import LORLEVIO.Manager.BmaManager;

import android.os.Environment;
import android.os.StatFs;

import app.registry.StatusStore;
import app.scrollmenu.NodeFilter;
import app.scrollmenu.PageMenu;
import app.scrollmenu.PagedScrollView;

import taltemex.cont.dibo_tv.R;

import LORLEVIO.Layer.FrameAnimationFactory;
import LORLEVIO.Util.AppState;
import LORLEVIO.Util.DownloadHandler;

import IU.download.DeviceUtil;
import IU.download.Presenter;
import IU.download.MediaHandler;

import scene.Util.MenuItemInfo;
import scene.Util.SceneResourceManager;
import scene.Util.ToastHelper;

import java.util.ArrayList;

import org.cocos2d.actions.CCProgressTimer;
import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.ccColor3B;
import org.json.JSONException;
import org.json.JSONObject;

public class BundleItemView extends MenuItemInfo implements Presenter, MediaHandler, NodeFilter {

    /**
     * startDownload calls this without a null check, so it must be set before a download begins;
     * resetDownload and releaseResources check it for null.
     */
    public DownloadHandler downloader;
    /**
     * Set to this item in the constructor and passed to removePending so the presenter's queue
     * drops this tile.
     */
    BundleItemView owner = null;
    public CCSprite lockIcon = null;
    public CCSprite downloadingIcon = null;
    public CCSprite newBadge = null;
    /**
     * Gets this item from accept when a state-3 tile is touched; while null, accept does nothing
     * but return false.
     */
    public NodeFilter listener = null;
    public MediaHandler mediaHandler = null;
    public Presenter downloadTask = null;
    /**
     * Set true when startDownload begins a transfer and cleared by resetDownload; refreshState
     * only continues a download automatically while it is false.
     */
    private boolean paused = false;
    private BundleActionListener bundleMenu = null;
    LORLEVIO.Util.DownloadListener callback = new DownloadListener(this);
    /**
     * Every button below is placed at the play button's position, so the visibility flags alone
     * decide which one the user sees.
     */
    public CCMenuItemImage playButton;
    public CCMenuItemImage downloadButton;
    public CCProgressTimer progressBar;
    public CCMenuItemImage pushButton;
    public CCMenuItemImage pressedButton;
    public CCMenuItemImage cancelButton;
    public CCMenuItemImage deleteButton;

    /**
     * Reads _id, the three market keys, bundle_type, download_url and state from obj. A missing
     * key throws JSONException, which is only printed, so the fields after it keep their defaults
     * and the rest of the constructor still runs.
     */
    public BundleItemView(JSONObject obj, int page, int state, int x, int y, int index,
            NodeFilter listener) {

        // The item serves as its own media handler and download presenter, whose methods below do
        // nothing or return false, 0 or the paused flag, until setMediaHandler and
        // setDownloadHandler replace them.
        this.mediaHandler = this;
        this.downloadTask = this;
        this.owner = this;
        // leftButton holds the play button and sends touches through accept; rightButton holds
        // only the cancel button.
        leftButton = PageMenu.create();
        leftButton.setAnchorPoint(0.0F, 0.0F);
        leftButton.setPosition(0.0F, 0.0F);
        rightButton = PageMenu.create();
        rightButton.setAnchorPoint(0.0F, 0.0F);
        rightButton.setPosition(0.0F, 0.0F);
        try {
            setState(state);
            setPageTag(obj.getInt("_id"));
            setNormalImage(obj.getString("marketkey"));
            setSelectedImage(obj.getString("season_marketkey"));
            setDisabledImage(obj.getString("season_pack_marketkey"));
            setLabel(obj.getString("bundle_type"));
            setSpritePath(obj.getString("download_url"));
            setTagIndex(obj.getInt("state"));
            String[] arrValue;
            // The folder name is the last URL segment with every ".zip" and ".bundle" removed; for
            // example, a/b/abc.zip gives abc.
            arrValue = getSpritePath().split("/");
            int len = arrValue.length - 1;
            String split = arrValue[len];
            split = split.replace(".zip", "");
            split = split.replace(".bundle", "");
            setImagePath(split);
            // Each candidate is root + name + "/" + name + ".mp4", so name abc gives
            // <root>abc/abc.mp4, and hasFiles checks its folder <root>abc.
            StringBuilder optionVideo = new StringBuilder();
            StringBuilder partVideo = new StringBuilder();
            optionVideo.append(getOptionPath()).append(getImagePath()).append("/").append(getImagePath()).append(".mp4");
            partVideo.append(getPartPath()).append(getImagePath()).append("/").append(getImagePath()).append(".mp4");
            setSoundPath(optionVideo.toString());
            setAltPath(partVideo.toString());
            String altPath = getAltPath().substring(0, getAltPath().lastIndexOf("/"));
            String soundPath = getSoundPath().substring(0, getSoundPath().lastIndexOf("/"));
            boolean altFlag = DeviceUtil.getInstance().hasFiles(altPath);
            boolean soundFlag = DeviceUtil.getInstance().hasFiles(soundPath);

            // A state-2 item whose folder already has files becomes 3, and a state-3 item with
            // neither folder filled drops back to 2; changeState also writes the new state to
            // StatusStore.
            switch (getTagIndex()) {
                case 2:
                    if (altFlag || soundFlag) {
                        changeState(3);

                    }
                    break;
                case 3:
                    if (!altFlag && !soundFlag) {
                        changeState(2);
                    }
                    break;

                default:
                    break;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        CCDirector.sharedDirector().getActivity().runOnUiThread(new LoaderStarter(this));
        // The image is picked by page tag, so _id must be at least 1 and within bundleImageNames;
        // _id 1 uses index 0, which is also the button's tag.
        playButton = BMAImgClass.itemLoad(SceneResourceManager.getInstance().bundleButtonPath + SceneResourceManager.getInstance().bundleImageNames[getPageTag() - 1] , SceneResourceManager.getInstance().bundleButtonPath + SceneResourceManager.getInstance().bundleImageNames[getPageTag() - 1] ,
                getCallFunction(), "Bundle_Action_callback");
        playButton.setPosition(PagedScrollView.layoutNode(playButton, index, x, y));
        lockIcon = BMAImgClass.ImgLoad(getOptionDir() + "lock_normal.png");
        lockIcon.setAnchorPoint(0.0F, 1.0F);
        lockIcon.setPosition(playButton.getPosition().x, playButton.getPosition().y);
        lockIcon.setVisible(false);
        downloadingIcon = BMAImgClass.ImgLoad(getOptionDir() + "downloading_.png");
        downloadingIcon.setPosition(playButton.getPosition().x, playButton.getPosition().y);
        downloadingIcon.setVisible(false);
        leftButton.addChild(playButton, 0, getPageTag() - 1);
        playButton.setTag(getPageTag() - 1);
        this.listener = listener;
        leftButton.setFilter(this);
        downloadButton = BMAImgClass.itemLoad(getOptionDir() + "down_normal.png", playButton.getPosition().x, playButton.getPosition().y);
        downloadButton.setVisible(false);
        // The progress timer reuses the play button's selected-image texture, so progress is drawn
        // over the same artwork; it starts hidden at 0 percent.
        progressBar = CCProgressTimer.progress(((CCSprite) playButton.getSelectedImage()).getTexture());
        progressBar.setAnchorPoint(0.0F, 1.0F);
        progressBar.setPercentage(0.0F);
        progressBar.setVisible(false);
        progressBar.setType(2);
        progressBar.setPosition(playButton.getPosition().x, playButton.getPosition().y);
        pushButton = BMAImgClass.itemLoad(getOptionDir() + "down_push.png", playButton.getPosition().x, playButton.getPosition().y);
        pushButton.setScaleX(1.0F);
        pushButton.setVisible(false);
        pressedButton = BMAImgClass.itemLoad(getOptionDir() + "down_push.png", playButton.getPosition().x, playButton.getPosition().y);
        pressedButton.setScaleX(1.0F);
        pressedButton.setVisible(false);
        cancelButton = BMAImgClass.itemLoad(getOptionDir() + "downcancle.png", getOptionDir() + "downcancle.png", playButton.getPosition().x, playButton.getPosition().y, getCallFunction(), "Bundle_DownlCancel_callback");
        cancelButton.setVisible(false);
        rightButton.addChild(cancelButton);
        deleteButton = BMAImgClass.itemLoad(getOptionDir() + "delete_on.png", getOptionDir() + "delete_on.png", playButton.getPosition().x, playButton.getPosition().y);
        deleteButton.setVisible(false);

        updateButtons();
        // Every child here has z 0, so the add order decides drawing order: the lock, the
        // downloading icon and the delete mark are drawn over the play button.
        addChild(leftButton, 0, 0);
        addChild(progressBar, 0);
        addChild(rightButton, 0, 0);
        addChild(downloadButton);
        addChild(pressedButton);
        addChild(pushButton);
        addChild(lockIcon);
        addChild(downloadingIcon);
        addChild(deleteButton);
        // The extra badge appears only for a state-1 item whose normal image matches the
        // MK_CHECK_2 entry, and only when a pending image name is set; otherwise newBadge stays
        // null.
        if (getTagIndex() == 1 && getNormalImage().equals(StatusStore.getInstance().sqlQueries.get("MK_CHECK_2"))) {

            if (SceneResourceManager.getInstance().pendingImage.length() > 0) {
                newBadge = BMAImgClass.ImgLoad(SceneResourceManager.getInstance().bundleButtonPath + SceneResourceManager.getInstance().pendingImage);
                newBadge.setPosition(playButton.getPosition().x, playButton.getPosition().y);
                addChild(newBadge);

            }

        }
    }

    /**
     * In state 1 the play button stays enabled so taps reach handleTap. The lock is hidden only
     * for the MK_CHECK_2 item, which handleTap sends to the event popup instead of the shop.
     */
    private void showReadyState() {
        setDownloadButtonVisible(false);
        playButton.setIsEnabled(true);
        if (getNormalImage().equals(StatusStore.getInstance().sqlQueries.get("MK_CHECK_2"))) {
            lockIcon.setVisible(false);

        } else {
            lockIcon.setVisible(true);
        }
    }

    /**
     * Reuses the idle reset to hide the progress, cancel and delete overlays, then hides the
     * download button that the reset has just shown.
     */
    private void showInstalledState() {
        updateDownloadUi(false, isPaused());
        playButton.setIsEnabled(true);
        setDownloadButtonVisible(false);
    }

    /**
     * Delete mode is checked first, so at most one toast appears. When neither check blocks, the
     * current page is paused and passed to the popup along with the three market keys and the
     * zero-based index.
     */
    private void openShop() {
        if (!isDeleteBlocked() && !isDownloadBlocked()) {

            BmaManager.getInstance().currentPage.pause();
            ShopPopup popup = new ShopPopup(BmaManager.getInstance().currentPage);
            popup.setup(normalImage, pageTag - 1, selectedImage, disabledImage);

        }
    }

    /**
     * Uses the same guards as openShop but shows the event popup with no item data.
     */
    private void openEventPopup() {
        if (!isDeleteBlocked() && !isDownloadBlocked()) {

            BmaManager.getInstance().currentPage.pause();
            ShopPopup popup = new ShopPopup(BmaManager.getInstance().currentPage);
            popup.showEventPopup();

        }
    }

    /**
     * Only delete mode blocks this. The item is queued first. When the presenter is not paused the
     * download starts at once; otherwise the waiting look is shown and this item's paused flag is
     * cleared.
     */
    private void startDownloadRequest() {
        if (!isDeleteBlocked()) {

            downloadTask.addPending(this);

            if (!(downloadTask.isPaused())) {
                startDownload();
            } else {

                showDownloadingUi();
                setPaused(false);
            }
        }
    }

    /**
     * In delete mode, a tap on a downloaded item toggles its delete mark; otherwise it plays the
     * content.
     */
    private void toggleDeleteMode() {
        if (bundleMenu.isDeleteMode()) {
            toggleDeleteBundle();
        } else {
            playDownloaded();
        }
    }

    /**
     * The toast depends on whether the item is in state 3. Returning true makes the caller drop
     * the action.
     */
    private boolean isDeleteBlocked() {
        if (bundleMenu.isDeleteMode()) {
            if (getTagIndex() != 3) {
                ToastHelper.getInstance().showToast(R.string.no_content_deletefiles);
            } else {
                ToastHelper.getInstance().showToast(R.string.open_delete_button);
            }
            return true;
        }
        return false;
    }

    /**
     * Reports busy while the presenter is downloading or paused, each case with its own toast; it
     * returns false only when neither holds.
     */
    private boolean isDownloadBlocked() {
        if (downloadTask.isDownloading()) {
            ToastHelper.getInstance().showToast(R.string.downloading_allfile);
        } else if (downloadTask.isPaused()) {
            ToastHelper.getInstance().showToast(R.string.downloading);
        } else {
            return false;
        }
        return true;
    }

    /**
     * The visible delete mark doubles as the selection flag. Hiding it unmarks the name; showing
     * it registers the name with its folder, option root + name, for example <option>abc.
     */
    private void toggleDeleteBundle() {
        if (deleteButton.getVisible()) {
            deleteButton.setVisible(false);
            bundleMenu.unmarkForDelete(getImagePath());
        } else {
            StringBuilder builder = new StringBuilder();
            builder.append(getOptionPath()).append(getImagePath());
            deleteButton.setVisible(true);
            bundleMenu.markForDelete(getImagePath(), builder.toString());
        }
    }

    /**
     * Prefers the part location when both folders have files; the path points at name/name.bundle
     * under the chosen root.
     */
    private void openInteractionBundle() {
        String altPath = getAltPath().substring(0, getAltPath().lastIndexOf("/"));
        String soundPath = getSoundPath().substring(0, getSoundPath().lastIndexOf("/"));
        boolean altExists = DeviceUtil.getInstance().hasFiles(altPath);
        boolean soundExists = DeviceUtil.getInstance().hasFiles(soundPath);
        StringBuilder path = new StringBuilder();
        if (altExists) {
            path.append(getPartPath()).append(getImagePath()).append("/").append(getImagePath()).append(".bundle");
        } else if (soundExists) {
            path.append(getOptionPath()).append(getImagePath()).append("/").append(getImagePath()).append(".bundle");
        }
        mediaHandler.openBundle(path.toString());
    }

    /**
     * Picks the location the same way as openInteractionBundle, but targets the .mp4 and passes
     * the item's state to playMovie.
     */
    private void openMovieBundle() {
        String altPath = getAltPath().substring(0, getAltPath().lastIndexOf("/"));
        String soundPath = getSoundPath().substring(0, getSoundPath().lastIndexOf("/"));
        boolean altExists = DeviceUtil.getInstance().hasFiles(altPath);
        boolean soundExists = DeviceUtil.getInstance().hasFiles(soundPath);
        StringBuilder path = new StringBuilder();
        if (altExists) {
            path.append(getPartPath()).append(getImagePath()).append("/").append(getImagePath()).append(".mp4");
        } else if (soundExists) {
            path.append(getOptionPath()).append(getImagePath()).append("/").append(getImagePath()).append(".mp4");
        }
        mediaHandler.playMovie(path.toString(), getState());
    }

    /**
     * Removes this item from the presenter's queue and, if others remain, has the presenter start
     * the next one.
     */
    final void reattachDownload() {

        downloadTask.removePending(owner);
        if (downloadTask.hasPending()) {
            downloadTask.startNextDownload();
        }
    }

    private void setDownloadButtonVisible(boolean visible) {
        downloadButton.setVisible(visible);
    }

    /**
     * Rebuilds both video paths and checks the disk again. With the cancel button hidden, it
     * corrects the state as the constructor does and redraws. While the cancel button shows, files
     * on disk set state 3, and onDownloadClick runs if paused is false.
     */
    public void refreshState() {
        StringBuilder optionVideo = new StringBuilder();
        StringBuilder partVideo = new StringBuilder();
        optionVideo.append(getOptionPath()).append(getImagePath()).append("/").append(getImagePath()).append(".mp4");
        partVideo.append(getPartPath()).append(getImagePath()).append("/").append(getImagePath()).append(".mp4");
        setSoundPath(optionVideo.toString());
        setAltPath(partVideo.toString());
        String altPath = getAltPath().substring(0, getAltPath().lastIndexOf("/"));
        String soundPath = getSoundPath().substring(0, getSoundPath().lastIndexOf("/"));
        boolean altExists = DeviceUtil.getInstance().hasFiles(altPath);
        boolean soundExists = DeviceUtil.getInstance().hasFiles(soundPath);
        if (cancelButton.getVisible() == false) {

            switch (getTagIndex()) {
                case 2:
                    if (altExists || soundExists) {
                        changeState(3);
                    }
                    break;
                case 3:
                    if (!altExists && !soundExists) {
                        changeState(2);
                    }
                    break;

                default:
                    break;
            }
            updateButtons();
        } else {

            if (altExists || soundExists) {
                changeState(3);
                if (paused == false) {
                    onDownloadClick();

                }
            }
        }
    }

    /**
     * Stores the state by page tag before updating the local copy. It does not redraw, so callers
     * follow it with updateButtons where the look must change.
     */
    public void changeState(int index) {
        StatusStore.getInstance().updateStateById(getPageTag(), index);
        setTagIndex(index);

    }

    public void setMenuHandler(BundleActionListener menu) {
        bundleMenu = menu;
    }

    public void setDownloadHandler(Presenter handler) {
        downloadTask = handler;
    }

    public void setMediaHandler(MediaHandler playHandler) {
        mediaHandler = playHandler;
    }

    /**
     * These presenter methods are the defaults used while the item is its own downloadTask:
     * nothing is downloading or pending, the count is 0, and queue calls have no effect.
     */
    @Override
    public boolean isDownloading() {
        return false;
    }

    @Override
    public boolean startNextDownload() {
        return false;
    }

    @Override
    public int getPendingCount() {
        return 0;
    }

    @Override
    public void onFinish(Object obj) {

    }

    @Override
    public void downloadAll() {

    }

    @Override
    public void openBundle(String path) {

    }

    @Override
    public void removePending(Object obj) {

    }

    @Override
    public void playMovie(String path, int index) {

    }

    @Override
    public boolean isPaused() {
        return paused;
    }

    @Override
    public boolean hasPending() {
        return false;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /**
     * true switches to the active-download look. false switches to the idle look: download button
     * shown, play enabled, and all download and delete overlays hidden.
     */
    public void updateDownloadUi(boolean visible, boolean paused) {

        if (visible) {
            setDownloadButtonVisible(false);
            startDownloadAnimation();
        } else {
            setDownloadButtonVisible(true);
            playButton.setIsEnabled(true);
            cancelButton.setVisible(false);
            progressBar.setVisible(false);
            pushButton.setVisible(false);
            downloadingIcon.setVisible(false);
            deleteButton.setVisible(false);
            pressedButton.setVisible(false);
        }
    }

    @Override
    public void onDataReady(Object obj) {

    }

    @Override
    public boolean addPending(Object obj) {
        return false;
    }

    /**
     * Touch filter for the left menu. Only a state-3 item with a listener marks itself for
     * deletion (folder option root + name) and passes itself to the listener. The result is false
     * in every case.
     */
    @Override
    public boolean accept(CCNode pTarget) {
        if (getTagIndex() == 3) {
            if (listener != null) {
                StringBuilder builder = new StringBuilder();
                builder.append(getOptionPath()).append(getImagePath());
                bundleMenu.markForDelete(getImagePath(), builder.toString());
                listener.accept(this);

            }
        }
        return false;
    }

    /**
     * The threshold is 200,000,000 bytes, about 200 MB. The result is free blocks times block
     * size, in bytes. Any error, such as a bad path, counts as not enough space.
     */
    public boolean hasEnoughStorage(String path) {
        try {

            // The cast makes the product a long, so large volumes cannot overflow int. For
            // example, 100,000 free blocks of 4,096 bytes is 409,600,000 bytes, which is above the
            // threshold.
            StatFs fs = new StatFs(path);
            long availableBytes = (long) fs.getFreeBlocks() * fs.getBlockSize();
            if (availableBytes > 200000000) {
                return true;
            } else {
                ToastHelper.getInstance().showToast(R.string.no_storage_space);
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * A downloading presenter gets onFinish(null). Otherwise, a paused item asks for confirmation
     * in a dialog, and an unpaused one leaves the queue and resets its UI at once.
     */
    public void onDownloadClick() {
        if (downloadTask.isDownloading()) {
            downloadTask.onFinish(null);

        } else {
            if (isPaused()) {
                showCancelDialog();
            } else {
                downloadTask.removePending(owner);
                resetDownload();
            }
        }
    }

    /**
     * Android views must be built on the UI thread, so the dialog is posted there.
     */
    public void showCancelDialog() {

        CCDirector.sharedDirector().getActivity().runOnUiThread(new CancelDownloadDialog(this));
    }

    public void updateButtons() {
        // Tag index 1 shows the lock icon, 2 the download button, 3 the downloaded item
        switch (getTagIndex()) {
            case 1:
                showReadyState();
                break;
            case 2:
                updateDownloadUi(false, isPaused());
                break;
            case 3:
                showInstalledState();
                break;
            default:
                break;
        }
    }

    /**
     * Waiting look for a queued item: cancel and pressed buttons shown, play disabled, progress
     * and animated icon hidden.
     */
    public void showDownloadingUi() {
        cancelButton.setVisible(true);
        cancelButton.setVisible(true);
        progressBar.setVisible(false);
        pressedButton.setVisible(true);
        playButton.setIsEnabled(false);
        setDownloadButtonVisible(false);
        pushButton.setVisible(false);
        downloadingIcon.setVisible(false);
    }

    /**
     * Active-download look: the play button is dimmed to grey and disabled, and the progress, push
     * button and icon are shown. When seasonCount is 1, the icon pulses between scale 1.1 and 1.0
     * every 0.1 s; when it is 2, two frames alternate every 0.15 s and the push button is hidden
     * by opacity 0. Other values leave the icon still.
     */
    public void startDownloadAnimation() {
        cancelButton.setVisible(true);
        playButton.setColor(ccColor3B.ccc3(100, 100, 100));
        progressBar.setVisible(true);
        pushButton.setVisible(true);
        downloadingIcon.setVisible(true);

        SceneResourceManager.getInstance();
        switch (SceneResourceManager.seasonCount) {
            case 1:
                BMAImgClass.changeAnchorPoint(downloadingIcon, 0.5F, 0.5F);
                downloadingIcon.runAction(CCRepeatForever.action(CCSequence.actions(CCScaleTo.action(0.1F, 1.1F), CCScaleTo
                        .action(0.1F, 1.0F))));
                break;
            case 2:
                BMAImgClass.changeAnchorPoint(downloadingIcon, 0.5F, 0.5F);
                FrameAnimationFactory fa = new FrameAnimationFactory();
                ArrayList<String> frames = new ArrayList<String>();
                frames.add(getOptionDir() + "downloading_.png");
                frames.add(getOptionDir() + "down_push.png");
                CCAction anim = fa.createAnimation(frames, "downloadAni", 0.15F, 0.0F);
                downloadingIcon.runAction(anim);
                pushButton.setOpacity(0);
                break;

            default:
                break;
        }

        playButton.setIsEnabled(false);
        setDownloadButtonVisible(false);
        pressedButton.setVisible(false);
    }

    /**
     * State 2 needs a network connection and fewer than 6 pending downloads: with 5 pending the
     * request goes ahead, and with 6 a toast shows. With no connection the tap does nothing.
     */
    public void handleTap() {
        switch (getTagIndex()) {
            case 1:
                if (getNormalImage().equals(StatusStore.getInstance().sqlQueries.get("MK_CHECK_2"))) {
                    openEventPopup();
                } else {
                    openShop();
                }
                break;
            case 2:
                if (DeviceUtil.getInstance().isNetworkConnected()) {
                    int downloadCount = downloadTask.getPendingCount();
                    SceneResourceManager.getInstance();
                    if (downloadCount < 6) {
                        startDownloadRequest();
                    } else {
                        ToastHelper.getInstance().showToast(R.string.MaxDownloadMessage);
                    }
                }
                break;
            case 3:
                toggleDeleteMode();
                break;
            default:

                break;
        }
    }

    /**
     * If both folders (option and part roots + name) are gone, the item falls back to state 2 with
     * a toast. Otherwise bundle_type "movie" or "interaction" picks the opener, and any other
     * label does nothing.
     */
    public void playDownloaded() {
        StringBuilder sb = new StringBuilder();
        sb.append(getOptionPath()).append(getImagePath());
        String path = sb.toString();
        StringBuilder partFolder = new StringBuilder();
        partFolder.append(getPartPath()).append(getImagePath());
        if (!DeviceUtil.getInstance().hasFiles(path) && !DeviceUtil.getInstance().hasFiles(partFolder.toString())) {
            changeState(2);
            updateButtons();
            ToastHelper.getInstance().showToast(R.string.deleted_content);
        } else if (getLabel().equals("movie")) {
            openMovieBundle();
        } else if (getLabel().equals("interaction")) {
            openInteractionBundle();
        }
    }

    /**
     * With saveOnSdCard set, files go under the part root after a 200 MB check on the SD card
     * path, and a null path skips the download. Otherwise they go under the option root after a
     * check on external storage. paused is set before the UI switches.
     */
    public void startDownload() {
        SceneResourceManager.getInstance();
        if (SceneResourceManager.saveOnSdCard) {
            SceneResourceManager.getInstance();
            String sdCardPath = SceneResourceManager.getSdCardPath(AppState.getInstance().container);

            if (sdCardPath != null) {
                if (hasEnoughStorage(sdCardPath)) {
                    setPaused(true);
                    updateDownloadUi(true, isPaused());
                    downloader.startDownload(getPartPath(), getImagePath(), getSpritePath());

                }
            }
        } else {
            if (hasStorageSpace()) {
                setPaused(true);
                updateDownloadUi(true, isPaused());
                downloader.startDownload(getOptionPath(), getImagePath(), getSpritePath());

            }
        }
    }

    /**
     * The icon's visibility is read before updateButtons can hide it, because it tells whether the
     * animations must be stopped and the scale and opacity restored. The colour then returns to
     * white and the progress to 0.
     */
    public void resetDownload() {
        boolean animating = downloadingIcon.getVisible();
        setPaused(false);
        updateButtons();
        progressBar.setPercentage(0.0F);
        playButton.setColor(ccColor3B.ccc3(255, 255, 255));
        if (animating) {
            downloadingIcon.stopAllActions();
            downloadingIcon.setScale(1.0F);
            pushButton.stopAllActions();
            pushButton.setOpacity(255);
            pushButton.setScale(1.0F);
        }
        if (downloader != null) {
            downloader.cancel();
        }
    }

    /**
     * Applies the same 200,000,000-byte rule as hasEnoughStorage to the external storage root, but
     * without catching exceptions. availBlocks is a long, so the product cannot overflow.
     */
    public boolean hasStorageSpace() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long availBlocks = stat.getFreeBlocks();
        if (availBlocks * stat.getBlockSize() > 200000000) {
            return true;
        } else {
            ToastHelper.getInstance().showToast(R.string.no_storage_space);
            return false;
        }
    }

    /**
     * Cleans up the child nodes, stops any running transfer and detaches its listener. The fields
     * are null afterwards, so the item must not be used again.
     */
    public void releaseResources() {
        removeAllChildren(true);
        if (!(leftButton == null)) {
            leftButton.removeAllChildren(true);
            leftButton = null;
        }
        if (!(playButton == null)) {
            playButton.cleanup();
            playButton = null;
        }
        if (!(downloadButton == null)) {
            downloadButton.cleanup();
            downloadButton = null;
        }

        if (!(pushButton == null)) {
            pushButton.cleanup();
            pushButton = null;
        }

        if (!(cancelButton == null)) {
            cancelButton.cleanup();
            cancelButton = null;
        }

        if (!(deleteButton == null)) {
            deleteButton.cleanup();
            deleteButton = null;
        }

        if (downloader != null) {
            downloader.cancel();
            downloader.setListener(null);
            downloader = null;
        }
    }
}
