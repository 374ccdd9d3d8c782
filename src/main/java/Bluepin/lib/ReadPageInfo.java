/*
 * A lazily created singleton that records, for each page number, whether the page was opened and
 * for how many milliseconds it stayed open. pageStart and pageStop bracket each visit. The
 * total-time and all-pages checks read the same map.
 */
package Bluepin.lib;

import android.os.SystemClock;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class ReadPageInfo {

	static ReadPageInfo instance = null;

	 public int mediaplayerCount = 0;

	private HashMap<Integer, PageReadState> pageInfoMap = null;

	long pageStartTime = 0;

	Integer currentPage = -1;
	int pageCount = 0;

	/**
	 * The map is cleared before the singleton is dropped, so the next getInstanse starts with no
	 * pages.
	 */
	public static void ReadPageInfoNull() {
		if (instance != null) {
			instance.reset();
		}
		instance = null;
	}

	private void addPageInfo(int pageNumber) {
		if (pageInfoMap == null) {
			pageInfoMap = new WeakReference<HashMap<Integer, PageReadState>>(
					new HashMap<Integer, PageReadState>()).get();
		}
		pageInfoMap.put(pageNumber, new PageReadState(this));
	}

	public static ReadPageInfo getInstanse() {
		if (instance == null) {
			instance = new WeakReference<ReadPageInfo>(new ReadPageInfo()).get();
		}
		return instance;
	}

	public HashMap<Integer, PageReadState> getInfoArray() {
		return pageInfoMap;
	}

	/**
	 * False while no page has been started yet, when pageInfoMap is still null.
	 */
	public boolean getIsReadAllPage() {
		// Fewer distinct pages than the last totalPage means some pages were never started. With
		// totalPage 10 and 9 pages started, this returns false before any flag is checked.
		if (pageInfoMap == null || pageCount > pageInfoMap.size()) {
			return false;
		}

		for (PageReadState each : pageInfoMap.values()) {
			if (!each.flag) {
				return false;
			}
		}
		return true;
	}

	public long getPageReadTime(int pageNumber) {
		if (pageInfoMap == null) {
			return 0;
		}
		PageReadState state = pageInfoMap.get(pageNumber);
		if (state == null) {
			return 0;
		} else {
			return state.position;
		}

	}

	public long getPageReadTotalTime() {
		long time = 0;
		if (pageInfoMap == null) {
			return 0;
		}
		for (PageReadState each : pageInfoMap.values()) {
			time += each.position;
		}
		return time;
	}

	public void pageStart(int pageNumber, int totalPage) {
		// The page number is also published to FileWriteRead before any bookkeeping.
		FileWriteRead.pageNumber = pageNumber;
		if (pageInfoMap == null) {

			pageInfoMap = new HashMap<Integer, PageReadState>();
		}
		pageCount = totalPage;

		if (pageInfoMap.containsKey(pageNumber) == false) {
			addPageInfo(pageNumber);
		}
		currentPage = pageNumber;
		PageReadState state = pageInfoMap.get(currentPage);
		if (state != null) {
			state.flag = true;
			// elapsedRealtime is monotonic, so changes to the wall clock do not affect the timing.
			pageStartTime = SystemClock.elapsedRealtime();
		}

	}

	public void pageStop() {
		if (pageInfoMap == null) {
			return;
		}
		PageReadState state = pageInfoMap.get(currentPage);
		if (state != null) {
			// Adds the time since the last pageStart: a start at 5000 ms and a stop at 8000 ms add
			// 3000. A second pageStop without a new pageStart adds time again from the same start.
			state.position = state.position
					+ (SystemClock.elapsedRealtime() - pageStartTime);

		}

	}

	public void reset() {
		if (pageInfoMap != null) {
			pageInfoMap.clear();
		}

		pageInfoMap = null;
	}
}
