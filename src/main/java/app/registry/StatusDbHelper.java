package app.registry;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the legacy "data" database, schema version 2, only so migrateLegacyData can read its
 * status rows.
 */
class StatusDbHelper extends SQLiteOpenHelper {

	final StatusStore	statusStore;
	// context , 데이터베이스명 , null , dbVersion == SQLiteOpenHelper의 필수생성자
	StatusDbHelper(StatusStore store, Context context) {
		super(context, "data", null, 2);
		statusStore = store;
		
	}

	// 최초에 디비를 새로만드는 경우 하나만 생성되는 onCreate(), 테이블을 만들어주는곳
	@Override
	public void onCreate(SQLiteDatabase db) {
		final String CREATE_STATUS_TABLE = "create table if not exists status (_id integer primary key autoincrement, bundle_type text not null,state integer not null, page integer not null,download_url text,marketkey text,season_marketkey text,season_pack_marketkey text)";
		db.execSQL(CREATE_STATUS_TABLE);
	}

	// DB업그레이드를 위해 버전이 바뀔때 호출되는 onUpgrade()
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drops a table named notes, not status, then runs onCreate, which keeps an existing
		// status table.
		db.execSQL("DROP TABLE IF EXISTS notes");
		onCreate(db);
	}

}
