/*
 * Builds one download page of bundle items from the StatusStore JSON for a page index and runs
 * their downloads as a queue. Items join pendingItems through addPending, and this class starts
 * only the head of that list, from resumeDownloads or startNextDownload. The head's paused flag
 * stands for the whole page in isPaused. onFinish and onDataReady both call clearPending, which
 * resets the queued items, empties the queue and clears the controller's downloading flag.
 * setController must run before downloads are driven, because most queue methods use the
 * controller without a null check.
 */
package IU.bundle;

import LORLEVIO.Manager.BmaManager;
import LORLEVIO.Util.AppState;
import LORLEVIO.Util.SoundManager;

import android.content.Intent;

import app.dispatch.MainController;
import app.registry.StatusStore;
import app.scrollmenu.NodeFilter;
import app.scrollmenu.PagedScrollView;

import taltemex.cont.dibo_tv.BMA_II;
import taltemex.cont.dibo_tv.R;

import IU.download.DeviceUtil;
import IU.download.Presenter;
import IU.download.MediaHandler;

import java.util.ArrayList;
import java.util.HashMap;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import scene.Util.SceneResourceManager;
import scene.Util.ToastHelper;

public class PageManager implements BundleActionListener,
		Presenter, MediaHandler, NodeFilter {

	private CCLayer parentLayer = null;
	private PagedScrollView container = null;
	/**
	 * Views built by loadScene in JSON order; unloadScene sets this to null until the next load.
	 */
	public ArrayList<BundleItemView> items = null;
	public DownloadOptionLayer controller = null;
	public int sceneIndex = 0;
	public int pageIndex = 1;
	/**
	 * Download queue kept free of duplicates by addPending; this class only ever starts index 0,
	 * and reloadScene does not clear the queue.
	 */
	public ArrayList<BundleItemView> pendingItems = null;
	public BundleItemView selectedItem = null;

	/**
	 * pIndex is used as the page only for the main load type, where sceneIndex stays 0; the other
	 * load types ignore pIndex and read both indices from the load intent or from BmaManager's
	 * current values.
	 */
	public PageManager(CCLayer pLayer, int pIndex) {
		parentLayer = pLayer;

		container = new PagedScrollView(CGSize.getZero());

		// 메인씬?
		if (BmaManager.CONTAINER_LOAD_TYPE.equals(BmaManager.LOADTY_KEY_MAIN)) {
			pageIndex = pIndex;

			// 인터액션 씬?
		} else if (BmaManager.CONTAINER_LOAD_TYPE.equals(BmaManager.LOADTY_KEY_INTERANTION)) {
			// sceneIndex = 씬 인덱스
			sceneIndex = BmaManager.getInstance().mLoadIntent.getIntExtra(
					"SENE_INDEX", BmaManager.currentSceneIndex);
			// pageIndex = 페이지 인덱스
			pageIndex = BmaManager.getInstance().mLoadIntent.getIntExtra(
					"CURRENTPAGE", BmaManager.currentPageIndex);

			// 그 외
		} else {
			sceneIndex = BmaManager.currentSceneIndex;
			pageIndex = BmaManager.currentPageIndex;
		}

		pendingItems = new ArrayList<BundleItemView>(); // 보류중인 아이템 배열
		// 페이지 인덱스를 기준으로 다운로드 탭화면을 만든다.
		loadScene(pageIndex);

	}

	/**
	 * A sender outside the queue is reset here because queued items are reset by the loop below,
	 * so no item is reset twice. Any exception, such as a missing controller, rebuilds the page
	 * through reloadScene.
	 */
	private void clearPending(Object pSender) { // 보류중인 아이템들을 지우는 메소드

		try {

			// 다운로드 진행중 표시 해제
			controller.setDownloading(false);

			// 보류 목록에 없는 항목이면 다운로드 초기화
			if (pSender != null) {
				if (pendingItems.contains(pSender) == false) {
					((BundleItemView) pSender).resetDownload();
				}
			}

			// 보류 항목이 남아있고 개수가 0이 아닐때 작업
			if (hasPending()) {
				if (pendingItems.size() > 0) {
					for (BundleItemView pen : pendingItems) {
						pen.resetDownload(); // 다운로드 중인 항목 초기화
					}
				}
			}
			// With an empty queue, the hasPending call above has already run checkAllDownloaded
			// and cleared the downloading flag.
			pendingItems.clear();

		} catch (Exception ex) {

			ex.printStackTrace();
			reloadScene(pageIndex);
			return;
		}
	}

	/**
	 * Queues each item with tag index 2 that is not paused and not yet queued, then starts only
	 * the head. Example: with tag indices 2, 3, 2, 1 and nothing queued or paused, items 0 and 2
	 * are queued and item 0 starts.
	 */
	final void resumeDownloads() { // 다운로드 재개 메소드

		for (BundleItemView item : items) { // 아이템의 수만큼
			if (item.getTagIndex() == 2) {
				if (item.isPaused() == false) { // 일시중지가 아닐때
					if (pendingItems.contains(item) == false) {
						item.setPaused(false); // 일시중지 = 거짓
						item.showDownloadingUi();// 다운로드 시작 모양
						this.addPending(item); // 다운로드 중인 항목에 추가
					}
				}
			}
		}

		if (hasPending()) { // 다운로드중인 항목이 있고
			// isPaused reads the head, which may be a paused item queued earlier; in that case
			// nothing starts here, yet the downloading flag is still set.
			if (!isPaused()) { // 첫 보류 항목이 일시중지 상태가 아니면
				pendingItems.get(0).startDownloadAnimation(); // 다운로드 애니메이션 동작
				pendingItems.get(0).startDownload(); // 다운로드 시작
			}
			controller.setDownloading(true); // 다운로드 중임으로 값 변경
		}

	}

	public void stopAll() {

		for (int i = 0; i < items.size(); i++) {
			items.get(i).refreshState();
		}

	}

	public void loadScene(int cIndex) { // 씬 불러오기 메소드

		items = new ArrayList<BundleItemView>();
		// This local shadows the items field, so below this line items is the JSON array and
		// this.items is the view list.
		JSONArray items = StatusStore.getInstance().getBundleCursor(cIndex); // 현재 그룹 아이템의 JSON 배열

		if (items != null) { // 널이 아니면
			this.container.setContentSize(CGSize.zero());

			int itemCount = items.length(); // 아이템의 수

			this.container.setPosition(260.0f, 0.0f);
			container.direction = 2;

			for (int i = 0; i < items.length(); i++) { // 항목의 수만큼 반복
				JSONObject itemObj = null;

				try {
					// Three columns, with rows counted from 1: entry 7 gets column 7 % 3 = 1 and
					// row 7 / 3 + 1 = 3.
					int colIndex = i % 3;
					int rowIndex = i / 3;

					itemObj = items.getJSONObject(i); // 항목의 아이템들 JSON으로 받아옴
					BundleItemView item = new BundleItemView(itemObj, cIndex, i,
							colIndex, rowIndex + 1, itemCount, this);

					item.setMediaHandler(this);
					item.setDownloadHandler(this);
					item.setMenuHandler(this);

					container.setLeftMenu(item.leftButton);
					container.setRightMenu(item.rightButton);

					// Only the first item sizes the content, while the container is still
					// zero-sized, using that item's play button and the total count.
					if (container.getContentSize().width == 0
							&& container.getContentSize().height == 0) {
						container.resizeContent(item.playButton, itemCount);
						container.setViewSize(CGSize.make(container
								.getContentSize().width, 520f));
					}

					container.clipMenus(container);

					this.items.add(item);

					container.addChild(item);

				} catch (JSONException jex) {
					jex.printStackTrace();
				}
			}

			container
					.setViewSize(CGSize
							.make(container.getContentSize().width, 520f));
			container.setContentOffset(CGPoint.make(0,
					container.minContainerOffset().y));
			parentLayer.addChild(container, 0, 0);
			pageIndex = cIndex;
		} else { // 아이템이 널이면
			// pageIndex keeps its previous value, items stays an empty list, and no container is
			// added to the layer.
			ToastHelper.getInstance().showToast(R.string.READY);
		}

	}

	public void setController(DownloadOptionLayer layer) {

		controller = layer; // 다운로드 오버레이 레이어를 컨트롤러에 세팅
		controller.setDelegate(this); // 자신을 딜리게이트로 세팅
	}

	@Override
	public void onFinish(Object pSender) {

		SceneResourceManager.getInstance();

		clearPending(pSender);

	}

	@Override
	public void unmarkForDelete(String pPath) { // 다운로드 파일 지울 때 이용

		if (controller != null) {
			controller.removeSelectedFile(pPath);
		}
	}

	/**
	 * In play mode, builds a path list from the items at pIndex onward that have tag index 3. Each
	 * item contributes its alt path if that directory has files, otherwise its sound path,
	 * otherwise an empty entry. Outside play mode only pPath is used.
	 */
	@Override
	public void playMovie(String pPath, int pIndex) {
		
		SoundManager.getInstance().pauseBgm();

		if (isMoviePending()) {
			String path = "";
			for (int i = pIndex; i < items.size(); i++) {

				if (items.get(i).getTagIndex() == 3) {

					// Directory part of each path, up to the last slash: x/y/clip.mp4 gives x/y.
					String parentPath = items.get(i).getAltPath().substring(
							0,
							items.get(i).getAltPath()
									.lastIndexOf("/"));
					String sdCardPath = items.get(i).getSoundPath().substring(
							0,
							items.get(i).getSoundPath()
									.lastIndexOf("/"));

					boolean altExists = DeviceUtil.getInstance().hasFiles(parentPath);
					boolean soundExists = DeviceUtil.getInstance().hasFiles(sdCardPath);

					String tempPath = "";

					if (altExists) {
						tempPath = items.get(i).getAltPath();
					} else if (soundExists) {
						tempPath = items.get(i).getSoundPath();
					}

					// Each entry ends with a comma, so two eligible items where the second has
					// neither directory populated give x/a.mp4 followed by two commas.
					path += tempPath;
					path += ",";
				}

			}

			AppState.getInstance().container.movieList = path;

		} else {

			AppState.getInstance().container.movieList = pPath;
		}

		AppState.getInstance().container.handler.sendEmptyMessage(0);

		BmaManager.CONTAINER_LOAD_TYPE = "MOVIEW";
	}

	@Override
	public void markForDelete(String pPath, String pSubPath) {

		if (controller != null) {
			controller.addSelectedFile(pPath, pSubPath);
		}
	}

	/**
	 * For each view whose image path is a key in pParams, deletes the part resource directory and
	 * the path mapped to that key. The view is then set to state 2, its buttons are redrawn and
	 * the key is dropped from the controller's selection.
	 */
	@Override
	public void deleteMarked(HashMap<String, String> pParams) {

		for (BundleItemView item : items) {
			String key = item.getImagePath();
			if (pParams.containsKey(key)) {

				String resPath = BundleItemView.getPartPath() + item.getImagePath();
				DeviceUtil.getInstance().deleteRecursive(resPath);

				String keyPath = pParams.get(key);
				DeviceUtil.getInstance().deleteRecursive(keyPath);

				item.changeState(2);
				item.updateButtons();

				this.unmarkForDelete(key);
			}
		}
	}

	/**
	 * Returns false for every node; its only effect is to ask the controller to refresh delete
	 * mode.
	 */
	@Override
	public boolean accept(CCNode pSender) {

		if (controller != null) {
			controller.refreshDeleteMode();
		}

		return false;
	}

	/**
	 * Detaches and releases each view before dropping the list; a second call does nothing because
	 * items is then null.
	 */
	public void unloadScene() { // 씬 해제하는 메소드

		if (items != null) {
			for (int i = 0; i < items.size(); i++) {
				container.removeChild(items.get(i), true);
				items.get(i).releaseResources();
			}
			items.clear();
			items = null;
			parentLayer.removeChild(container, false);
		}

	}

	public void reloadScene(int scene) { // 씬 다시부르는 메소드 = 이전 해제 후 로드

		unloadScene();
		loadScene(scene);

	}

	/**
	 * Switching the load type to interaction means a PageManager built afterwards reads its
	 * indices from BmaManager's load intent.
	 */
	@Override
	public void openBundle(String bundlePath) { // 번들 열기 메소드

		Intent interActionIntent = new Intent(AppState.getInstance().container.getApplicationContext(),
				BMA_II.class);
		interActionIntent.putExtra("bundlename", bundlePath);

		switch (MainController.mode) {
		case 2000: // 삼성 디스플레이에서 펜 사용 설정
			interActionIntent.putExtra("usespenonsamsungdisplay", true);
			break;
		}

		BmaManager.CONTAINER_LOAD_TYPE = BmaManager.LOADTY_KEY_INTERANTION;
		AppState.getInstance().container.startActivity(interActionIntent);
	}

	@Override
	public boolean addPending(Object pSender) {

		BundleItemView senderItem = (BundleItemView) pSender;
		if (pendingItems.contains(pSender) == false) {
			pendingItems.add(senderItem);
		}

		return true;
	}

	@Override
	public void removePending(Object pSender) {

		try {
			if (pSender != null) {
				BundleItemView item = (BundleItemView) pSender;
				if (pendingItems.contains(pSender)) {
					pendingItems.remove(item);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	@Override
	public void onDataReady(Object pSender) {
		clearPending(pSender);
	}

	@Override
	public boolean isDeleteMode() {

		// 삭제 버튼 체크
		return ((controller != null) ? controller.isDeleteModeOn() : false);
	}

	public boolean isMoviePending() {

		// 재생 모드 체크
		return ((controller != null) ? controller.isPlayModeOn() : false);
	}

	@Override
	public boolean isPaused() {
		// 첫 보류 항목의 일시중지 여부
		if ((pendingItems != null && pendingItems.size() > 0)) {

			return pendingItems.get(0).isPaused();

		} else {
			return false;
		}

	}

	/**
	 * Restarts the head without removing it from the queue; returns false on an empty queue or
	 * when startDownload throws.
	 */
	@Override
	public boolean startNextDownload() {

		try {

			// 첫 보류중인 다운로드 다시 시작
			if (pendingItems.size() != 0) {

				pendingItems.get(0).startDownload();
				return true;
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return false;
	}

	/**
	 * Not a pure query: an empty queue runs checkAllDownloaded, which may show a toast, then
	 * clears the list and unsets the downloading flag. A null queue or a null controller also
	 * yields false.
	 */
	@Override
	public boolean hasPending() {
		boolean hasItems = true;

		try {

			// 보류 항목이 있는지
			if (pendingItems.size() != 0) {

			} else {

				checkAllDownloaded();
				pendingItems.clear();
				controller.setDownloading(false);
				hasItems = false;
			}

		} catch (Exception ex) {
			hasItems = false;
		}

		return hasItems;
	}

	@Override
	public void downloadAll() {

		try {

			if (isPaused()) {
				showDownloadAllDialog();
			} else {
				resumeDownloads();
			}

		} catch (Exception ex) {
			controller.setDownloading(false);
		}

	}

	@Override
	public boolean isDownloading() {

		return controller.isDownloadInProgress();
	}

	/**
	 * Shows the completion toast and returns true while the controller reports a download in
	 * progress; returns false otherwise.
	 */
	public boolean checkAllDownloaded() {
		boolean allDownloaded = false;

		if (controller.isDownloadInProgress() == true) {
			ToastHelper.getInstance().showToast(R.string.all_download_complete);
			allDownloaded = true;
		}
		else if (controller.isDownloadInProgress()
				&& StatusStore.getInstance().countBundleStates(
						BmaManager.currentPageIndex,
						2) <= 0) {
			ToastHelper.getInstance().showToast(R.string.allfile_exist);
			allDownloaded = true;
		}

		else {
			allDownloaded = false;
		}

		return allDownloaded;

	}

	public void showDownloadAllDialog() {
		CCDirector.sharedDirector().getActivity()
				.runOnUiThread(new DownloadAllDialog(this));
	}

	@Override
	public int getPendingCount() {
		return pendingItems.size();
	}

}
