/*
 * Manages one shared SQLiteOpenHelper for api.db, which holds two tables. api_data stores ad
 * payloads keyed by api id and ad type, and each payload is read once because the row is deleted
 * when returned. track_data keeps per-day counters of tracking events by api id, ad type and track
 * type. The instance methods query through the static instence, not through this, so getInstance
 * must run first; releaseInstance closes the helper and drops it. Data-method errors are logged
 * and swallowed, giving null or an empty list, and exportDB copies the database file into the
 * app's external Downloads directory.
 */
package com.valdarix.api.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SqliteHelper extends SQLiteOpenHelper {
	/**
	 * 延迟初始化
	 */
	private static SqliteHelper instence = null;
	/**
	 * 数据库名称
	 */
	private final static String DB_NAME = "api.db";
	/**
	 * 数据库版本
	 */
	private final static int DB_VERSION = 1;
	/**
	 * api_data 数据
	 */
	private final static String TABLE_API = "api_data";
	/**
	 * track_data 数据
	 */
	private final static String LOCAL_TRACK_DATA = "track_data";

	/**
	 * Order matters: getAdData reads _id at index 0 and ad_data at the last index.
	 */
	private final static String[] api_table_field = new String[] { "_id",
			"api_id", "ad_type", "ad_data" };
	
	/**
	 * day holds a yyyy-MM-dd string from getDay, so each calendar day starts a new counter row.
	 */
	private final static String[] track_table_field = new String[]{"_id","api_id","ad_type","track_type","count","day"};

	private final static String sql_create_table_api = "create table "
			+ TABLE_API + "(" + api_table_field[0]
			+ " INTEGER PRIMARY KEY autoincrement,"
			+ api_table_field[1] + " INTEGER not null, " + api_table_field[2]
			+ " VARCHAR(40) not null, " + api_table_field[3] + " TEXT);";
	
	private final static String sql_create_table_track = "create table " + LOCAL_TRACK_DATA + "(" + track_table_field[0]
			+ " INTEGER PRIMARY KEY autoincrement," + track_table_field[1] + " INTEGER not null, " +track_table_field[2] + " VARCHAR(40) not null, "
			+ track_table_field[3] + " VARCHAR(40) not null," +track_table_field[4] + " INTEGER DEFAULT 1, "
			+ track_table_field[5] + " VARCHAR(40) );"; 
	

	/**
	 * 获取实例
	 */
	public static synchronized SqliteHelper getInstance(Context context) {
		// context is used only when the first helper is created. Later calls return that helper
		// whatever context they pass.
		if (instence == null) {
			synchronized (SqliteHelper.class) {
				if (instence == null)
					instence = new SqliteHelper(context);
			}
		}
		return instence;
	}

	/**
	 * Release instence
	 */
	public static void releaseInstance() {
		// If close throws, the exception is ignored and instence keeps its old value.
		try {
			if (instence != null) {
				instence.close();
				instence = null;
			}
		} catch (Exception e) {
		}
	}

	public SqliteHelper(Context context) {
		this(context, DB_NAME, null, DB_VERSION);
	}

	public SqliteHelper(Context context, String name,
			SQLiteDatabase.CursorFactory cursor_factory, int version) {
		super(context, name, cursor_factory, version);

	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the database file is first created, and builds both tables in one pass.
		db.execSQL(sql_create_table_api);
		db.execSQL(sql_create_table_track);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * Consumes the first row matching apiID and ad_type: its ad_data is returned and the row is
	 * deleted by _id. Repeated calls walk through the queued rows and then return null.
	 */
	public String getAdData(int apiID, String ad_type) {
		String where = api_table_field[1] + "=? and "
				+ api_table_field[2] + "=?";
		String[] args = new String[] { Integer.toString(apiID), ad_type };

		String result_data = null;

		try {
			SQLiteDatabase db = instence.getReadableDatabase();

			Cursor cursor = db.query(TABLE_API, api_table_field, where,
					args, null, null, null);

			if (cursor.moveToFirst()) {
				// api_table_field.length - 1 is 3, the ad_data column.
				result_data = cursor.getString(api_table_field.length - 1);
				int _id = cursor.getInt(0);
				cursor.close();
				db.delete(TABLE_API, api_table_field[0] + "=?", new String[]{Integer.toString(_id)});
			} else
				result_data = null;

		} catch (Exception e) {
			e.printStackTrace();
			Logger.LogD("API", "getAdData e:" + e.getMessage());
		}
		return result_data;
	}

	/**
	 * Nothing is replaced, so each call adds another row that getAdData will hand out in turn.
	 */
	public void insertAdData(int apiID, String ad_type, String ad_data) {
		try {
			SQLiteDatabase db = instence.getReadableDatabase();
			ContentValues values = new ContentValues();
			values.put(api_table_field[1], apiID);
			values.put(api_table_field[2], ad_type);
			values.put(api_table_field[3], ad_data);
			db.insert(TABLE_API, null, values);
		} catch (Exception e) {
			e.printStackTrace();
			Logger.LogD("API", "insertAdData e:" + e.getMessage());
		}
	}

	
	/**
	 * Creates or updates today's counter by hand. If queryAll finds a row, its count goes up by
	 * one; otherwise a row is inserted with count 1 and today's day. Example: the third event of a
	 * day leaves count at 3.
	 */
	public void insertTrackData(int apiID,String adType,String trackType)
	{
		try
		{
			SQLiteDatabase db=instence.getReadableDatabase();
			List<Track> list =queryAll(apiID, adType, trackType);
			if(list.size()>0)
			{
				Track track=list.get(0);
				db.beginTransaction();
				ContentValues values=new ContentValues();
				// The pre-increment changes the local copy first, so the stored value is the old
				// count plus one.
				values.put(track_table_field[4], ++track.count);
				db.update(LOCAL_TRACK_DATA, values, track_table_field[0]+"=?", new String[]{Integer.toString(track._id)});
				db.setTransactionSuccessful();
				db.endTransaction();
			}else
			{
				db.beginTransaction();
				ContentValues values=new ContentValues();
				values.put(track_table_field[1], apiID);
				values.put(track_table_field[2], adType);
				values.put(track_table_field[3], trackType);
				values.put(track_table_field[4], 1);
				values.put(track_table_field[5], getDay(System.currentTimeMillis()));
				db.insert(LOCAL_TRACK_DATA, "", values);
				db.setTransactionSuccessful();
				db.endTransaction();
				Logger.LogD("API", "插入上报数据成功。");
			}
		}catch(Exception e)
		{
			e.printStackTrace();
			Logger.LogD("API", "insertTrackData e:" + e.getMessage());
		}
	}
	
	/**
	 * Only rows whose day equals today's getDay value match, so counters from earlier days are
	 * never returned. apiID goes into the SQL text as an int, while the string values are bound as
	 * arguments. Errors give the list built so far.
	 */
	public List<Track> queryAll(int apiID, String adType,String trackType)
	{
		List<Track> mList = new ArrayList<Track>();
		try
		{
			SQLiteDatabase db = instence.getReadableDatabase();
			db.beginTransaction();
			Cursor c = db.rawQuery(	"select * from " + LOCAL_TRACK_DATA + " where "
						+ track_table_field[1] + " = " + apiID + " and "
						+ track_table_field[2] + " = ? and "
						+ track_table_field[3] + " = ? and "
						+ track_table_field[5] + "= ?",
						new String[] { adType, trackType, getDay(System.currentTimeMillis()) });
			// On an empty cursor, moveToFirst leaves it after the last row, so the loop does not
			// run.
			c.moveToFirst();
            while (!c.isAfterLast())
            {
            	Track track = new Track();
            	track._id = c.getInt(c.getColumnIndex(track_table_field[0]));
            	track.api_id = c.getInt(c.getColumnIndex(track_table_field[1]));
            	track.ad_type = c.getString(c.getColumnIndex(track_table_field[2]));
            	track.track_type = c.getString(c.getColumnIndex(track_table_field[3]));
            	track.count = c.getInt(c.getColumnIndex(track_table_field[4]));
            	track.day  = c.getString(c.getColumnIndex(track_table_field[5]));
                mList.add(track);
				c.moveToNext();
			}
            db.setTransactionSuccessful();
            db.endTransaction();
			c.close();
		}catch(Exception e)
		{
			e.printStackTrace();
			Logger.LogD("API", "queryAll e:" + e.getMessage());
		}
		return mList;
	}

	/**
	 * Does nothing for a null context or a missing database file. FileOutputStream truncates any
	 * earlier export of the same name, the path is shown through SDKCommonFunc.showToast, and the
	 * finally block closes both channels.
	 */
	public static void exportDB(Context context)
	{
		FileChannel inChannel = null;
    	FileChannel outChannel = null;
    	try
		{
			if(null != context)
			{
				File oldFile = context.getDatabasePath(DB_NAME);
				if(oldFile.exists())
				{
					File newFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), DB_NAME);
					
					newFile.createNewFile();
					
					inChannel = new FileInputStream(oldFile).getChannel();
					outChannel = new FileOutputStream(newFile).getChannel();
					inChannel.transferTo(0L, inChannel.size(), outChannel);
					SDKCommonFunc.showToast(context, String.format("广告数据库导出成功:%s", newFile.getAbsoluteFile()));
				}
			}
			
		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{
			if(null != inChannel)
				try
				{
					inChannel.close();
				} catch (IOException e)
				{
					e.printStackTrace();
				}
			if(null != outChannel)
				try
				{
					outChannel.close();
				} catch (IOException e)
				{
					e.printStackTrace();
				}
		}
	}
	
	private String getDay(long time)
	{
		// Uses the default locale and time zone, so the day boundary follows the device clock.
		SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd");
		String day =format.format(new Date(time));
		return day;
	}
}
