package com.oblalio.comm.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * Adds one column to an existing table during DatabaseHelper.onUpgrade.
 */
interface ColumnMigration {

    /**
     * Runs inside onUpgrade; adding a column that already exists makes ALTER TABLE fail.
     */
    void migrate(SQLiteDatabase db);
}
