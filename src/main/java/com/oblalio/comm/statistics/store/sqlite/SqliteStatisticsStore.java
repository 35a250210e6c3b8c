/*
 * Persists StatisticsBean rows in the Statistics table of the DatabaseHelper database and reads
 * them back in batches. One lazily created instance serves all callers, and save, loadPending and
 * deleteByIds are synchronized on it, so calls made through it run one at a time. save writes a
 * single event; loadPending returns up to 1000 of the oldest rows with their ids in localId;
 * deleteByIds removes rows by a comma-joined list of those ids. Each method catches and prints
 * exceptions instead of throwing, so callers see failures only as missing rows or an unchanged
 * table.
 */
package com.oblalio.comm.statistics.store.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.oblalio.comm.database.DatabaseHelper;
import com.oblalio.comm.statistics.bean.StatisticsBean;
import com.oblalio.comm.statistics.store.StatisticsStore;

import java.util.ArrayList;

/**
 * {@link StatisticsStore} implementation backed by a SQLite database.
 */
public class SqliteStatisticsStore implements StatisticsStore {

	/**
	 * Private so that instances come only from getInstance.
	 */
	private SqliteStatisticsStore() {
		super();
	}

	// The singleton.
	private static SqliteStatisticsStore instance = null;
	private static StringBuffer buffer = null;

	/**
	 * Returns the singleton instance, constructing it as necessary.
	 */
	public static SqliteStatisticsStore getInstance() {
		// The first check skips the lock once an instance exists; the second, made under the class
		// lock, keeps two first callers from both constructing one.
		if (instance == null) {
			synchronized (SqliteStatisticsStore.class) {
				if (instance == null) {
					instance = new SqliteStatisticsStore();
				}
			}
		}
		return instance;
	}

	/** 保存 */
	public synchronized final void save(Context context, StatisticsBean mStatistics) {
		try {
			// The 23 column names and 23 array entries must stay in the same order; id is not
			// inserted and is left for the table to supply.
			DatabaseHelper.getInstance(context).getWritableDatabase().execSQL("insert into Statistics ( time, regditTime,  userLevel, DID,\tequipmentId, userId, osType, osVersion, actionId, pageId, h5Id, actionObjective, actionResult, appVersion, appChannelId, netType, phoneNum, fiveMao, IMEI, Mac, team_track, subPage, subAction)  values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? )", 
					new String[] {mStatistics.getTime(), mStatistics.getRegditTime(),  mStatistics.getUserLevel(), mStatistics.getDID(), mStatistics.getEquipmentId(), 
					 mStatistics.getUserId(), mStatistics.getOsType(), mStatistics.getOsVersion(), mStatistics.getActionId(), 
					mStatistics.getPageId(), mStatistics.getH5Id(), mStatistics.getActionObjective(), mStatistics.getActionResult(), mStatistics.getAppVersion(), 
					mStatistics.getAppChannelId(), mStatistics.getNetType(), mStatistics.getPhoneNum(), mStatistics.getFiveMao(), mStatistics.getImei(), mStatistics.getMac(),
					mStatistics.getTeamTrack(), mStatistics.getSubPage(),mStatistics.getSubAction()
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/** 加载统计数据 */
	@Override
	public final synchronized ArrayList loadPending(Context context) {
		Cursor cursor = null;
		ArrayList listData = new ArrayList();
		StatisticsBean statistics = null;
		try {
			
			// Oldest rows first by time, capped at 1000, so a caller wanting every row must delete
			// each batch and call again.
			cursor = DatabaseHelper.getInstance(context).getReadableDatabase().rawQuery("select * from Statistics "
					+ " order by time asc limit 1000", null);
			
			// The count check keeps an empty table from entering the loop, and the result is then
			// an empty list.
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					statistics = new StatisticsBean();
					// The integer id becomes text, for example 42 becomes "42", which is the form
					// deleteByIds expects.
					statistics.setLocalId(cursor.getInt(cursor.getColumnIndex("id")) + "");
					statistics.setTime(cursor.getString(cursor.getColumnIndex("time")));
					statistics.setRegditTime(cursor.getString(cursor.getColumnIndex("regditTime")));
					statistics.setUserLevel(cursor.getString(cursor.getColumnIndex("userLevel")));
					statistics.setDID(cursor.getString(cursor.getColumnIndex("DID")));
					statistics.setEquipmentId(cursor.getString(cursor.getColumnIndex("equipmentId")));
					statistics.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
					statistics.setOsType(cursor.getString(cursor.getColumnIndex("osType")));
					statistics.setOsVersion(cursor.getString(cursor.getColumnIndex("osVersion")));
					statistics.setActionId(cursor.getString(cursor.getColumnIndex("actionId")));
					statistics.setPageId(cursor.getString(cursor.getColumnIndex("pageId")));
					statistics.setH5Id(cursor.getString(cursor.getColumnIndex("h5Id")));
					statistics.setActionObjective(cursor.getString(cursor.getColumnIndex("actionObjective")));
					statistics.setActionResult(cursor.getString(cursor.getColumnIndex("actionResult")));
					statistics.setAppVersion(cursor.getString(cursor.getColumnIndex("appVersion")));
					statistics.setAppChannelId(cursor.getString(cursor.getColumnIndex("appChannelId")));
					statistics.setNetType(cursor.getString(cursor.getColumnIndex("netType")));
					statistics.setPhoneNum(cursor.getString(cursor.getColumnIndex("phoneNum")));
					statistics.setFiveMao(cursor.getString(cursor.getColumnIndex("fiveMao")));
					// Column names differ from the bean's names here: IMEI, Mac and team_track.
					statistics.setImei(cursor.getString(cursor.getColumnIndex("IMEI")));
					statistics.setMac(cursor.getString(cursor.getColumnIndex("Mac")));
					statistics.setTeamTrack(cursor.getString(cursor.getColumnIndex("team_track")));
					statistics.setSubPage(cursor.getString(cursor.getColumnIndex("subPage")));
					statistics.setSubAction(cursor.getString(cursor.getColumnIndex("subAction")));
					listData.add(statistics);
				} while (cursor.moveToNext());

			}

		} catch (Exception e) {
			// Rows added before the failure are still returned, so the list may be partial.
			e.printStackTrace();
			
		} finally {
			if(cursor != null){
				cursor.close();
				
			}
		}
		// Never null; at worst the list is empty.
		return listData;
	}
	
	/**
	 * 根据ids 删除数据 (ids 以逗号分隔)
	 */
	public final synchronized void deleteByIds(Context context, String ids){
		
        // Runs before the try block, so a null ids argument throws NullPointerException to the
        // caller; "3,7,9" gives three deletes.
        String[] idArray = ids.split(",");
        SQLiteStatement updateStatement = null;
        SQLiteDatabase db = null;
        
        try {
        	db = DatabaseHelper.getInstance(context).getReadableDatabase();
        	updateStatement = db.compileStatement("delete from Statistics where id  = ? ");
	        // All deletes share one transaction: if any fails, setTransactionSuccessful is skipped
	        // and endTransaction rolls back every delete in this call.
	        db.beginTransaction();
	        // The compiled statement is reused, with parameter 1 bound again to each id before it
	        // runs.
	        for (int i = 0; i < idArray.length; i++) {
	        	updateStatement.bindString(1, idArray[i]);
	        	updateStatement.executeInsert();
	        }
	        db.setTransactionSuccessful();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
        	if(db != null){
        		db.endTransaction();
        		
        	}
        	if(updateStatement != null){
        		updateStatement.close();
        	}
        }
	}

}
