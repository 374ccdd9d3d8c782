package iap;

/**
 * Result of a purchase check: 1000 with the bought market key, or 20000 on failure.
 */
public interface ResultListener {
	/**
	 * jsonResult carries the bought market key only when status is 1000.
	 */
	void onResult(int status, String jsonResult);
}
