/*
 * Keeps purchase and download state for content bundles in a SQLite file reached through
 * nativeFunc, with each SQL statement looked up by key in a map filled from a JSON asset. init
 * must run first: it stores the context, fills sqlQueries, and openDatabase sets dbPath and
 * creates the status table, all of which the query methods read. Each query sends its parameters
 * as a JSON array string and parses the reply as a JSON array of row objects keyed by column name.
 * importSetup seeds rows from a platform-specific setup asset when the table is empty.
 * migrateLegacyData carries states over from an older helper-managed database, or snapshots,
 * rebuilds and restores the current one.
 */
package app.registry;

import scene.Util.SceneResourceManager;
import scene.Util.StringCallback;

import LORLEVIO.Util.AesStreamDecryptor;
import LORLEVIO.Util.AppState;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import taltemex.cont.dibo_tv.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.selvitec.lib.nativeFunc;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StatusStore {

	/**
	 * 컨텍스트
	 */
	private Context context;

	private int bundleCount = 0;

	/**
	 * Row count cached by isStatusEmpty and read by needsSetupUpdate, so it stays 0 until
	 * isStatusEmpty has run at least once.
	 */
	private int statusCount = 0;

	/**
	 * Optional; importSetup and migrateLegacyData send it a "label i/n" string after each row they
	 * process.
	 */
	private StringCallback progressListener = null;

	/**
	 * DB 저장 경로
	 */
	private String dbPath = "";

	/**
	 * 키 이름별 SQL 쿼리
	 */
	public HashMap<String, String> sqlQueries = null;
	
	public static StatusStore instance = null;
	
	/**
	 * Creates the shared instance on first call; the public constructor still allows separate
	 * instances, and each one needs its own init call.
	 */
	public static StatusStore getInstance() {
		if( instance== null )
			instance = new StatusStore();
		
		return instance;
	}	
	
	public StatusStore() {
	}
	
	/**
	 * Rebuilds sqlQueries from scratch; the unlock flag picks the plain debug asset, otherwise the
	 * encrypted asset is decrypted with the key from nativeFunc.
	 */
	private void loadQueries(){
		if (sqlQueries != null) {
			sqlQueries.clear();
			sqlQueries = null;
		}
		sqlQueries = new HashMap<String, String>();
		String host = nativeFunc.getHost();
		AssetManager am = AppState.getInstance().container.getAssets();
		StringBuilder sb = new StringBuilder();
		InputStream queryIs = null;
		try {
				queryIs = (SceneResourceManager.isBundleUnlocked) ? am.open("setup_2_Debug.txt") 
						: AesStreamDecryptor.decryptStream(am.open("setup_2.txt")
								, nativeFunc.getBluepinKey());
						
			
			
			// The buffer is sized from available() and each chunk read is appended, so the text is
			// gathered over several reads if needed.
			byte[] buffer = new byte[queryIs.available()];
			int len = 0;
			while (-1 != (len = queryIs.read(buffer))) {
				sb.append(new String(buffer, 0, len));
			}

			// getString throws on any missing key; the catch only prints it, so the map keeps just
			// the entries put before the failing key and later lookups of the rest return null.
			JSONObject root = new JSONObject(sb.toString());
			sqlQueries.put( "createNote",root.getString("createNote"));
			sqlQueries.put("is_Null", root.getString("is_Null"));
			sqlQueries.put("GetPage", root.getString("GetPage"));
			sqlQueries.put("Get_All_Data", root.getString("Get_All_Data"));
			sqlQueries.put("GetBundle_State", root.getString("GetBundle_State"));
			sqlQueries.put("GetBundle_buy", root.getString("GetBundle_buy"));
			sqlQueries.put("GetBundle_markey", root.getString("GetBundle_markey"));
			sqlQueries.put("GetBundle_type", root.getString("GetBundle_type"));
			sqlQueries.put("GetBundle_id", root.getString("GetBundle_id"));
			sqlQueries.put("Get_Page_marketkey", root.getString("Get_Page_marketkey"));
			sqlQueries.put("Get_Bundle_Cursor", root.getString("Get_Bundle_Cursor"));
			sqlQueries.put("Get_All_Bundle_Cursor", root.getString("Get_All_Bundle_Cursor"));
			sqlQueries.put("Get_All_Package_buy", root.getString("Get_All_Package_buy"));
			sqlQueries.put("Get_Buy_season_count", root.getString("Get_Buy_season_count"));
			sqlQueries.put("Get_Buy_full_count", root.getString("Get_Buy_full_count"));
			sqlQueries.put("Get_Billing_Bundle_Cursor", root.getString("Get_Billing_Bundle_Cursor"));
			sqlQueries.put("Get_Package_Cursor", root.getString("Get_Package_Cursor"));
			sqlQueries.put("Get_All_Package_Cursor",root.getString("Get_All_Package_Cursor"));
			sqlQueries.put("Get_Id_marketkey", root.getString("Get_Id_marketkey"));
			sqlQueries.put("Get_URL", root.getString("Get_URL"));
			sqlQueries.put("Get_marketkey_state", root.getString("Get_marketkey_state"));
			sqlQueries.put("GetPackage_state", root.getString("GetPackage_state"));
			sqlQueries.put("Get_Page_bundle_count",root.getString("Get_Page_bundle_count"));
			sqlQueries.put("GetState_Count", root.getString("GetState_Count"));
			sqlQueries.put("GetState_BundlerCount", root.getString("GetState_BundlerCount"));
			sqlQueries.put("update_State_Note_id", root.getString("update_State_Note_id"));
			sqlQueries.put("update_State_Note_URL", root.getString("update_State_Note_URL"));
			sqlQueries.put("update_State_Note_key", root.getString("update_State_Note_key"));
			sqlQueries.put("update_Page", root.getString("update_Page"));
			sqlQueries.put("update_Page_Cancle", root.getString("update_Page_Cancle"));
			sqlQueries.put("update_AllPackage", root.getString("update_AllPackage"));
			sqlQueries.put("update_Package_Cancel", root.getString("update_Package_Cancel"));
			sqlQueries.put("update_AllPackage_Cancel", root.getString("update_AllPackage_Cancel"));
			sqlQueries.put("update_Full_package", root.getString("update_Full_package"));
			sqlQueries.put("update_season_pack", root.getString("update_season_pack"));
			sqlQueries.put("update_Package", root.getString("update_Package"));
			sqlQueries.put("update_bundle", root.getString("update_bundle"));
			sqlQueries.put("Get_Buy_pack_count", root.getString("Get_Buy_pack_count"));
			sqlQueries.put("Get_Buy_Full_pack_count", root.getString("Get_Buy_Full_pack_count"));
			sqlQueries.put("Get_marketKey_page", root.getString("Get_marketKey_page"));
			sqlQueries.put("Get_season_marketKey_page", root.getString("Get_season_marketKey_page"));
			sqlQueries.put("Get_Full_season_marketKey_page", root.getString("Get_Full_season_marketKey_page"));
			sqlQueries.put("Get_marketKey", root.getString("Get_marketKey"));
			sqlQueries.put("Get_season_marketKey", root.getString("Get_season_marketKey"));
			sqlQueries.put("Get_Full_season_marketKey", root.getString("Get_Full_season_marketKey"));
			sqlQueries.put("Get_season_market_id_list", root.getString("Get_season_market_id_list"));
			sqlQueries.put("Get_full_season_market_id_list", root.getString("Get_full_season_market_id_list"));
			// The three MK_CHECK values are not run as statements; other methods bind them as
			// parameters next to market keys and compare entries against MK_CHECK_2.
			sqlQueries.put("MK_CHECK_1", root.getString("MK_CHECK_1"));
			sqlQueries.put("MK_CHECK_2", root.getString("MK_CHECK_2"));
			sqlQueries.put("MK_CHECK_3", root.getString("MK_CHECK_3"));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns count(*) from the first reply row, or -1 when that column is absent or the reply
	 * does not parse.
	 */
	public int countBundleStates(int bdlCount, int bundlestate) {

		String sql = sqlQueries.get( "GetState_BundlerCount");
		JSONArray binding = new JSONArray();
		binding.put( bundlestate);
		// Bindings are positional: the state goes first and the bundle number second, the reverse
		// of the argument order.
		binding.put( bdlCount);
		String result = nativeFunc.query(dbPath, sql, binding.toString());
		int count = -1;
		JSONArray jRes;
		try {
			jRes = new JSONArray(result);
			if (jRes.getJSONObject(0).has("count(*)"))
				count = jRes.getJSONObject(0).getInt("count(*)");
		} 
		catch (JSONException e) {
			e.printStackTrace();
		}
		return count;
	}

	/**
	 * 번들 커서 반환
	 * 
	 * @param bundleCount
	 *            번들 번호
	 * @return
	 */
	public JSONArray getBundleCursor(int bundleCount) {
		// Returns the parsed rows, or null if the reply is not a JSON array.
		String sql = sqlQueries.get("Get_Bundle_Cursor");
		JSONArray binding = new JSONArray();
		binding.put( bundleCount);
		String result = nativeFunc.query(dbPath, sql, binding.toString());
		JSONArray cursor = null;
		try {
			cursor = new JSONArray(result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return cursor;
	}

	
	public void setProgressListener(StringCallback cb) {
		progressListener = cb;
	}

	/**
	 * 
	 * @param c 컨텍스트
	 */
	public void init(Context c) {
		// The context has to be set before openDatabase, which resolves the database path through
		// it.
		context = c;
		loadQueries();
		this.openDatabase();
	}

	/***
	 * 컨텐츠 추가
	 * 
	 * @param bundleType
	 *            컨텐츠 번들 타입
	 * @param state
	 *            컨텐츠 상태
	 * @param page
	 *            컨텐츠 페이지
	 * @param download_url
	 * @param marketkey
	 * @param season_marketkey
	 */
	public void insertNote(String bundleType, int state, int page,
			String download_url, String marketkey, String season_marketkey,
			String season_pack_marketkey) {
		String sql = sqlQueries.get("createNote");
		JSONArray binding = new JSONArray();
		try {
			// The bundle type is stored as JSON object text, e.g. "package" becomes
			// {"use_origin":"package"}, the literal the package queries bind; a null type makes
			// putOpt skip the key and stores {}.
			binding.put( new JSONObject().putOpt("use_origin", bundleType).toString());
			binding.put( state);
			binding.put( page);
			// A null URL is stored as an empty string; the three market keys are bound as given.
			binding.put( (download_url == null) ? "" : download_url);
			binding.put( marketkey);
			binding.put( season_marketkey);
			binding.put( season_pack_marketkey);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// The reply is ignored, so a failed insert is not reported.
		nativeFunc.query(dbPath, sql, binding.toString());
	}

	/**
	 * 번들이 구매되지 않은 상태인지 여부
	 * 
	 * @return
	 */
	public boolean isBundleNotBought(String marketKey) {
		
		// Reads state from the first reply row; anything other than 1 counts as not bought.
		String sql = sqlQueries.get("GetBundle_buy");

		JSONArray binding = new JSONArray();
		binding.put( marketKey);
		String result = nativeFunc.query(dbPath, sql, binding.toString());
		boolean isNotBought = false;
		try {
			// An empty reply makes getJSONObject(0) throw, so an unknown key returns false, the
			// same as a bought one.
			isNotBought = new JSONArray(result).getJSONObject(0).getInt(
					"state") != 1;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return isNotBought;
	}

	/**
	 * 다운로드 URL에 해당하는 레코드 수정
	 * 
	 * @param note
	 *            다운로드 URL 고유값
	 * @param state
	 *            컨텐츠 상태
	 */
	public boolean updateStateByUrl(String note, int state) {
		// Binds the new state first and the URL second.
		String sql = sqlQueries.get("update_State_Note_URL");
		JSONArray binding = new JSONArray();
		binding.put( state);
		binding.put( note);
		String result = nativeFunc.query(dbPath, sql, binding.toString());
		// Success is judged only by whether the reply text contains "null".
		return result.contains("null");
	}

	/**
	 * 해당 시즌 구매 진행 여부
	 * 
	 * @param season_marketkey
	 */
	public int countSeasonPurchases(String season_marketkey) {
		
		// Binds the three MK_CHECK values, then the season key; returns count(*) or -1 like
		// countBundleStates.
		String sql = sqlQueries.get("Get_Buy_season_count");

		JSONArray binding = new JSONArray();
		binding.put( sqlQueries.get("MK_CHECK_1"));
		binding.put( sqlQueries.get("MK_CHECK_2"));
		binding.put( sqlQueries.get("MK_CHECK_3"));
		binding.put( season_marketkey);
		String result = nativeFunc.query(dbPath, sql, binding.toString());
		int count = -1;
		JSONArray jRes;
		try {
			jRes = new JSONArray(result);
			if (jRes.getJSONObject(0).has("count(*)"))
				count = jRes.getJSONObject(0).getInt("count(*)");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return count;
	}

	/**
	 * 어셋에 있는 노트 삽입 파일 삽입
	 */
	public void importSetup() {

		// Runs only when the table has no rows; isStatusEmpty also refreshes statusCount on the
		// way.
		if (isStatusEmpty()) {
			
			// The host is prefixed to every Path value, e.g. host "h/" and Path "a.zip" store
			// "h/a.zip".
			String host = nativeFunc.getHost();

			AssetManager am = AppState.getInstance().container.getAssets();

			StringBuilder sb = new StringBuilder();

			InputStream weeksConfIs = null;
			byte[] buffer2 = null;
			int len2 = 0;

			try {
				// cacheSize picks the setup asset: 1000, 2000 and 3000 each map to one
				// store-specific file. For any other value the stream stays null, the next line
				// throws, and the catch ends the import with nothing inserted.
				switch(SceneResourceManager.cacheSize){
					case 1000:
						weeksConfIs = (SceneResourceManager.isBundleUnlocked) ? am.open("google_setup_debug.txt") 
									: AesStreamDecryptor.decryptStream(
											am.open("setup_1_google.txt"), nativeFunc.getBluepinKey());
						break;
					case 2000:
						weeksConfIs = (SceneResourceManager.isBundleUnlocked) ? am.open("samsung_setup_debug.txt") 
									: AesStreamDecryptor.decryptStream(
											am.open("setup_1_samsung.txt"), nativeFunc.getBluepinKey());
						break;
					case 3000:
						weeksConfIs = (SceneResourceManager.isBundleUnlocked) ? am.open("amazon_setup_debug.txt") 
									: AesStreamDecryptor.decryptStream(
											am.open("setup_1_amazon.txt"), nativeFunc.getBluepinKey());
						break;
				}

				buffer2 = new byte[weeksConfIs.available()];

				while (-1 != (len2 = weeksConfIs.read(buffer2))) {
					sb.append(new String(buffer2, 0, len2));
				}

				// The asset is a JSON array of objects, one row each.
				JSONArray config = new JSONArray(sb.toString());
				
				int configLength = config.length();
				for (int i = 0; i < configLength; i++) {
					JSONObject obj = config.getJSONObject(i);
					// Each object needs Book, State, Page, Path, Mart_part_key, Mart_season_key
					// and Mart_full_key; a missing key throws and stops the loop, keeping the rows
					// already inserted.
					insertNote(obj.getString("Book"), obj.getInt("State"),
							obj.getInt("Page"), host+obj.getString("Path"), obj.getString("Mart_part_key"),
							obj.getString("Mart_season_key"), obj.getString("Mart_full_key") );

					if (AppState.getInstance().container != null) {
						// Progress is 1-based, e.g. the third of ten entries reports "label 3/10".
						String progress = String.format(
								"%s %d/%d",
								AppState.getInstance().container.getString(R.string.ListConfiguration), (i + 1),
								configLength);
						if (progressListener != null)
							progressListener.onResult(progress);
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
	
	/**
	 * 패키지 구매 진행 여부
	 * 
	 * @param page
	 *            패키지 페이지
	 * @return
	 */
	public boolean isPackageBought(int page) {
			
		// Binds the package bundle-type literal and the page number.
		String sql = sqlQueries.get( "GetPackage_state");
		JSONArray binding = new JSONArray();

		binding.put("{\"use_origin\":\"package\"}");
		binding.put( page);
		String result = nativeFunc.query(dbPath, sql, binding.toString());
		boolean isBought = false;
		try {
			JSONArray jRes = new JSONArray(result);
			// Reads the last reply row, not the first. An empty reply asks for index -1, throws,
			// and returns false.
			if (jRes.getJSONObject(jRes.length() - 1).has("state"))
				isBought = jRes.getJSONObject(jRes.length() - 1).getInt("state") == 1;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return isBought;
	}

	
	/**
	 * 해당 id에 해당하는 레코드 수정
	 * 
	 * @param id
	 *            데이터 id
	 * @param state
	 *            컨텐츠 상태
	 */
	public boolean updateStateById(int id, int state) {
		// Binds the new state first and the row id second; success is judged from the reply text
		// as in updateStateByUrl.
		String sql = sqlQueries.get( "update_State_Note_id");
		JSONArray binding = new JSONArray();
		binding.put( state);
		binding.put( id);
		String result = nativeFunc.query(dbPath, sql, binding.toString());
		return result.contains("null");
	}

	/**
	 * 마켓키에 해당하는 레코드 변경
	 * 
	 * @param marketkey
	 *            마켓키
	 * @param page
	 *            변경할 컨텐츠 상태
	 */
	public boolean updateStateByKey(String marketkey, int page) {
		
		// The second argument is bound first as the value to set and the market key second;
		// migrateLegacyData passes a legacy state here.
		String sql = sqlQueries.get( "update_State_Note_key");
		JSONArray binding = new JSONArray();
		binding.put( page);
		binding.put( marketkey);
		String result = nativeFunc.query(dbPath, sql, binding.toString());
		return result.contains("null");
	}

	/**
	 * 풀 시즌 구매 진행 여부
	 * 
	 * @param marketkey
	 * @return
	 */
	public int countFullPurchases(String marketkey) {
		// Same binding order as countSeasonPurchases, using the full-season count query; returns
		// -1 when no count is read.
		String sql = sqlQueries.get( "Get_Buy_full_count");

		JSONArray binding = new JSONArray();
		binding.put( sqlQueries.get("MK_CHECK_1"));
		binding.put( sqlQueries.get("MK_CHECK_2"));
		binding.put( sqlQueries.get("MK_CHECK_3"));
		binding.put( marketkey);
		String result = nativeFunc.query(dbPath, sql, binding.toString());
		int count = -1;
		JSONArray jRes;
		try {
			jRes = new JSONArray(result);
			if (jRes.getJSONObject(0).has("count(*)"))
				count = jRes.getJSONObject(0).getInt("count(*)");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return count;
	}

	public StatusStore openDatabase() {
		// Path of the main database; resetDatabase deletes this same file.
		File file = context.getDatabasePath("minicontainer.sqlite");
		String dir = file.getAbsolutePath();
		// Keeps the directory part with its trailing slash, e.g.
		// ".../databases/minicontainer.sqlite" gives ".../databases/".
		dir = dir.substring(0, dir.lastIndexOf("/") + 1);
		// mkdir creates only the last directory level.
		if (!new File(dir).isDirectory())
			new File(dir).mkdir();
		dbPath = file.getAbsolutePath();
		
		// Same schema as StatusDbHelper creates; "if not exists" lets this run on every open
		// without touching existing rows.
		String sql = "create table if not exists status (_id integer primary key autoincrement, bundle_type text not null,state integer not null, page integer not null,download_url text,marketkey text,season_marketkey text,season_pack_marketkey text)";
		nativeFunc.execSQL(dbPath, sql);
		
		return this;
	}

	public void reset() {
	}

	/**
		 * 다운로드 url 이 존재하는지 여부 반환
		 * 
		 * @param downloadUrl
		 *            다운로드 URL
		 * @return
		 */
		public boolean hasDownloadUrl(String downloadUrl) {
			// Returns true only when the first reply row's download_url equals the argument
			// exactly; an empty or unparsable reply gives false.
			String sql = sqlQueries.get("Get_URL");
			JSONArray binding = new JSONArray();
			binding.put( downloadUrl);
			String result = nativeFunc.query(dbPath, sql, binding.toString());
			boolean hasUrl = false;
			JSONArray jResult;
			try {
				jResult = new JSONArray(result);
				if (jResult.getJSONObject(0).has("download_url"))
					hasUrl = jResult.getJSONObject(0).getString("download_url").equals(downloadUrl);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return hasUrl;
		}

	/**
	 * Counts entries in the same setup asset importSetup would read, picked by the same cacheSize
	 * switch; any failure, including an unmatched cacheSize, returns 0.
	 */
	public int getSetupCount() {
		int setupCount = 0;
		try {
			AssetManager am = AppState.getInstance().container.getAssets();
			StringBuilder sb = new StringBuilder();

			InputStream weeksConfIs = null;
			switch(SceneResourceManager.cacheSize){
				case 1000:
					weeksConfIs = (SceneResourceManager.isBundleUnlocked) ? am.open("google_setup_debug.txt") 
								: AesStreamDecryptor.decryptStream(
										am.open("setup_1_google.txt"), nativeFunc.getBluepinKey());
					break;
				case 2000:
					weeksConfIs = (SceneResourceManager.isBundleUnlocked) ? am.open("samsung_setup_debug.txt") 
								: AesStreamDecryptor.decryptStream(
										am.open("setup_1_samsung.txt"), nativeFunc.getBluepinKey());
					break;
				case 3000:
					weeksConfIs = (SceneResourceManager.isBundleUnlocked) ? am.open("amazon_setup_debug.txt") 
								: AesStreamDecryptor.decryptStream(
										am.open("setup_1_amazon.txt"), nativeFunc.getBluepinKey());
					break;
			}
			

			byte[] buffer2 = null;
			int len2 = 0;
		
				buffer2 = new byte[weeksConfIs.available()];
				while (-1 != (len2 = weeksConfIs.read(buffer2))) {
					sb.append(new String(buffer2, 0, len2));
				}
				JSONArray config = new JSONArray(sb.toString());
				
				// every entry has to be an object, otherwise the count stays 0
				for (int i = 0; i < config.length(); i++) {
					config.getJSONObject(i);
				}
				// Reached only when every entry is an object, so the count matches what
				// importSetup would try to insert.
				setupCount = config.length();
			} catch (Exception e) {

			}
		return setupCount;
	}

	/**
	 * Binds 2 as the value to set, then the three MK_CHECK values, then the market key.
	 */
	public boolean updateFullPackage( String marketkey) {
		String sql = sqlQueries.get("update_Full_package");
		JSONArray binding = new JSONArray();
		binding.put( 2);
		binding.put( sqlQueries.get("MK_CHECK_1"));
		binding.put( sqlQueries.get("MK_CHECK_2"));
		binding.put( sqlQueries.get("MK_CHECK_3"));
		binding.put( marketkey);
		String result = nativeFunc.query(dbPath, sql, binding.toString());
		return result.contains("null");
	}

	/**
	 * The count query takes no parameters, so an empty string is passed as the binding.
	 */
	public boolean isStatusEmpty() {
		
		String sql = sqlQueries.get("is_Null");
		String result = nativeFunc.query(dbPath, sql, "");
		try {
			// Caches the count for needsSetupUpdate; if parsing fails the method returns false,
			// which makes importSetup skip seeding.
			statusCount = new JSONArray(result).getJSONObject(0).getInt("count(*)");
			if (statusCount <= 0)
				return true;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Bindings are 2, the season key, the three MK_CHECK values and 1, in that order; moving any
	 * of them shifts every placeholder after it.
	 */
	public boolean updateSeasonPack( String season_marketkey) {
		String sql = sqlQueries.get("update_season_pack");
		JSONArray binding = new JSONArray();
		binding.put( 2);
		binding.put( season_marketkey);
		binding.put(sqlQueries.get("MK_CHECK_1"));
		binding.put(sqlQueries.get("MK_CHECK_2"));
		binding.put(sqlQueries.get("MK_CHECK_3"));
		binding.put( 1);
		String result = nativeFunc.query(dbPath, sql, binding.toString());
		return result.contains("null");
	}

	public JSONArray getAllBundles() {
		// Binds only the three MK_CHECK values; returns the parsed rows or null.
		String sql = sqlQueries.get("Get_All_Bundle_Cursor");
		JSONArray binding = new JSONArray();
		binding.put(sqlQueries.get("MK_CHECK_1"));
		binding.put(sqlQueries.get("MK_CHECK_2"));
		binding.put(sqlQueries.get("MK_CHECK_3"));
		String result = nativeFunc.query(dbPath, sql, binding.toString());
		JSONArray cursor = null;
		try {
			cursor = new JSONArray(result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return cursor;
	}

	/**
	 * Bindings are 2, the market key and 1, in that order; success is judged from the reply text.
	 */
	public boolean updateBundle(String marketkey) {
		String sql = sqlQueries.get("update_bundle");
		JSONArray binding = new JSONArray();
		binding.put( 2);
		binding.put( marketkey);
		binding.put( 1);
		String result = nativeFunc.query(dbPath, sql, binding.toString());
		return result.contains("null");
	}

	public JSONArray getAllPackages() {
		// Binds the package literal, then the three MK_CHECK values; returns null if the reply
		// does not parse.
		String sql = sqlQueries.get("Get_All_Package_Cursor");
		JSONArray binding = new JSONArray();
		binding.put("{\"use_origin\":\"package\"}");
		binding.put(sqlQueries.get("MK_CHECK_1"));
		binding.put(sqlQueries.get("MK_CHECK_2"));
		binding.put(sqlQueries.get("MK_CHECK_3"));
		String result = nativeFunc.query(dbPath, sql, binding.toString());
		JSONArray cursor = null;
		try {
			cursor = new JSONArray(result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return cursor;
	}

	/**
	 * 마켓키가 존재하는지 여부 반환
	 * 
	 * @param marketKey
	 *            마켓키
	 * @return
	 */
	public boolean hasMarketKey(String marketKey) {
		
		// Any first row with a marketkey column counts as found; unlike hasDownloadUrl, the value
		// is not compared. Empty replies and parse errors both give false, with nothing printed.
		String sql = sqlQueries.get("Get_marketKey");

		JSONArray binding = new JSONArray();
		binding.put( marketKey);
		String result = nativeFunc.query(dbPath, sql, binding.toString());
		boolean hasKey = false;
		JSONArray jResult;
		try {
			jResult = new JSONArray(result);
			if (jResult.getJSONObject(0).has("marketkey"))
				hasKey = true;
		} catch (JSONException e) {
		}

		return hasKey;
	}

	public JSONArray getAllPackagesBought() {
		
		// Same bindings as getAllPackages, sent to the bought-packages query.
		String sql = sqlQueries.get("Get_All_Package_buy");
		JSONArray binding = new JSONArray();
		binding.put("{\"use_origin\":\"package\"}");
		binding.put(sqlQueries.get("MK_CHECK_1"));
		binding.put(sqlQueries.get("MK_CHECK_2"));
		binding.put(sqlQueries.get("MK_CHECK_3"));
		String result = nativeFunc.query(dbPath, sql, binding.toString());
		JSONArray cursor = null;
		try {
			cursor = new JSONArray(result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return cursor;
	}

	/**
	 * 시즌 마켓키가 존재하는지 여부 반환
	 * 
	 * @param season_marketKey
	 *            시즌 마켓키
	 * @return
	 */
	public boolean hasSeasonMarketKey(String season_marketKey) {
		
		// Same check as hasMarketKey, but on the season_marketkey column.
		String sql = sqlQueries.get( "Get_season_marketKey");
		JSONArray binding = new JSONArray();
		binding.put( season_marketKey);
		String result = nativeFunc.query(dbPath, sql, binding.toString());
		boolean hasKey = false;
		JSONArray jResult;
		try {
			jResult = new JSONArray(result);
			if (jResult.getJSONObject(0).has("season_marketkey"))
				hasKey = true;
		} catch (JSONException e) {
		}
		return hasKey;
	}

	public boolean resetDatabase() {
		// After a successful delete the table is recreated at once. sqlQueries is not reloaded,
		// and a failed delete leaves the old rows in place.
		File file = context.getDatabasePath("minicontainer.sqlite");
		boolean isDeleted = file.delete();
		if (isDeleted) {
				openDatabase();
		}
		return isDeleted;
	}

	public boolean hasFullSeasonMarketKey(String season_marketKey) {
		
		// Same check as hasMarketKey, but on the season_pack_marketkey column.
		String sql = sqlQueries.get( "Get_Full_season_marketKey");

		JSONArray binding = new JSONArray();
		binding.put( season_marketKey);
		String result = nativeFunc.query(dbPath, sql, binding.toString());
		boolean hasKey = false;
		JSONArray jResult;
		try {
			jResult = new JSONArray(result);
			if (jResult.getJSONObject(0).has(
					"season_pack_marketkey"))
				hasKey = true;
		} catch (JSONException e) {
		}
		return hasKey;
	}

	/**
	 * Compares the cached row count with the asset entry count. An unreadable asset counts as 0,
	 * so 40 cached rows against it returns true.
	 */
	public boolean needsSetupUpdate() {
		return (statusCount != getSetupCount());
	}
	
	public boolean hasLegacyData() {
		boolean exists = false;
		try {
			// Looks for the file named "data", the same name StatusDbHelper opens.
			exists = context.getDatabasePath("data").exists();
		} catch (Exception e) {
		}

		return exists;
	}

	public void migrateLegacyData(){
		ArrayList<StatusEntry> entries = new ArrayList<StatusEntry>();
		// Legacy branch: seed the new table, copy states from the old database keyed by its
		// productId column, then delete the old file so later calls take the other branch.
		if (hasLegacyData()) {
			importSetup();
	
			StatusDbHelper helper = new StatusDbHelper(this, context);
			SQLiteDatabase db = helper.getWritableDatabase();
	
			// Column indexes follow this projection: 2 is state and 3 is productId.
			Cursor c = db.query( "status", new String[] { "_id",
					"name", "state", "productId", "page", "size" }, null, null,
					null, null, null);
			
			if( c.moveToFirst()){
				do {
					// productId is used as the market key, and the legacy state as the value to
					// set.
					updateStateByKey(c.getString(3), c.getInt(2)); 
				} while (c.moveToNext());
			}
			c.close();			
			db.close();
			helper.close();
			
			// If the delete fails the file stays, and the next call runs this branch again.
			if (context.getDatabasePath("data").delete())
				Log.d("IU", "delete complete");
	
		} else {			
		//우선 테이블에서 필요한정보를 빼냄
		String sql = sqlQueries.get("Get_All_Data");
		JSONArray binding = new JSONArray();
		String result = nativeFunc.query(dbPath, sql, binding.toString());
		try {
			JSONArray jRes = new JSONArray(result);
			for( int i = 0 ; i < jRes.length() ; i++ ) {
				StatusEntry se = new StatusEntry( jRes.getJSONObject( i ).getString("bundle_type")		// bundle_type
						, jRes.getJSONObject( i ).getString("download_url")		// download_url
						, jRes.getJSONObject( i ).getString("marketkey")		// marketkey
						, jRes.getJSONObject( i ).getString("season_marketkey")	// season_marketkey
						, jRes.getJSONObject( i ).getString("season_pack_marketkey")		// season_pack_marketkey
						, jRes.getJSONObject( i ).getInt("state"));			// state
				entries.add( se );
			}
			
			// 추출한 정보를 가지고 새 DB의 상태 값을 갱신시킴
			//db 삭제
			if( resetDatabase() )
				//테이블생성 및 기본정보 insert
				importSetup();
			
			// j is the 1-based position used in the progress text.
			for (int i = 0; i < entries.size(); i++) {
				int j = i + 1;
				//download url이 존재하면 업데이트
				if ( hasDownloadUrl(entries.get(i).getDownloadUrl() )) {
					// For a market key equal to MK_CHECK_2, a saved state of 1 is restored as 2,
					// e.g. 1 becomes 2 while 0 stays 0; every other entry keeps its saved state.
					if (entries.get(i).getMarketKey().equals( sqlQueries.get("MK_CHECK_2")) ) {	//마켓키가 MK_CHECK_2 값일 경우
						if( entries.get( i ).getState() == 1 ) {			//상태가 구매일 경우
							updateStateByUrl( entries.get(i).getDownloadUrl(), 2);
						}
						else
							updateStateByUrl(entries.get(i).getDownloadUrl(), entries.get(i) .getState());
					} else
						updateStateByUrl( entries.get(i).getDownloadUrl(), entries.get(i) .getState());
				}	
				// Progress is reported for every entry, including skipped ones, so the count
				// always reaches entries.size().
				if (AppState.getInstance().container != null) {
					String progress = String
							.format("%s %d/%d", AppState.getInstance().container
									.getString(R.string.ListConfiguration),
									j, entries.size());
					if (progressListener != null)
						progressListener.onResult(progress);
				}
			}
	
		} catch (JSONException e) {
			e.printStackTrace();
		}
		}
	}
}
