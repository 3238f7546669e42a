/*
 * Keeps the app's local SQLite data (server settings, the logged-in user, product catalogs and a
 * city list) behind one shared instance. A nested SQLiteOpenHelper builds the four tables on first
 * creation and fills the city table from a bundled JSON asset. The reading and writing methods
 * reopen the connection whenever the db field is null and fill one shared ContentValues buffer.
 * Most of them close the connection before returning, so the next call opens it again. The user's
 * password, token and key go through the security helpers on write and are reversed on read.
 */
package com.bravara.redpacket.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bravara.redpacket.networking.entity.ProductCatalogEntity;
import com.bravara.redpacket.networking.entity.UserLoginEntity;
import com.bravara.redpacket.utils.Logger;
import com.bravara.security.lib.PasswdSecurity;
import com.bravara.security.lib.TokenSecurity;
import com.galvono.location.entity.City;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RedPacketDatabase {
	/**
	 * Raising this number makes the helper call onUpgrade the next time an existing database file
	 * is opened.
	 */
	private static final int DB_VERSION = 2;	// database version
	private static final String DB_NAME = "redpacket.db";
	
	// 数据库表
	private static final String SETTINGS = "settings";
	private static final String USER = "user";
	private static final String PRODUCT_CATALOG = "product_catalog";
	private static final String LOCATION = "recentcity";


	private static Logger logger = Logger.getLogger();

	/**
	 * Created lazily by getInstance and kept for the life of the process; the context from the
	 * first call is the one stored.
	 */
	private static RedPacketDatabase mRedPacketDatabase;
	private Context mContext;

	private DatabaseHelper dataHelper = null;

	private SQLiteDatabase db = null;
	/**
	 * One buffer reused by every write; each writer clears it first so that no column from an
	 * earlier call leaks into the next insert or update.
	 */
	private ContentValues mContentValues;
	
	/**
	 * open runs before the buffer is assigned, so on a fresh install the helper's onCreate, which
	 * fills the city table, runs while mContentValues is still null.
	 */
	protected RedPacketDatabase(Context context) {
		this.mContext = context;
		open();
		mContentValues = new ContentValues();
	}
	
	/**
	 * Returns the shared instance and builds it only on the first call; context arguments passed
	 * to later calls are ignored.
	 */
	public static RedPacketDatabase getInstance(Context context) {
		if(mRedPacketDatabase == null)
		{
			mRedPacketDatabase = new RedPacketDatabase(context);
		}		
		return mRedPacketDatabase;
	}	

	private void open() {
		dataHelper = new DatabaseHelper(mContext, DB_NAME, null, DB_VERSION);
		db = dataHelper.getWritableDatabase();
	}

	/**
	 * Nulling both fields makes the next data method's null check call open() again, which builds
	 * a new helper and a new connection.
	 */
	public void close() {
		logger.i("关闭数据库");
		if (dataHelper != null)
			dataHelper.close();
		if (db != null && db.isOpen())
			db.close();
		dataHelper = null;
		db = null;
		
	}

	/**
	 * ******************************************* 
	 * 设置服务器相关参数
	 * 
	 * @param srvls
	 * @return
	 */
	public boolean setSvrConfiguration(ArrayList<HashMap<String, String>> srvls) {
		logger.i("write server configuration to database.");
		if(db == null) open();		
		// Each map becomes one row, and a missing key puts null in that column. id is left out, so
		// SQLite assigns it. An empty list still opens and closes the database and returns true.
		for(HashMap<String, String> item : srvls){
			mContentValues.clear();
			mContentValues.put("module_name", item.get("module_name"));
			mContentValues.put("web_domain", item.get("web_domain"));
			mContentValues.put("web_port", item.get("web_port"));
			mContentValues.put("web_url", item.get("web_url"));
			mContentValues.put("socket_domain", item.get("socket_domain"));
			mContentValues.put("socket_port", item.get("socket_port"));				
			db.insert(SETTINGS, null, mContentValues);
		}
		close();
		return true;
	}
	
	
	/**
	 * 设置商品的目录列表
	 * @param entitys
	 * @return
	 */
	public boolean setProductCatalog(ArrayList<ProductCatalogEntity> entitys) {
		boolean ret = true;
		
		// Only a null list yields false. An empty list returns true without inserting anything,
		// and each entity goes through the single-item overload, which opens and closes the
		// database once per entity.
		if(entitys == null) {
			ret = false;
		}else {
			for(ProductCatalogEntity entity : entitys) {
				setProductCatalog(entity);
			}
		}

		return ret;
	}
	
	public boolean setProductCatalog( ProductCatalogEntity entity) {
		if(db == null) open();
		
		mContentValues.clear();
		mContentValues.put("catalog_id", entity.getCatalogId());
		mContentValues.put("catalog_name", entity.getCatalogName());
		
		db.insert(PRODUCT_CATALOG, null, mContentValues);
		close();
		return true;
	}
	

	/**
	 * ******************************************* 
	 * 获取商品目录
	 * 
	 * @return
	 */
	public ArrayList<ProductCatalogEntity> getProductCatalogs() {
		ArrayList<ProductCatalogEntity> mEntitys = new ArrayList<ProductCatalogEntity>();
		Cursor cursor;
		
		if (db == null)
			open();
		
		cursor = db.query(PRODUCT_CATALOG, new String[] {"catalog_id", "catalog_name"},
				null, null, null, null, null);
		// Only a null cursor gives null; an empty table gives an empty list.
		if(cursor == null)	{
			return null;
		}
		
		while (cursor.moveToNext()) {
			ProductCatalogEntity entity = new ProductCatalogEntity();
			entity.setCatalogId(cursor.getInt(cursor.getColumnIndex("catalog_id")));
			entity.setCatalogName(cursor.getString(cursor.getColumnIndex("catalog_name")));
			mEntitys.add(entity);
		}
		cursor.close();
		
		close();
		return mEntitys;
	}

	/***
	 * 设置用户信息到数据库，插入记录，用于第一次登陆的用户插入信息使用
	 * 
	 * @param userInfo
	 * @return
	 */
	protected boolean setLoginUserInfo(UserLoginEntity userInfo) {
		// Always inserts a new row, so calling it for an account that is already stored adds a
		// second row; updateUserInfo calls it only after its update matched nothing.
		boolean isSaved = false;
		String pwd = null;
		if (userInfo == null)
			return isSaved;
		if (db == null)
			open();
		// A null password leaves the column out of the insert, so the new row holds null there.
		if (userInfo.getPassword() != null)
			pwd = PasswdSecurity.encryptPassword(userInfo.getPassword());
		String token = TokenSecurity.encryptToken(userInfo.getTokenId());
		String key = TokenSecurity.encryptToken(userInfo.getKey());

		logger.d("saved info : " + userInfo.getAccount());

		mContentValues.clear();
		mContentValues.put("id", userInfo.getId());
		mContentValues.put("account", userInfo.getAccount());
		if (pwd != null) {
			mContentValues.put("password", pwd);
		}
		mContentValues.put("token", token);
		mContentValues.put("key", key);
		mContentValues.put("status", userInfo.getLoginStatus());
		mContentValues.put("pay_enable", userInfo.getIsPayEnable());

		db.insert(USER, null, mContentValues);
		getLoginedUser();
		close();
		isSaved = true;
		return isSaved;
	}


	/***
	 * 更新用户信息
	 * 
	 * @param userInfo
	 */
	public boolean updateUserInfo(UserLoginEntity userInfo) {
		boolean isSaved = false;
		String pwd = null;

		if (userInfo != null) {
			if (db == null)
				open();
			logger.i("update login user info into database.");

			if (userInfo.getPassword() != null)
				pwd = PasswdSecurity.encryptPassword(userInfo.getPassword());
			String token = TokenSecurity.encryptToken(userInfo.getTokenId());
			String key = TokenSecurity.encryptToken(userInfo.getKey());

			mContentValues.clear();
			mContentValues.put("id", userInfo.getId());
			mContentValues.put("account", userInfo.getAccount());
			if (pwd != null) {
				mContentValues.put("password", pwd);
			}
			mContentValues.put("token", token);
			mContentValues.put("key", key);
			mContentValues.put("status", userInfo.getLoginStatus());
			mContentValues.put("pay_enable", userInfo.getIsPayEnable());

			// Rows are matched by account, not id. The table has no key, so every row with that
			// account is rewritten and the count can exceed one.
			int result = db.update(USER, mContentValues, "account=?",
					new String[] { userInfo.getAccount() });
			logger.i("update user info result : " + result);

			// Zero matched rows means the account is not stored yet. The insert path runs and
			// closes the database itself, so both branches end with the connection closed.
			if (result == 0) {
				logger.i("update failed. this is a new user, create a new user on database");
				setLoginUserInfo(userInfo);
			} else {
				logger.i("update success. close database");
				close();
			}
			isSaved = true;
		}
		return isSaved;
	}
	
	/***
	 * 更新用户的token
	 * 
	 * @param uid
	 * @param token
	 */
	public boolean updateUserToken(int uid, String token) {
		boolean isUpdated = false;
		
		if (db == null)
			open();
		token = TokenSecurity.encryptToken(token);
		mContentValues.clear();
		mContentValues.put("token", token);
		// The uid is bound as text, and the INTEGER affinity of the id column converts it for the
		// comparison; for example, uid 42 binds "42" and matches id 42.
		int result = db.update(USER, mContentValues, "id=?",
					new String[] {String.valueOf(uid) });
		// Returns true only when at least one row with that id changed; the database is closed in
		// both cases.
		if(result > 0) {
			isUpdated = true;
			close();
		}else {
			close();
		}
		return isUpdated;
	}

	/***
	 * 检查用户是否已经登录
	 * 
	 * @return
	 */
	public boolean checkLogin() {
		boolean loginStatus = false;
		if (db == null)
			open();
		// Any row with status 1 counts as logged in; this method leaves the connection open.
		Cursor cursor = db.query(USER, new String[] { "id" }, "status=?",
				new String[] { "1" }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				loginStatus = true;
			}
			cursor.close();
		}
		return loginStatus;
	}

	/***
	 * 获取登录用户信息
	 * 
	 * @return
	 */
	public UserLoginEntity getLoginedUser() {
		UserLoginEntity mLoginuser = null;
		if (db == null)
			open();
		// Only the first row whose status is 1 is read, so any other such rows are ignored. Null
		// is returned when no row has status 1, and the connection stays open.
		Cursor cursor = db.query(USER, new String[] { "id", "account",
				"password", "token", "key", "status", "pay_enable" },
				"status=?", new String[] { "1" }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				mLoginuser = new UserLoginEntity();
				mLoginuser.setId(cursor.getInt(cursor
						.getColumnIndex("id")));
				mLoginuser.setAccount(cursor.getString(cursor
						.getColumnIndex("account")));
				String encyPwd = cursor.getString(cursor
						.getColumnIndex("password"));
				mLoginuser.setPassword(PasswdSecurity.decryptPassword(encyPwd));
				String encyToken = cursor.getString(cursor
						.getColumnIndex("token"));
				mLoginuser.setTokenId(TokenSecurity.decryptToken(encyToken));

				String encyKey = cursor.getString(cursor.getColumnIndex("key"));
				mLoginuser.setKey(TokenSecurity.decryptToken(encyKey));

				mLoginuser.setLoginStatus(cursor.getInt(cursor
						.getColumnIndex("status")));

				mLoginuser.setIsPayEnable(cursor.getInt(cursor
						.getColumnIndex("pay_enable")));
			}
			cursor.close();
		}
		return mLoginuser;
	}

	public void savePushSystemMessage() {
	}


	/**
	 * *******************************************
	 *  获取城市列表
	 * @return
	 */
	public ArrayList<City> getCityList() {
		ArrayList<City> cityList = new ArrayList<City>();
		Cursor cursor;

		if (db == null)
			open();
		// Only rows whose area_level is 3 are returned, sorted by index_char; within one index
		// character the order is whatever SQLite yields.
		cursor = db.query(LOCATION, new String[] { "small_name", "pinyin" },
				"area_level=?", new String[] { "3" }, null, null,
				"index_char");
		if (cursor == null)
			return null;
		while (cursor.moveToNext()) {
			City city = new City();
			city.setName(cursor.getString(cursor.getColumnIndex("small_name")));
			city.setPinyin(cursor.getString(cursor.getColumnIndex("pinyin")));
			cityList.add(city);
		}
		cursor.close();
		close();
		return cityList;
	}
	
	public ArrayList<City> getResultCityList(String keyWord) {
		ArrayList<City> cityList = new ArrayList<City>();
		Cursor cursor;

		if (db == null)
			open();
		// The keyword is matched as a prefix against name or pinyin; for example, "bei" binds
		// "bei%". Any % or _ in the keyword acts as a LIKE wildcard, and each result carries
		// small_name rather than the column that matched.
		cursor = db.query(LOCATION, new String[] { "small_name", "pinyin" },
				"(name like ? or pinyin like ?) and area_level=3",
				new String[] { keyWord + "%", keyWord + "%" }, null, null, null);
		if (cursor == null)
			return null;
		while (cursor.moveToNext()) {
			City city = new City();
			city.setName(cursor.getString(cursor.getColumnIndex("small_name")));
			city.setPinyin(cursor.getString(cursor.getColumnIndex("pinyin")));
			cityList.add(city);
		}
		cursor.close();
		close();
		return cityList;
	}

	
	/**
	 * Non-static so that initLocation can read the outer mContext and assign the outer
	 * mContentValues.
	 */
	private class DatabaseHelper extends SQLiteOpenHelper {
		public DatabaseHelper(Context context, String name,
				SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);
		}


		@Override
		public void onCreate(SQLiteDatabase db) {
			// The settings id is INTEGER PRIMARY KEY, so rows inserted without an id get the next
			// rowid.
			String settings_sql = "CREATE TABLE IF NOT EXISTS "
					+ SETTINGS
					+ "(id INTEGER NOT NULL PRIMARY KEY,"
					+ " module_name TEXT,"
					+ " web_domain TEXT,"
					+ " web_port TEXT,"
					+ " web_url TEXT," 
					+ " socket_domain TEXT,"
					+ " socket_port TEXT)";
			// The user table has no key or unique column; updates find rows by account or by id.
			String user_sql =  "CREATE TABLE IF NOT EXISTS " 
					+ USER
					+ "(id INTEGER, "
					+ "account TEXT, " 
					+ "password TEXT, " 
					+ "token TEXT, " 
					+ "key TEXT, "
					+ "status INTEGER, "
					+ "pay_enable INTEGER)";
			String product_catalog_sql = "CREATE TABLE IF NOT EXISTS " 
					+ PRODUCT_CATALOG + "(catalog_id INTEGER NOT NULL, "
					+ "catalog_name TEXT NOT NULL)";
			String location_sql = "CREATE TABLE IF NOT EXISTS recentcity ("
					+ "id INTEGER primary key autoincrement,"
					+ "parent_id INTEGER, name varchar(40),"
					+ " small_name varchar(40),"
					+ " index_char varchar(1),"
					+ " pinyin varchar(40),"
					+ "code varchar(20),"
					+ "weather_code varchar(20),"
					+ "area_level INTEGER,"
					+ "zipcode varchar(20),"
					+ "dialling_code varchar(20),"
					+ "lng double,"
					+ "lat double,"
					+ "updated_at varchar(20))";
			db.execSQL(settings_sql);
			db.execSQL(user_sql);
			db.execSQL(product_catalog_sql);
			// 创建城市表
			db.execSQL(location_sql);
			// 初始化城市表
			initLocation(db);
		}

		private void initLocation(SQLiteDatabase db) {
			try {
				// The whole asset is read in a single read call, with available() as the buffer
				// size, and decoded with the platform default charset.
				InputStream inputStream = mContext.getAssets().open("region.json");
			    int size = inputStream.available();
			    byte[] buffer = new byte[size];
			    inputStream.read(buffer);
			    inputStream.close();
			    String jsonString = new String(buffer);
			    logger.i("json = " + jsonString);
			    // Assigned here because during the first open the constructor has not yet created
			    // the buffer; the constructor replaces it right after open returns.
			    mContentValues = new ContentValues();
			    JSONArray jsonArray = new JSONArray(jsonString);
			    for (int i = 0; i < jsonArray.length(); i++) {
			    	JSONObject jsonObject = jsonArray.getJSONObject(i);
			    	mContentValues.clear();
			    	// Ids are copied from the JSON instead of being autoincremented, so the
			    	// parent_id values in the file keep pointing at the matching rows.
			    	mContentValues.put("id", jsonObject.getInt("id"));
			    	mContentValues.put("parent_id", jsonObject.getInt("parent_id"));
			    	mContentValues.put("name", jsonObject.getString("name"));
			    	mContentValues.put("small_name", jsonObject.getString("small_name"));
			    	mContentValues.put("index_char", jsonObject.getString("index_char"));
			    	mContentValues.put("pinyin", jsonObject.getString("pinyin"));
			    	mContentValues.put("code", jsonObject.getString("code"));
			    	mContentValues.put("weather_code", jsonObject.getString("weather_code"));
			    	mContentValues.put("area_level", jsonObject.getInt("area_level"));
			    	mContentValues.put("zipcode", jsonObject.getString("zipcode"));
			    	mContentValues.put("dialling_code", jsonObject.getString("dialling_code"));
			    	mContentValues.put("lng", jsonObject.getDouble("lng"));
			    	mContentValues.put("lat", jsonObject.getDouble("lat"));
			    	mContentValues.put("updated_at", jsonObject.getString("updated_at"));
			    	db.insert(LOCATION, null, mContentValues);
			    }

			  } catch (IOException ex) {
				  // Wrapping the error in a RuntimeException lets it escape onCreate and the
				  // getWritableDatabase call in open, so the creation transaction is not
				  // committed.
				  throw new RuntimeException(ex);
			  } catch (JSONException ex) {
				  throw new RuntimeException(ex);
			  }
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Only the user table is dropped on a version change and made again empty; settings,
			// catalog and city rows are kept.
			if (oldVersion != newVersion) {
				// DROP TABLE without IF EXISTS requires the user table to exist when this runs.
				db.execSQL("DROP TABLE " + USER);
				// Because of the IF NOT EXISTS clauses in onCreate, only the dropped user table is
				// rebuilt. The city import runs again, but each insert whose id already exists is
				// rejected, and SQLiteDatabase.insert returns -1 instead of throwing.
				onCreate(db);
			}
		}
	}
}
