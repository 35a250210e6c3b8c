/*
 * Adds a videoPlayData LARGEINT column to lookVideoRecordDb with default 0, which existing rows
 * take; CacheRecordDao orders a video's rows by it, highest first.
 */
package com.oblalio.comm.database;

import android.database.sqlite.SQLiteDatabase;

final class VideoPlayDataColumnMigration implements ColumnMigration {

    final DatabaseHelper helper;

    VideoPlayDataColumnMigration(DatabaseHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void migrate(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE [lookVideoRecordDb] ADD COLUMN [videoPlayData] LARGEINT DEFAULT 0");
    }
}
