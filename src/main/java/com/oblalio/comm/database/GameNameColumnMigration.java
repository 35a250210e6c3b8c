/*
 * Adds a nullable gameName VARCHAR(200) column to lookVideoRecordDb; existing rows get null, and
 * SQLite rejects a second run as a duplicate column.
 */
package com.oblalio.comm.database;

import android.database.sqlite.SQLiteDatabase;

final class GameNameColumnMigration implements ColumnMigration {

    final DatabaseHelper helper;

    GameNameColumnMigration(DatabaseHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void migrate(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE [lookVideoRecordDb] ADD COLUMN [gameName] VARCHAR(200)");
    }
}
