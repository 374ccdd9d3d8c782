package LORLEVIO.Util;

/**
 * Called by LoadingDialog before it closes on Back.
 */
public interface BackKeyListener {
	
	/**
	 * 뒤로가기 버튼을 처리하기 위한 콜백 인터페이스 제공
	 */
	public abstract void onBackPressed();
	
}
