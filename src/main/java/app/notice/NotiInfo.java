/*
 * Value object for one notice. Index, link, image name and force come from the JSON; the full
 * image URL and local folder are set afterwards through the setters and stay null until then.
 */
package app.notice;

public class NotiInfo {
	/**
	 * Selects the 'kor' server folder and JSON name instead of 'eng'; NotiPopupLayer.getPrefKey
	 * follows the same flag.
	 */
	public static boolean debug = false;

	private int index = 0;
	private String link = "";
	private String imgPath;
	private String imgName;
	private String imgFileName;
	/**
	 * NotiManager.shouldShow compares this with 1 to force a notice.
	 */
	private int force = 0;

	
	public NotiInfo(int index, String link, String imgName, int force) {
		this.index = index;
		this.link = link;
		this.imgName = imgName;
		this.force = force;
	}

	public static String getServerUrl() {
		// The setting points the notices at another server, such as one on this machine.
		return System.getProperty("notice.server", debug ? "http://cdn.publisher.example/apps/brandapp_popup/google/kor/" : "http://cdn.publisher.example/apps/brandapp_popup/google/eng/");
	}
	
	public static String getJsonName() {
		return debug ? "popup_google_noti_kor.json" : "popup_google_noti_eng.json";
	}
	
	public void setImgFileName(String fileName){
		this.imgFileName = fileName;
	}
	public void setImgPath(String path){
		this.imgPath = path;
	}

	public int getIndex() {
		return this.index;
	}

	public String getLink() {
		return this.link;
	}

	public String getImgName() {
		return this.imgName;
	}

	public int getForce() {
		return this.force;
	}

	public String getImgFileName(){
		return this.imgFileName;
	}
	public String getImgPath(){
		return this.imgPath;
	}
	
}
