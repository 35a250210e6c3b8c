/*
 * Adds a videoPlayTime LARGEINT column to lookVideoRecordDb with default 0, so existing rows read
 * as never played in CacheRecordDao.findRecord.
 */
package com.oblalio.comm.database;

import android.database.sqlite.SQLiteDatabase;

final class VideoPlayTimeColumnMigration implements ColumnMigration {

    final DatabaseHelper helper;

    VideoPlayTimeColumnMigration(DatabaseHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void migrate(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE [lookVideoRecordDb] ADD COLUMN [videoPlayTime] LARGEINT DEFAULT 0");
    }
}
