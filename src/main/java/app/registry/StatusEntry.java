package app.registry;

/**
 * In-memory copy of one status row used while the database is rebuilt.
 */
public class StatusEntry {
	
	public StatusEntry(String bundleType, String downloadUrl,
			String marketKey, String season_market_key, String seasonPackageKey, int state) {
		this.bundleType = bundleType;
		this.downloadUrl = downloadUrl;
		this.marketKey = marketKey;
		this.seasonMarketKey = season_market_key;
		this.seasonPackMarketKey = seasonPackageKey;
		this.state = state;
	}
	
	/**
	 * 상태명
	 */
	String name = null;
	/**
	 * 번들 타입
	 */
	String bundleType = null;
	/**
	 * 현재 상태
	 */
	int state = 0;
	/**
	 * 연동된 프로덕트 ID
	 */
	String productId = null;
	/**
	 * 다운로드 URL
	 */
	String downloadUrl = null;
	/**
	 * 마켓키
	 */
	String marketKey = null;
	/**
	 * 시즌 마켓키
	 */
	String seasonMarketKey = null;
	
	
	String seasonPackMarketKey = null;
	
	/**
	 * @return the state
	 */
	public int getState() {
		return state;
	}
	
	/**
	 * @return the downloadUrl
	 */
	public String getDownloadUrl() {
		return downloadUrl;
	}
	
	/**
	 * @return the marketKey
	 */
	public String getMarketKey() {
		return marketKey;
	}

}
