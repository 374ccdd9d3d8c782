package IU.bundle;

import LORLEVIO.GraphicUtil.BMAImgClass;
import LORLEVIO.Manager.BmaManager;
import LORLEVIO.Util.SoundManager;

import app.scrollmenu.PageMenu;
import app.scrollmenu.PagedScrollView;

import taltemex.cont.dibo_tv.R;

import IU.download.IntCallback;
import IU.download.Presenter;

import java.util.ArrayList;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

import scene.Util.SceneResourceManager;
import scene.Util.TaggedButton;
import scene.Util.ToastHelper;

/**
 * Tab-page view. It builds a vertical column of tab buttons inside a PagedScrollView, puts a large
 * preview sprite under the selected button, and places the part image on the parent layer.
 */
public class PageView extends BaseMenuLayer {

	private int pageIndex = 0; // 페이지 인덱스. 슬라이드 시작시
	private int sceneIndex = 0; // 씬 인덱스. 메인 컨테이너/인터액션 씬 시작시
	private int partIndex = 0; // 파트 인덱스. 탭 씬 시작시
	private int pageCount = 0; // 페이지 숫자

	private CCLayer layer = null; // 부모 레이어
	private BundleActionListener callback = null; // 번들 콜백
	private ArrayList<TaggedButton> items = null; // 버튼 리스트
	PagedScrollView container; // 탭버튼 컨테이너
	private IntCallback pageListener = null; // 페이지 콜백
	private Presenter downloadListener = null; // 다운로드 콜백
	private CCSprite bgSprite = null;
	private CCSprite partSprite = null; // 파트 이미지
	private CCSprite overlaySprite = null;
	private CCSprite pageImage = null; // 현재선택된 버튼에 대응하는 스프라이트
	private int lastIndex = 0; // 버튼 끝 인덱스
	private int firstIndex = 0; // 버튼 처음 인덱스
	private int topMargin = 11; // 버튼 y 여백
	private float offsetY = 229f; // 오프셋 y값
	private String sceneDir; // 씬 루트 디렉토리

	public PageView(CCLayer layer, int index) { // 생성자

		this.layer = layer; // 부모 레이어
		this.items = new ArrayList<TaggedButton>(); // 버튼 리스트를 만든다.
		// 버튼 컨테이너를 생성한다. 크기는 0.
		this.container = new PagedScrollView(CGSize.zero());
		this.container.direction = 2;
		// The container starts at the top of the window. loadPage moves it down when the column is
		// short.
		this.container.setPosition(0f, CCDirector.sharedDirector().winSize().height);

		// 메인씬에서 부르는 경우
		if (BmaManager.CONTAINER_LOAD_TYPE.equals(BmaManager.LOADTY_KEY_MAIN)) {

			// In MAIN mode the passed index is the scene index. The page starts at that scene's
			// first button index, and the part stays at 0.
			sceneIndex = index; // 전달된 씬 인덱스 = 씬인덱스
			// buttonItems에 저장된 씬/탭씬/탭버튼 데이터를 받아온다.
			// 현재 씬 기준
			firstIndex = SceneResourceManager.getInstance().buttonItems.get(index).getFirst();
			pageCount = SceneResourceManager.getInstance().buttonItems.get(index).getSecond(); // 총 탭 버튼 수
			sceneDir = SceneResourceManager.getInstance().buttonItems.get(sceneIndex).getText(); // 씬 루트 디렉토리
			// lastIndex counts from 0 per scene (5 buttons give 4), while pageIndex is absolute
			// and starts at firstIndex.
			lastIndex = pageCount - 1; // 페이지 끝 인덱스 표시
			pageIndex = firstIndex; // 페이지 인덱스를 설정한다.

		// 슬라이드에서 부르는 경우
		} else if (BmaManager.CONTAINER_LOAD_TYPE.equals(BmaManager.LOADTY_KEY_INTERANTION)) {

			// Intent extras take priority. A missing extra falls back to the matching static
			// current index.
			sceneIndex = BmaManager.getInstance().mLoadIntent.getIntExtra("SENE_INDEX", BmaManager.currentSceneIndex); // 씬 인덱스
			pageIndex = BmaManager.getInstance().mLoadIntent.getIntExtra("CURRENTPAGE", BmaManager.currentPageIndex); // 페이지 인덱스
			partIndex = BmaManager.getInstance().mLoadIntent.getIntExtra("PART_INDEX", BmaManager.currentPartIndex); // 파트 인덱스
			firstIndex = SceneResourceManager.getInstance().buttonItems.get(sceneIndex).getFirst();
			pageCount = SceneResourceManager.getInstance().buttonItems.get(sceneIndex).getSecond();
			sceneDir = SceneResourceManager.getInstance().buttonItems.get(sceneIndex).getText();

		// 그 이외
		} else {

			sceneIndex = BmaManager.currentSceneIndex; // 현 씬 인덱스
			pageIndex = BmaManager.currentPageIndex; // 현 페이지 인덱스
			partIndex = BmaManager.currentPartIndex; // 현 파트 인덱스
			firstIndex = SceneResourceManager.getInstance().buttonItems.get(sceneIndex).getFirst();
			pageCount = SceneResourceManager.getInstance().buttonItems.get(sceneIndex).getSecond();
			sceneDir = SceneResourceManager.getInstance().buttonItems.get(sceneIndex).getText();

		}

		// 페이지 인덱스 초기화
		BmaManager.getInstance();
		// Written back so code reading the static sees the resolved page even before loadPage
		// runs.
		BmaManager.currentPageIndex = pageIndex;

		pageMenu = PageMenu.create();
		pageMenu.setAnchorPoint(0f, 0f);
		pageMenu.setPosition(0, 0);

		container.addChild(pageMenu);

		this.layer.addChild(container);

		// 1. 탭페이지 (버튼, 설명이미지) 만들기
		loadPage(pageIndex);
		// 2. 파트 만들기
		loadPart(partIndex, sceneDir);

	}

	/**
	 * Rebuilds the tab buttons for the current scene. At least one button must be created, because
	 * the preview placement below reads items.get(0) without a check.
	 */
	public void loadPage(int pageIndex) { // 페이지 만드는 메소드

		BmaManager.currentPageIndex = pageIndex; // 현재 페이지 인덱스 갱신
		this.pageIndex = pageIndex; // 페이지 인덱스 설정

		// 버튼 메뉴에 자식이 있는가?
		if (pageMenu.getChildren() != null) { // 있을 경우
			if (pageMenu.getChildren().size() != 0) { // 0이 아닐 경우
				if (pageMenu.getChildren().size() > 0) { // 0이 넘을 경우
					// Passing true also cleans up the removed nodes.
					pageMenu.removeAllChildren(true); // 버튼 메뉴의 자식들을 있는 만큼 까지 지운다.
				}
			}
		}

		// 선택된 페이지의 큰 탭 이미지를 현재 스프라이트에 저장
		pageImage = BMAImgClass.ImgLoad(SceneResourceManager.getInstance().getBigTabImagePath(sceneDir, pageIndex, true));

		// Buttons are tagged with absolute indices (firstIndex + i), so a tag compares directly
		// with pageIndex.
		for (int i = 0; i < pageCount; i++) { // 총 버튼 수 만큼 반복

			CCMenuItemImage item = null;
			if (SceneResourceManager.isDebugMode()) { // 디버그 모드일 경우

				// 일반/선택 모두 같은 이미지로 버튼을 만든다.
				String img = SceneResourceManager.getInstance().getSmallTabImagePath(sceneDir, firstIndex + i, true); 
				item = BMAImgClass.itemLoad(img, img, target, "TapOptionBtns_Updata");
				refreshButtonImages(this.pageIndex);

			} else { // 디버그 모드가 아닐 때

				// 일반/선택 이미지 경로
				String imgNormal = SceneResourceManager.getInstance().getSmallTabImagePath(sceneDir, firstIndex + i, true);
				String imgSelect = SceneResourceManager.getInstance().getSmallTabImagePath(sceneDir, firstIndex + i, false);

				if ((imgNormal != null) && (imgSelect != null)) {
					// 버튼을 만든다. 일반이미지, 셀렉트이미지, 콜백
					item = BMAImgClass.itemLoad(imgNormal, imgSelect, target, "TapOptionBtns_Updata");
				}

			}

			// 버튼 아이템 값이 비어있지 않을때
			if (item != null) {

				// 탭 버튼, 실제 데이터를 넣음
				items.add(new TaggedButton(SceneResourceManager.getInstance().buttonItems.get(sceneIndex).getFirst() + i, i + 1, item));

				item.setTag(SceneResourceManager.getInstance().buttonItems.get(sceneIndex).getFirst() + i);
				pageMenu.addChild(item);

				this.container.setLeftMenu(pageMenu);

				// The column height assumes every button is as tall as the big tab image. For
				// example, 4 buttons of 120 px give 480.
				float contentY = pageImage.getContentSize().height * pageCount;

				// Only the first created button sizes the container. Later buttons keep that size.
				if (container.getContentSize().width == 0 && container.getContentSize().height == 0) { // 버튼 컨테이너 제한

					container.setContentSize(CGSize.make(item.getContentSize().width,
							(pageImage.getContentSize().height * pageCount)));

					// 539 is the visible height. A shorter column is scroll-locked and moved down
					// by offsetY plus its height; for 480 that is winHeight - 709.
					if (contentY < 539) {

						container.setIsScrollLock(true);

						container.setPosition(0, container.getPosition().y - (offsetY + contentY));

						container.setViewSize(CGSize.make(pageImage.getContentSize().width, contentY));

					} else {

						// A taller column scrolls inside a fixed 539-high view anchored at the
						// origin.
						container.setIsScrollLock(false);

						container.setPosition(0, 0);

						container.setViewSize(CGSize.make(pageImage.getContentSize().width, 539));

					}

				}

				// Buttons stack downward: button i sits i image heights below contentY +
				// topMargin.
				item.setPosition((0), (contentY + topMargin - (pageImage.getContentSize().height * i)));
				container.clipMenus(container);

			}
		}

		// 첫 번째 버튼 아래에 설명 스프라이트를 배치
		CGPoint cgPoint = items.get(0).getButton().getPosition();
		// The preview sits one image height below the first button.
		pageImage.setPosition(
				cgPoint.x, 
				cgPoint.y - pageImage.getContentSize().height);

		// Scrolls to the minimum offset so the list opens at its top.
		container.setContentOffset(CGPoint.make(0, container.minContainerOffset().y));

		// 실제 씬에 추가
		container.addChild(pageImage);

	}

	/**
	 * Removes and cleans the previous part and overlay sprites before adding a new one, so at most
	 * one part sprite is on the layer. onLayerLoaded runs in every mode.
	 */
	public void loadPart(int partIndex, String scenePath) {

		BmaManager.currentPartIndex = partIndex;

		if (partSprite != null) {
			layer.removeChild(partSprite, true);
			partSprite.cleanup();
			partSprite = null;
		}

		if (overlaySprite != null) {
			layer.removeChild(overlaySprite, true);
			overlaySprite.cleanup();
			overlaySprite = null;
		}

		if (SceneResourceManager.isTestMode()) {

			// 파트에 해당하는 이미지를 불러와 레이어에 추가
			partSprite = BMAImgClass.ImgLoad_Anchor_Start(SceneResourceManager.getInstance().getTapOptionImagePath(scenePath, partIndex), 999, 999);
			layer.addChild(partSprite, 0, 0);
		}

		SceneResourceManager.getInstance().onLayerLoaded(partIndex, layer);
	}

	public void setCallback(BundleActionListener pCallback) { // 번들 콜백 세팅
		callback = pCallback;
	}

	public void setPageListener(IntCallback pCallback) { // 페이지 콜백
		pageListener = pCallback;
	}

	public void setDownloadListener(Presenter pCallback) { // 다운로드 콜백
		this.downloadListener = pCallback;
	}

	public void onItemClick(Object pSender) { // 버튼 클릭할 때 발생하는 콜백

		// The tag is the absolute page index assigned in loadPage.
		int tag = ((CCMenuItemImage) pSender).getTag(); // 몇번째 버튼(탭) 인지 태그로 구분

		// 선택된 버튼이 전 버튼과 다른 버튼일때
		if (this.pageIndex != tag) { // 선택됐던 버튼과 다른 버튼을 선택하면

			// The sound plays even when one of the checks below then blocks the switch.
			SoundManager.getInstance().playEffect(SceneResourceManager.getInstance().tabSoundPath);

			// 삭제버튼 눌렀는지
			if (isDeleteBlocked()) {
				// ㄴ 삭제 모드이면 탭 버튼 리턴
				return;
			}

			// 다운로드 때문에 막혀 있는지
			if (isDownloadBlocked()) {
				return;
			}

			// pageIndex changes only after both block checks pass.
			this.pageIndex = tag; // 현재 페이지 인덱스를 아이템의 태그 값으로.
			BmaManager.currentPageIndex = this.pageIndex; // 선택한 페이지 인덱스 값

			// 미리보기 이미지 업데이트
			updatePreview(this.pageIndex);

			// 실제 버튼 이미지 업데이트
			if (SceneResourceManager.isDebugMode()) // 디버그 모드이면
				refreshButtonImages(this.pageIndex);

			if (SceneResourceManager.isTestMode()) {

				// loadPart receives the list position i, not the tag, so part indices start at 0
				// for each scene.
				for (int i = 0; i < items.size(); i++) {
					if (items.get(i).getIndex() == pageIndex) {
						loadPart(i, sceneDir);
					}
				}
			}

			// pageListener has to be set before the first click; it is called without a null
			// check.
			pageListener.onCallback(pageIndex);
			
			SceneResourceManager.getInstance().showSceneSection(pageIndex);
		}
	}

	/**
	 * Moves the preview under the button whose index matches. If nothing matches, it uses the
	 * first button. The offset here is the button height, not the image height used in loadPage.
	 */
	public void updatePreview(int index) { // 미리보기 업데이트

		int i = 0;
		if (pageImage != null) { // 존재하면

			// 선택된 페이지의 큰 탭 이미지
			CCSprite img = BMAImgClass.ImgLoad(SceneResourceManager.getInstance().getBigTabImagePath(sceneDir, index, true));
			pageImage.setTexture(img.getTexture());
			for (i = 0; i < items.size(); i++) {
				if (items.get(i).getIndex() == index)
					break;
			}
			// 찾지 못하면 첫 번째 버튼
			if (i >= items.size())
				i = 0;
			CGPoint cgPoint = items.get(i).getButton().getPosition();
			pageImage.setPosition(
					cgPoint.x, 
					cgPoint.y - items.get(i).getButton().getContentSize().height);

		}

	}

	/**
	 * Requires setCallback first. Returns true, with a toast, while the callback reports delete
	 * mode.
	 */
	public boolean isDeleteBlocked() { // 삭제 모드인지 아닌지

		if (callback.isDeleteMode()) { // 삭제 모드이면 토스트 메세지 띄움
			ToastHelper.getInstance().showToast(R.string.open_delete_button);
			return true;
		}

		return false;

	}

	/**
	 * Requires setDownloadListener first. Tab changes are blocked in both the "all" state and the
	 * pending state, each with its own toast.
	 */
	public boolean isDownloadBlocked() {

		if (downloadListener.isDownloading()) {
			ToastHelper.getInstance().showToast(R.string.downloading_allfile);
			return true;

		} else if (downloadListener.isPaused()) {
			ToastHelper.getInstance().showToast(R.string.downloading);
			return true;
		}

		return false;

	}

	/**
	 * The matching button gets the big image for both states; the others get the text image. The
	 * comparison uses the pageIndex field, not the index argument.
	 */
	public void refreshButtonImages(int index) { // 버튼 업데이트

		for (int i = 0; i < items.size(); i++) { // 아이템 수 만큼

			// 큰 탭 이미지 경로
			String imgLarge = SceneResourceManager.getInstance().getBigTabImagePath(sceneDir, i, true);
			// 탭 옵션 텍스트 이미지 경로
			String imgSmall = SceneResourceManager.getInstance().getTapOptionTextPath(sceneDir, i, true);

			if (items.get(i).getIndex() == pageIndex) { // 현재 페이지 버튼이면

				BMAImgClass.ImgLoad(imgLarge);
				items.get(i).getButton().setNormalImage(BMAImgClass.ImgLoad(imgLarge));
				items.get(i).getButton().setSelectedImage(BMAImgClass.ImgLoad(imgLarge));

			} else { // 아니면 작은 버튼 업데이트

				items.get(i).getButton().setNormalImage(BMAImgClass.ImgLoad(imgSmall));
				items.get(i).getButton().setSelectedImage(BMAImgClass.ImgLoad(imgSmall));

			}
		}

	}
}
