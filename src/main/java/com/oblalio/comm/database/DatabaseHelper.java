/*
 * Owns the app's single SQLite database file and its schema. getInstance builds one helper on the
 * application context and turns on write-ahead logging, and that call opens the file, so
 * SQLiteOpenHelper runs onCreate or onUpgrade before any query. onCreate builds every table
 * through createAllTables. onUpgrade either drops a fixed set of tables and rebuilds everything,
 * or, for newer stored versions, adds missing columns, rebuilds the cache tables and creates any
 * table that is absent. The static execSql, queryString and queryStringWithArgs helpers all go
 * through that one shared instance. Each table builder leaves the schema unchanged when run again,
 * so the create and upgrade paths can call them in any combination.
 */
package com.oblalio.comm.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.oblalio.comm.util.AppLog2;

/**
 * Process-wide holder of the "weme.db" connection. The constructor is private, so getInstance is
 * the only way to obtain it. The schema lives entirely in the static create* builders, which take
 * the SQLiteDatabase handed in by the framework or by getInstance.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Lazily set once by getInstance and never reset, so every later caller gets the same helper
     * and the same open database.
     */
    private static DatabaseHelper instance = null;
    private Context context;

    /**
     * The name comes from getInstance. Passing a null cursor factory makes queries return the
     * platform's default Cursor.
     */
    private DatabaseHelper(final Context context, final String name) {
        // The schema version is 124. Raising it makes SQLiteOpenHelper call onUpgrade on existing
        // installs, with their stored version as oldVersion.
        super(context, name, null, 124);
        this.context = context;
    }

    /**
     * SQLiteOpenHelper calls this once, when the file has no stored schema version yet.
     * createAllTables then lays down the full current schema in a single pass.
     */
    @Override
    public void onCreate(final SQLiteDatabase db) {
        createAllTables(db);
    }

    /**
     * SQLiteOpenHelper calls this when the stored version is below 124, inside the framework's
     * open transaction. If anything here throws, the version is not bumped and the upgrade is
     * tried again on the next open.
     */
    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        AppLog2.info("SqlHelper onUpgrade oldVersion: " + oldVersion + "  newVersion: " + newVersion);
        // Versions below 119 get a full rebuild, and their data in the listed tables is lost. For
        // example, a stored version of 118 takes this branch, while 119 through 123 take the else
        // branch, which keeps some tables' rows.
        if( oldVersion < 119 ) {
            dropTable(db, "user_action_tracker");
            dropTable(db, "game_detail");
            dropTable(db, "GameInfo");
            dropTable(db, "searchAssort");
            dropTable(db, "Statistics");
            dropTable(db, "newStatistics");
            dropTable(db, "home_page_config");
            dropTable(db, "sensitive_words");
            dropTable(db, "DownloadInfo");
            dropTable(db, "ThreadLoadInfo");
            // myselfChannelMessage is dropped in both branches, and no builder in this class
            // creates it again, so after any upgrade the table is gone.
            dropTable(db, "myselfChannelMessage");
            dropTable(db, "historyKeyDb");
            dropTable(db, "userInfoDb");
            dropTable(db, "lookVideoRecordDb");
            dropTable(db, "VideoCommentInfo");
            dropTable(db, "messageNotifyCenterDb");
            dropTable(db, "notifyTipsDb");
            // This rebuilds the tables just dropped. It also creates findPhotoCache,
            // payDetailInfoDb and the channel/message tables only when they are missing, so rows
            // already in those tables survive this branch.
            createAllTables(db);
        }
        else {
            // Column migrations run first, while lookVideoRecordDb still holds its old rows. Each
            // one runs only if the table exists and lacks that column. If the table is missing,
            // all six are skipped, and createLookVideoRecordTable below builds it with every
            // column already present.
            migrateColumn(db, "lookVideoRecordDb", "gameName", new GameNameColumnMigration(this));
            migrateColumn(db, "lookVideoRecordDb", "userUpName", new UserUpNameColumnMigration(this));
            migrateColumn(db, "lookVideoRecordDb", "lookUserId", new LookUserIdColumnMigration(this));
            migrateColumn(db, "lookVideoRecordDb", "videoPlayTime", new VideoPlayTimeColumnMigration(this));
            migrateColumn(db, "lookVideoRecordDb", "videoPlayData", new VideoPlayDataColumnMigration(this));
            migrateColumn(db, "lookVideoRecordDb", "shortGameName", new ShortGameNameColumnMigration(this));

            // Each drop must come before its create. Several builders return early when
            // tableExists finds the table, so without the drop the old schema and its rows would
            // stay. DROP also removes the table's indexes, which lets the guarded builders create
            // them again without a name clash.
            dropTable(db, "user_action_tracker");
            createUserActionTrackerTable(db);
            dropTable(db, "game_detail");
            createGameDetailTable(db);
            dropTable(db, "GameInfo");
            createGameInfoTable(db);
            dropTable(db, "searchAssort");
            createSearchAssortTable(db);

            dropTable(db, "Statistics");
            createStatisticsTable(db);
            dropTable(db, "newStatistics");
            createNewStatisticsTable(db);

            dropTable(db, "home_page_config");
            createHomePageConfigTable(db);
            dropTable(db, "sensitive_words");
            createSensitiveWordsTable(db);
            dropTable(db, "DownloadInfo");
            createDownloadInfoTable(db);
            dropTable(db, "ThreadLoadInfo");
            createThreadLoadInfoTable(db);

            // findPhotoCache is not dropped here, so an existing table keeps its rows and this
            // call adds it only when absent.
            createFindPhotoCacheTable(db);//新建findPhotoCache表

            // historyKeyDb is rebuilt empty, while myselfChannelMessage is only removed.
            dropTable(db, "myselfChannelMessage");
            dropTable(db, "historyKeyDb");
            createHistoryKeyTable(db);//新建历史搜索表

            // userInfoDb is not dropped in this branch. The builder's tableExists guard leaves an
            // existing table, its rows and its current columns as they are.
            createUserInfoTable(db);//新建userInfoDb表

            //lookVideoRecordDb数据表
            createLookVideoRecordTable(db);

            // VideoCommentInfo, messageNotifyCenterDb, notifyTipsDb and payDetailInfoDb are each
            // emptied by a drop followed by a fresh create with the current column set.
            dropTable(db, "VideoCommentInfo");
            createVideoCommentInfoTable(db);

            dropTable(db, "messageNotifyCenterDb");
            createMessageNotifyCenterTable(db);

            dropTable(db, "notifyTipsDb");
            createNotifyTipsTable(db);

            // In the below-119 branch this table is never dropped and is only created if missing.
            // Here it is dropped, so its rows are lost on these upgrades.
            dropTable(db, "payDetailInfoDb");
            createPayDetailInfoTable(db);

            // The channel and message tables are never dropped by onUpgrade. Their
            // create-if-not-exists statements add only the tables and index that are missing,
            // keeping existing rows.
            createMessageTables(db);
            createChannelTables(db);
        }
    }

    /**
     * Runs one statement that returns no rows on the shared writable database. An exception from
     * execSQL propagates to the caller.
     */
    public static void execSql(final Context context, final String sql) {
        final SQLiteDatabase db = getInstance(context).getWritableDatabase();

        // When this thread already holds the database connection, for example inside a transaction
        // it began itself, the statement runs directly and becomes part of that open work instead
        // of starting a nested transaction.
        if( db.isDbLockedByCurrentThread() ) {
            synchronized( db ) {
                db.execSQL(sql);
            }
        }
        else {
            // Otherwise the statement gets its own transaction. setTransactionSuccessful is
            // reached only if execSQL returns normally, so a failure makes endTransaction in the
            // finally block roll back before the exception leaves the method.
            db.beginTransaction();
            try {
                db.execSQL(sql);
                db.setTransactionSuccessful();
            }
            finally {
                db.endTransaction();
            }
        }
    }

    /**
     * Returns the first column of the first row as a string, or "" when the query yields no rows
     * or that cell is NULL. For example, "select nickname from userInfoDb where userId='42'" gives
     * that user's nickname, or "" if no row matches. Being static synchronized, it shares the
     * class monitor with getInstance and queryStringWithArgs, so these calls never overlap.
     */
    public synchronized static String queryString(final Context context, final String sql) {
        String result = "";
        Cursor cursor = null;

        try {
            // The SQL text is passed as-is with no bound arguments, so any values must already be
            // inside the string. queryStringWithArgs is the variant that binds ? placeholders.
            cursor = getInstance(context).getReadableDatabase().rawQuery(sql, null);
            // getCount forces the query to run. Rows after the first are ignored.
            if( cursor.getCount() > 0 ) {
                cursor.moveToFirst();
                result = cursor.getString(0);
                // getString yields null for a NULL cell. Mapping it to "" lets callers treat "no
                // row" and "empty value" the same way without a null check.
                if( result == null ) {
                    result = "";
                }
            }
        }
        finally {
            if( cursor != null ) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Same result rules as queryString, but each ? in sql is bound in order from selectionArgs.
     * For example, "select keyword from historyKeyDb where id = ?" with {"5"} returns that row's
     * keyword, or "".
     */
    public synchronized static String queryStringWithArgs(final Context context, final String sql, final String[] selectionArgs) {
        String result = "";
        Cursor cursor = null;

        try {
            // The cursor is closed in the finally block even when rawQuery or getString throws,
            // and the exception then reaches the caller.
            cursor = getInstance(context).getReadableDatabase().rawQuery(sql, selectionArgs);
            if( cursor.getCount() > 0 ) {
                cursor.moveToFirst();
                result = cursor.getString(0);
                if( result == null ) {
                    result = "";
                }
            }
        }
        finally {
            if( cursor != null ) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Opening the writable database here triggers onCreate or onUpgrade on first use. Write-ahead
     * logging then lets readers proceed while a write is in progress. Its one caller is
     * getInstance, right after the field is set, so instance is non-null here.
     */
    private synchronized static void enableWal() {
        instance.getWritableDatabase().enableWriteAheadLogging();
    }

    /**
     * The first call creates and opens the database. Every later call returns the same object,
     * whatever context it passes. The method already holds the class monitor, so the inner
     * synchronized block re-enters the same lock.
     */
    public synchronized static DatabaseHelper getInstance(final Context context) {
        if( instance == null ) {
            synchronized( DatabaseHelper.class ) {
                if( instance == null ) {
                    // Using the application context keeps the long-lived singleton from holding on
                    // to an Activity or other short-lived context.
                    instance = new DatabaseHelper(context.getApplicationContext(), "weme.db");
                    // Must follow the assignment, because enableWal reads the static field. As a
                    // side effect, it performs the first open and any schema creation or upgrade.
                    enableWal();
                }
            }
        }

        return instance;
    }

    /**
     * Builds the whole current schema. Every builder either uses "if not exists" or checks
     * tableExists first, so a builder called more than once, as happens here for two of them,
     * leaves the schema as it was.
     */
    private static void createAllTables(final SQLiteDatabase db) {
        createUserActionTrackerTable(db);

        createGameDetailTable(db);
        createGameInfoTable(db);

        createSearchAssortTable(db);

        createStatisticsTable(db);
        createNewStatisticsTable(db);

        createDownloadInfoTable(db);

        createHomePageConfigTable(db);
        createSensitiveWordsTable(db);
        createThreadLoadInfoTable(db);

        createFindPhotoCacheTable(db);//新建findPhotoCache表

        createHistoryKeyTable(db);

        createHistoryKeyTable(db);//新建历史搜索表

        //lookVideoRecordDb数据表
        createLookVideoRecordTable(db);

        createUserInfoTable(db);
        createVideoCommentInfoTable(db);
        createMessageNotifyCenterTable(db);

        createNotifyTipsTable(db);//新建notifyTipsDb表

        createDownloadInfoTable(db);

        createPayDetailInfoTable(db);//新建支付表

        createMessageTables(db);
        createChannelTables(db);
    }

    /**
     * Channel messages (feed, replies, posts being sent, notices), the upload cache keyed by the
     * file's md5, medals and game roles of users.
     */
    private static void createMessageTables(final SQLiteDatabase db) {
        // Each statement uses "if not exists", so this method can run on every create and upgrade
        // and only adds what is missing.
        db.execSQL("create table if not exists [ChannelMessage] ( [id] INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + " [currentUserId] TEXT, [sendUserId] TEXT, [serverHostId] TEXT, [channelId] TEXT, [categoryId] TEXT,"
                + " [uuid] TEXT, [mainUuid] TEXT, [jsonContent] TEXT, [messageType] INTEGER DEFAULT 0,"
                + " [contentType] INTEGER DEFAULT 0, [serverTime] INTEGER DEFAULT 0, [sendStatus] INTEGER DEFAULT 0,"
                + " [overdue] INTEGER DEFAULT 0, [pageNum] INTEGER DEFAULT 0, [sortMode] INTEGER DEFAULT 0,"
                + " [msgClasses] INTEGER DEFAULT 0, [content] TEXT, [messageText] TEXT, [emotionId] TEXT);");
        // Index on uuid for ChannelMessage. Its own "if not exists" keeps repeated runs from
        // failing on an existing index name.
        db.execSQL("create index if not exists [ChannelMessage_uuid] on [ChannelMessage] ([uuid]);");
        // imageFileMd5Value is NOT NULL, so every insert into UploadPicInfo must supply it. The
        // other columns may be left out, and uploadMode then defaults to 0.
        db.execSQL("create table if not exists [UploadPicInfo] ( [id] INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + " [imageFileMd5Value] TEXT NOT NULL, [imageLocalPath] TEXT, [imageUrl] TEXT, [imageRatio] TEXT,"
                + " [imageWH] TEXT, [uploadMode] INTEGER DEFAULT 0);");
        db.execSQL("create table if not exists [medalInfo] ( [id] INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + " [userId] TEXT, [channelId] TEXT, [medalId] INTEGER, [name] TEXT, [icon] TEXT, [sortId] INTEGER,"
                + " [overall] INTEGER DEFAULT 0);");
        db.execSQL("create table if not exists [userGameRole] ( [id] INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + " [roleId] TEXT, [userId] TEXT, [channelId] TEXT, [area] TEXT, [gameName] TEXT, [role] TEXT,"
                + " [showInfo] TEXT);");
    }

    /**
     * The channel stores: channel details and the user's relation to them, channel members, and
     * the gift list, which holds the same MessageRecord rows as ChannelMessage.
     */
    private static void createChannelTables(final SQLiteDatabase db) {
        // The gift table has column for column the same layout as ChannelMessage, so the same
        // row-mapping code can read either table. Unlike ChannelMessage, it has no uuid index.
        db.execSQL("create table if not exists [gift] ( [id] INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + " [currentUserId] TEXT, [sendUserId] TEXT, [serverHostId] TEXT, [channelId] TEXT, [categoryId] TEXT,"
                + " [uuid] TEXT, [mainUuid] TEXT, [jsonContent] TEXT, [messageType] INTEGER DEFAULT 0,"
                + " [contentType] INTEGER DEFAULT 0, [serverTime] INTEGER DEFAULT 0, [sendStatus] INTEGER DEFAULT 0,"
                + " [overdue] INTEGER DEFAULT 0, [pageNum] INTEGER DEFAULT 0, [sortMode] INTEGER DEFAULT 0,"
                + " [msgClasses] INTEGER DEFAULT 0, [content] TEXT, [messageText] TEXT, [emotionId] TEXT);");
        // channelId is the only required column. All other fields, including counters such as
        // peopleNumbers, are stored as TEXT.
        db.execSQL("create table if not exists [channelInfo] ( [id] INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + " [channelId] TEXT NOT NULL, [channelHeadUrl] TEXT, [channelName] TEXT, [channelDescribe] TEXT,"
                + " [bgUrl] TEXT, [topicNumbers] TEXT, [peopleNumbers] TEXT, [channelTypeName] TEXT, [channelTypeId] TEXT,"
                + " [channelDate] TEXT, [channelServerId] TEXT, [channelGroupNumber] TEXT, [channelStrategyStatus] TEXT,"
                + " [shareIconUrl] TEXT, [channelVideoIconUrl] TEXT, [channelActivityStatus] TEXT, [channelActivityUrl] TEXT,"
                + " [channelActivityDescribeStatus] TEXT, [channelActivityDescribe] TEXT, [channel_reply_number] TEXT,"
                + " [channel_stick_number] TEXT, [channelAskUnsolved] TEXT, [channelAdminUsers] TEXT, [downStatue] TEXT,"
                + " [downUrl] TEXT, [channel_apk_name] TEXT, [channel_category_sort_id] TEXT, [strategy_type] TEXT,"
                + " [channel_bw_status] TEXT, [channel_bw_h5_url] TEXT, [channel_qa_status] TEXT,"
                + " [channel_essential_status] TEXT, [channel_gift_status] TEXT, [channel_gift_url] TEXT,"
                + " [main_topic_uuid] TEXT, [god_open_status] TEXT, [qa_type_info] TEXT, [answerBgUrl] TEXT,"
                + " [tab_types] TEXT, [chanel_fw_status] TEXT, [gameId] TEXT, [showViewMode] TEXT);");
        // statue and unReadNumbers default to 0, so a relation row inserted with only channelId
        // and userId starts with a zero unread count.
        db.execSQL("create table if not exists [channelRelation] ( [id] INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + " [channelId] TEXT, [userId] TEXT, [statue] INTEGER DEFAULT 0, [unReadNumbers] INTEGER DEFAULT 0,"
                + " [addDate] TEXT);");
        db.execSQL("create table if not exists [channelBwInfo] ( [id] INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + " [channelId] TEXT, [userId] TEXT, [hearUrl] TEXT, [name] TEXT, [single] TEXT, [medelReson] TEXT,"
                + " [gameAreaClothing] TEXT, [gameNickName] TEXT, [bangId] TEXT, [medalBigIcon] TEXT, [medalIcon] TEXT,"
                + " [pattern] INTEGER DEFAULT 0, [mdata] TEXT);");
        // Here the autoincrement row key is [_id], while [id] is a plain TEXT column. Code reading
        // channelBanner must not treat [id] as the row key.
        db.execSQL("create table if not exists [channelBanner] ( [_id] INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + " [id] TEXT, [channelId] TEXT, [titleColor] INTEGER DEFAULT 0, [title] TEXT, [content] TEXT,"
                + " [gotoArgs] TEXT, [gotoType] INTEGER DEFAULT 0, [sortId] TEXT);");
    }

    /** Checks whether the table's CREATE statement mentions the given column. */
    private static Boolean hasColumn(final SQLiteDatabase db, final String tableName, final String columnName) {
        // Starts as "0" so that a missing table, or a query with no rows, parses to 0 and yields
        // false.
        String result = "0";
        // The table check comes first, so the sqlite_master text search only runs for a table that
        // exists.
        if( tableExists(db, tableName) ) {
            Cursor cursor = null;

            try {

                // Searches the stored CREATE TABLE text for the bracketed name. In SQLite LIKE,
                // brackets are literal and matching ignores ASCII case. For example,
                // '%[gameName]%' does not match "[shortGameName]", because '[' sits before
                // "short". An underscore in columnName would act as a one-character wildcard, but
                // none of the names passed in onUpgrade contain one.
                cursor = db.rawQuery("select count(*) from sqlite_master where tbl_name='" + tableName
                        + "' and type='table' and sql like '%[" + columnName + "]%'", null);
                if( cursor.getCount() > 0 ) {
                    cursor.moveToFirst();
                    result = cursor.getString(0);
                }
            }
            finally {
                if( cursor != null ) {
                    cursor.close();
                }
            }
        }

        // count(*) comes back as text and is parsed here. For example, "1" gives true and "0"
        // gives false.
        return Integer.valueOf(result).intValue() > 0;
    }

    /**
     * Counts sqlite_master entries of type 'table' with exactly this name. The count is 1 when the
     * table exists and 0 otherwise.
     */
    private static Boolean tableExists(final SQLiteDatabase db, final String tableName) {
        String result = "0";
        Cursor cursor = null;

        try {
            // The name is spliced directly into the SQL literal, so callers pass only fixed table
            // names from this class.
            cursor = db.rawQuery("SELECT count(*) FROM sqlite_master WHERE type='table' AND name='" + tableName + "'", null);
            if( cursor.getCount() > 0 ) {
                cursor.moveToFirst();
                result = cursor.getString(0);
            }
        }
        finally {
            if( cursor != null ) {
                cursor.close();
            }
        }

        // Same parsing as hasColumn. "0", the value kept when the query returns no rows, yields
        // false.
        return Integer.valueOf(result).intValue() > 0;
    }

    /**
     * Runs a column migration only when all three hold: the table exists, its CREATE text lacks
     * the bracketed column, and a migration object was given. For example, upgrading an install
     * whose lookVideoRecordDb lacks [videoPlayData] runs only that one migration.
     */
    private static void migrateColumn(final SQLiteDatabase db, final String tableName, final String columnName,
            final ColumnMigration migration) {
        // Without this check, a missing table would give hasColumn a false result, and the
        // migration would run against a table that does not exist.
        if( tableExists(db, tableName) ) {
            if( !hasColumn(db, tableName, columnName) ) {
                if( migration != null ) {
                    migration.migrate(db);
                }
            }
        }
    }

    /**
     * IF EXISTS makes this a no-op for tables an older install never had, so the drop lists in
     * onUpgrade work whatever tables the stored schema contains. Square brackets quote the name as
     * an identifier.
     */
    private static void dropTable(final SQLiteDatabase db, final String tableName) {
        db.execSQL("DROP TABLE IF EXISTS [" + tableName + "];");
    }

    /**
     * Not guarded by tableExists. The statement's "if not exists" alone keeps a second run
     * harmless, and since no index is created here, nothing else could clash.
     */
    private static void createGameInfoTable(final SQLiteDatabase db) {
        // The tabs and spaces between pieces are only separators to SQLite. By SQLite's
        // type-affinity rules, VARCHAR(n) gets TEXT affinity with no length limit, LONG and
        // DATETIME get NUMERIC, and INTEGER gets INTEGER. Columns marked DEFAULT ... NOT NULL
        // receive 0 when an insert omits them, and showViewType receives 1.
        db.execSQL(new StringBuffer().
                append("create table ").append("if not exists ").append("[GameInfo] ( ")
                .append("[id] \t\t\t\t\t")                            .append("INTEGER ".concat(" \t\t\t"))        .append("PRIMARY KEY AUTOINCREMENT NOT NULL").append(",")

                .append("[gameId]   \t\t\t\t")                        .append("INTEGER".concat("\t\t  \t\t"))      .append("NULL").append(",")
                .append("[gameName]   \t\t\t")                        .append("VARCHAR(50)".concat("\t\t\t"))      .append("NULL").append(",")
                .append("[foreignName]   \t\t\t")                     .append("VARCHAR(50)".concat("\t\t\t"))      .append("NULL").append(",")
                .append("[gameIconUrl]   \t\t\t")                     .append("VARCHAR(200)".concat("\t\t"))       .append("NULL").append(",")
                .append("[gameBgUrl]   \t\t\t")                       .append("VARCHAR(200)".concat("\t\t"))       .append("NULL").append(",")
                .append("[gameCategory]   \t\t")                      .append("VARCHAR(200)".concat("\t\t"))       .append("NULL").append(",")
                .append("[gameApkSize]   \t\t\t")                      .append("VARCHAR(50)".concat("\t\t\t"))       .append("NULL").append(",")
                .append("[gameDesc]   \t\t\t")                        .append("VARCHAR(200)".concat("\t\t"))       .append("NULL").append(",")
                .append("[gameServerId]   \t\t")                      .append("VARCHAR(50)".concat("\t\t\t"))      .append("NULL").append(",")
                .append("[channelId]   \t\t\t")                       .append("VARCHAR(50)".concat("\t\t\t"))      .append("NULL").append(",")
                .append("[gameApkUrl]   \t\t\t")                      .append("VARCHAR(200)".concat("\t\t"))       .append("NULL").append(",")
                .append("[gameApkVersion]   \t\t")                    .append("VARCHAR(50)".concat("\t\t\t"))      .append("NULL").append(",")
                .append("[gamedownloadNum]   \t\t")                   .append("VARCHAR(50)".concat("\t\t\t"))      .append("NULL").append(",")
                .append("[gameInstallStatus]   \t")                    .append("VARCHAR(50)".concat("\t\t\t"))      .append("NULL").append(",")
                .append("[gameLocaLApkName]   \t")                    .append("VARCHAR(50)".concat("\t\t\t"))      .append("NULL").append(",")
                .append("[gameTestDate]   \t\t")                      .append("VARCHAR(50)".concat("\t\t\t"))      .append("NULL").append(",")
                .append("[type]   \t\t\t\t")                          .append("INTEGER".concat("\t\t  \t\t"))      .append("NULL").append(",")
                .append("[reservationType]   \t\t")                   .append("INTEGER".concat("\t\t  \t\t"))      .append("DEFAULT").append("\t0 NOT NULL").append(",")
                .append("[giftStatus]   \t\t\t")                      .append("INTEGER".concat("\t\t  \t\t"))      .append("DEFAULT").append("\t0 NOT NULL").append(",")
                .append("[reservationUrl]   \t\t")                    .append("VARCHAR(200)".concat("\t\t"))       .append("NULL").append(",")

                .append("[gameFwDesc]   \t\t\t")                      .append("VARCHAR(200)".concat("\t\t"))       .append("NULL").append(",")
                .append("[startDate]\t\t\t\t")                        .append("DATETIME".concat("\t\t\t"))         .append("NULL").append(",")
                .append("[channelBindStatus]\t\t")                    .append("INTEGER".concat("\t\t  \t\t"))      .append("DEFAULT").append("\t0 NOT NULL").append(",")
                .append("[gameCategoryName]   \t")                    .append("VARCHAR(200)".concat("\t\t"))       .append("NULL").append(",")
                .append("[gameCategoryId]   \t\t")                    .append("INTEGER".concat("\t\t\t\t"))        .append("NULL").append(",")
                .append("[gameRankNum]   \t\t\t")                     .append("INTEGER".concat("\t\t\t\t"))        .append("DEFAULT").append("\t0 NOT NULL").append(",")

                .append("[showViewType]   \t\t")                      .append("INTEGER".concat("\t\t\t\t"))        .append("DEFAULT").append("\t1 NOT NULL").append(",")
                .append("[updateTime]   \t\t\t")                      .append("LONG".concat("\t\t\t\t"))           .append("null").append(",")
                .append("[downloadNum]   \t\t\t")                     .append("INTEGER".concat("\t\t\t\t"))        .append("DEFAULT").append("\t0 NOT NULL").append(",")

                .append("[categoryJson]   \t\t")                      .append("VARCHAR(200)".concat("\t\t"))       .append("NULL").append(",")
                .append("[collectionStatus]   \t")                    .append("INTEGER".concat("\t\t\t\t"))        .append("DEFAULT").append("\t0 NOT NULL").append(",")
                .append("[jsonContent]   \t\t\t")                     .append("VARCHAR(500)".concat("\t\t"))       .append("NULL").append(",")
                .append("[videoInfoJson]   \t\t")                     .append("VARCHAR(1000)".concat("\t\t"))       .append("NULL").append(",")
                .append("[frameRequire]   \t\t")                      .append("VARCHAR(50)".concat("\t\t\t"))      .append("NULL").append(",")
                .append("[networkRequire]   \t\t")                    .append("VARCHAR(50)".concat("\t\t\t"))      .append("NULL").append(",")
                .append("[networkRequireStatus]   ")                  .append("INTEGER".concat("\t\t\t\t"))        .append("NULL")
                .append(");")
                .toString());

    }

    /**
     * Guarded by tableExists because the CREATE INDEX below has no "if not exists". On a second
     * run against an existing table, that statement would fail with a duplicate index name.
     */
    private static void createUserActionTrackerTable(final SQLiteDatabase db) {
        // When the table is present, neither the table nor its index is touched, so the guard
        // makes this method safe to call again.
        if( !tableExists(db, "user_action_tracker") ) {
            db.execSQL(new StringBuffer().
                    append("create table ").append("if not exists ").append("[user_action_tracker] ( ")
                    .append("[id] \t\t\t\t")    .append("INTEGER ".concat(" \t\t"))    .append("PRIMARY KEY AUTOINCREMENT NOT NULL")     .append("\t\t\t\t,")

                    .append("[adate] \t\t\t\t") .append("DATETIME".concat("\t\t"))     .append("DEFAULT (datetime('now','localtime'))").append(" NOT NULL\t,")
                    .append("[userid]   \t\t\t").append("INTEGER".concat("\t\t  \t")) .append("NULL").append(",")
                    .append("[action_id]  \t\t").append("INTEGER".concat("\t\t  \t")) .append("NULL").append(",")
                    .append("[user_device_uuid] \t").append("VARCHAR(200)".concat("  \t")).append("NULL").append(",")
                    .append("[a] \t\t\t\t\t").append("VARCHAR(200)".concat("  \t"))   .append("NULL").append(",")
                    .append("[b] \t\t\t\t\t").append("VARCHAR(200)".concat("  \t"))   .append("NULL")

                    .append(");")

                    .toString());

            // userid index, built in the same guarded step as the table. After dropTable the index
            // is gone too, so rebuilding recreates both.
            db.execSQL("CREATE INDEX [user_action_tracker_userid] on [user_action_tracker] ([userid] asc );");
        }
    }

    /**
     * Same guard pattern as user_action_tracker, because the assortId index below is created
     * without "if not exists". adate is filled with local time at insert.
     */
    private static void createSearchAssortTable(final SQLiteDatabase db) {
        if( !tableExists(db, "searchAssort") ) {
            db.execSQL(new StringBuffer().
                    append("create table ").append("if not exists ").append("[searchAssort] ( ")
                    .append("[id] \t\t\t\t   \t")                         .append("INTEGER ".concat(" \t\t")) .append("PRIMARY KEY AUTOINCREMENT NOT NULL").append(",")

                    .append("[assortId]\t\t\t\t")                         .append("VARCHAR(200)".concat("\t")).append(",")
                    .append("[assortName]\t\t\t\t")                       .append("VARCHAR(200)".concat("\t")).append(",")
                    .append("[adate] \t\t\t\t\t")                         .append("DATETIME".concat("\t\t")).append("DEFAULT (datetime('now','localtime')) NOT NULL").append(",")
                    .append("[assortHeadUrl]         \t")                 .append("Text") .append(");")
                    .toString());
            // This index name must not be reused elsewhere in the schema, since SQLite index names
            // share one namespace per database.
            db.execSQL("CREATE INDEX [assortId_keyword] on [searchAssort] ([assortId] asc );");
        }
    }

    /**
     * Guarded by tableExists because the four CREATE INDEX statements below lack "if not exists".
     * osType gets its DEFAULT 2 NOT NULL through concat, so an insert that omits it stores 2. The
     * other VARCHAR columns are nullable.
     */
    private static void createStatisticsTable(final SQLiteDatabase db) {
        if( !tableExists(db, "Statistics") ) {
            db.execSQL(new StringBuffer().
                    append("create table ").append("if not exists ").append("[Statistics] ( ")
                    .append("[id] \t\t\t\t\t").append("INTEGER ".concat(" \t\t")).append("PRIMARY KEY AUTOINCREMENT NOT NULL").append("\t\t\t\t\t")                                                .append(",")
                    .append("[adate] \t\t\t\t\t").append("DATETIME".concat("\t\t")).append("DEFAULT (datetime('now','localtime'))").append(" NOT NULL\t\t").                                       append(",")
                    .append("[time]\t\t\t\t\t").append("VARCHAR(50)".concat("\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t"))                                                                               .append(",")
                    .append("[regditTime] \t\t\t").append("VARCHAR(50)".concat("  \t\t\t\t\t\t\t\t\t\t\t\t\t\t"))                                                                               .append(",")
                    .append("[userLevel] \t\t\t\t").append("VARCHAR(10)".concat("  \t\t\t\t\t\t\t\t\t\t\t\t\t\t"))                                                                               .append(",")
                    .append("[DID] \t\t\t\t\t").append("VARCHAR(100)".concat("  \t\t\t\t\t\t\t\t\t\t\t\t\t\t"))                                                                               .append(",")

                    .append("[equipmentId] \t\t\t").append("VARCHAR(50)".concat("  \t\t\t\t\t\t\t\t\t\t\t\t\t\t"))                                                                               .append(",")
                    .append("[userId] \t\t\t\t").append("VARCHAR(50)".concat("  \t\t\t\t\t\t\t\t\t\t\t\t\t\t"))                                                                               .append(",")
                    .append("[osType] \t\t\t\t").append("VARCHAR(20)".concat("  \t").concat("DEFAULT 2 NOT NULL"))                                                                         .append("\t\t\t\t\t\t\t\t\t").append(",")
                    .append("[osVersion] \t\t\t\t").append("VARCHAR(20)".concat("  \t\t\t\t\t\t\t\t\t\t\t\t\t\t"))                                                                            .append(",")
                    .append("[actionId] \t\t\t\t").append("VARCHAR(20)".concat("  \t\t\t\t\t\t\t\t\t\t\t\t\t\t"))                                                                              .append(",")
                    .append("[pageId] \t\t\t\t").append("VARCHAR(20)".concat("  \t\t\t\t\t\t\t\t\t\t\t\t\t\t"))                                                                               .append(",")
                    .append("[h5Id] \t\t\t\t\t").append("VARCHAR(100)".concat("  \t\t\t\t\t\t\t\t\t\t\t\t\t\t"))                                                                              .append(",")
                    .append("[actionObjective] \t\t").append("VARCHAR(50)".concat("  \t\t\t\t\t\t\t\t\t\t\t\t\t\t"))                                                                             .append(",")
                    .append("[actionResult] \t\t\t").append("VARCHAR(100)".concat("  \t\t\t\t\t\t\t\t\t\t\t\t\t\t"))                                                                             .append(",")
                    .append("[appVersion] \t\t\t").append("VARCHAR(20)".concat("  \t\t\t\t\t\t\t\t\t\t\t\t\t\t"))                                                                              .append(",")
                    .append("[appChannelId] \t\t\t").append("VARCHAR(20)".concat("  \t\t\t\t\t\t\t\t\t\t\t\t\t\t"))                                                                            .append(",")
                    .append("[netType] \t\t\t\t").append("VARCHAR(10)".concat("  \t\t\t\t\t\t\t\t\t\t\t\t\t\t"))                                                                               .append(",")
                    .append("[phoneNum] \t\t\t\t").append("VARCHAR(20)".concat("  \t\t\t\t\t\t\t\t\t\t\t\t\t\t"))                                                                              .append(",")
                    .append("[fiveMao] \t\t\t\t").append("VARCHAR(10)".concat("\t\t\t  \t  \t\t\t\t\t\t\t\t\t\t\t"))                                                                        .append(",")

                    .append("[IMEI] \t\t\t\t\t").append("VARCHAR(50)".concat("  \t\t\t\t\t\t\t\t\t\t\t\t\t\t"))                                                                              .append(",")
                    .append("[Mac] \t\t\t\t\t").append("VARCHAR(30)".concat("  \t\t\t\t\t\t\t\t\t\t\t\t\t\t"))                                                                               .append(",")

                    .append("[team_track] \t\t\t").append("VARCHAR(50)".concat("  \t\t\t\t\t\t\t\t\t\t\t\t\t\t"))                                                                              .append(",")
                    .append("[subPage] \t\t\t\t").append("VARCHAR(10)".concat("  \t\t\t\t\t\t\t\t\t\t\t\t\t\t"))                                                                               .append(",")
                    .append("[subAction] \t\t\t\t").append("VARCHAR(10)".concat("  \t\t\t\t\t\t\t\t\t\t\t\t\t\t"))
                    .append(");")
                    .toString());

            //Statistics表索引
            db.execSQL("CREATE INDEX [time_Statistics] \t\t\t\t\ton [Statistics] ([time]"     .concat("\t\t \t\t\t").concat("asc" + ");"));
            // These indexes cover time, regditTime, userLevel and appVersion. Like the table, they
            // are built only when the guard finds the table missing, so the whole set is created
            // together or not at all.
            db.execSQL("CREATE INDEX [regditTime_Statistics] \t\t\t\t\ton [Statistics] ([regditTime]".concat("\t\t \t\t").concat("asc" + ");"));
            db.execSQL("CREATE INDEX [userLevel_Statistics] \t\t\t\t\t\ton [Statistics] ([userLevel]".concat("\t\t\t\t").concat("asc" + ");"));
            db.execSQL("CREATE INDEX [appVersion_Statistics] \t\t\t\t\ton [Statistics] ([appVersion]".concat("\t\t \t\t").concat("asc" + ");"));
        }
    }

    /**
     * No tableExists guard and no index, so "if not exists" alone keeps repeated calls harmless.
     * Unlike Statistics, there is no adate column, so rows carry only the times the caller
     * supplies.
     */
    private static void createNewStatisticsTable(final SQLiteDatabase db) {

        db.execSQL(new StringBuffer().
                append("create table ").append("if not exists ").append("[newStatistics] ( ")
                .append("[id] INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ").append(",")
                .append("[userId] VARCHAR(50)")                                            .append(",")
                .append("[appChannelId] VARCHAR(20)")                                      .append(",")
                .append("[teamTrack] VARCHAR(20)")                                         .append(",")
                .append("[did] VARCHAR(100)")                                              .append(",")
                .append("[time] VARCHAR(50)")                                              .append(",")
                .append("[startTime] VARCHAR(50)")                                         .append(",")
                .append("[endTime] VARCHAR(50)")                                           .append(",")
                .append("[type] VARCHAR(10)")                                              .append(",")
                .append("[device_ip] VARCHAR(50)")                                         .append(",")
                .append("[network_type] VARCHAR(10)")
                .append(")")
                .toString());
    }

    /**
     * downloadId and url are required. isUpdate, totalSize, completeSize and status default to 0
     * and are NOT NULL, so a fresh row starts at zero progress unless the insert says otherwise.
     */
    private static void createDownloadInfoTable(final SQLiteDatabase db) {
        db.execSQL(new StringBuffer()
                .append("create ")
                .append("table ")
                .append("if not exists ")
                .append("[DownloadInfo] ( ")
                .append("[id] INTEGER PRIMARY KEY AUTOINCREMENT, ")
                .append("[adate] DATETIME DEFAULT (datetime('now','localtime')) NOT NULL, ")
                .append("[downloadId] VARCHAR(50) NOT NULL, ")
                .append("[url] Text NOT NULL, ")
                .append("[packageName] Text, ")
                .append("[localPath] Text, ")
                .append("[isUpdate] INTEGER  DEFAULT 0 NOT NULL, ")
                .append("[jsonContent] Text, ")
                .append("[totalSize] INTEGER DEFAULT 0 NOT NULL, ")
                .append("[completeSize] INTEGER DEFAULT 0 NOT NULL, ")
                .append("[status] INTEGER  DEFAULT 0 NOT NULL )")
                .toString());
    }

    /**
     * Unlike DownloadInfo, downloadId here is nullable, while threadId and url are required.
     * startPos, endPos and completeSize all default to 0.
     */
    private static void createThreadLoadInfoTable(final SQLiteDatabase db) {
        db.execSQL(new StringBuffer()
                .append("create ")
                .append("table ")
                .append("if not exists ")
                .append("[ThreadLoadInfo] ( ")
                .append("[id] INTEGER PRIMARY KEY AUTOINCREMENT, ")
                .append("[adate] DATETIME DEFAULT (datetime('now','localtime')) NOT NULL, ")
                .append("[downloadId] VARCHAR(50) , ")
                .append("[threadId] VARCHAR(50) NOT NULL, ")
                .append("[url] Text NOT NULL, ")
                .append("[startPos] INTEGER DEFAULT 0 NOT NULL, ")
                .append("[endPos] INTEGER DEFAULT 0 NOT NULL, ")
                .append("[completeSize] INTEGER  DEFAULT 0 NOT NULL )")
                .toString());
    }

    /**
     * Guarded by tableExists because the two CREATE INDEX statements below have no "if not
     * exists". LARGEINT gets INTEGER affinity. installedStatus defaults to the text '0', while
     * downloadNum, giftNum, bindStatus and gameOrderType default to 0.
     */
    private static void createGameDetailTable(final SQLiteDatabase db) {
        if( !tableExists(db, "game_detail") ) {
            db.execSQL(new StringBuffer().
                    append("create table ").append("if not exists ").append("[game_detail] ( ")
                    .append("[id] \t\t\t\t\t").append("INTEGER ".concat(" \t\t")).append("PRIMARY KEY AUTOINCREMENT NOT NULL").append("\t\t\t\t\t")                                              .append(",")
                    .append("[adate] \t\t\t\t\t").append("DATETIME".concat("\t\t")).append("DEFAULT (datetime('now','localtime'))").append(" NOT NULL\t\t")                                         .append(",")
                    .append("[userId]\t\t\t\t\t").append("LARGEINT".concat("\t\t")).append("DEFAULT 0 NOT NULL").append("\t\t\t\t\t\t\t\t\t")                                                                .append(",")
                    .append("[gameId]\t\t\t\t\t").append("VARCHAR(30)".concat("  \t")).append("NULL").append("\t\t\t\t\t\t\t\t\t\t\t\t")                                                                .append(",")
                    .append("[background] \t\t\t").append("VARCHAR(200)".concat("\t")).append("NULL").append("\t\t\t\t\t\t\t\t\t\t\t\t")                                                                .append(",")
                    .append("[icon] \t\t\t\t\t").append("VARCHAR(200)".concat("\t")).append("NULL").append("\t\t\t\t\t\t\t\t\t\t\t\t")                                                                .append(",")
                    .append("[name] \t\t\t\t\t").append("VARCHAR(50)".concat("\t  \t")).append("NULL").append("\t\t\t\t\t\t\t\t\t\t\t\t")                                                                .append(",")
                    .append("[description]\t\t\t").append("VARCHAR(200)".concat("\t")).append("NULL").append("\t\t\t\t\t\t\t\t\t\t\t\t")                                                                .append(",")
                    .append("[downloadNum]\t\t\t").append("VARCHAR(20)".concat("  \t")).append("DEFAULT 0 NOT NULL").append("\t\t\t\t\t\t\t\t\t")                                                        .append(",")
                    .append("[apkSize]\t\t\t\t").append("VARCHAR(20)".concat("  \t")).append("NULL").append("\t\t\t\t\t\t\t\t\t\t\t\t")                                                                .append(",")
                    .append("[serverId] \t\t\t\t").append("VARCHAR(20)".concat("\t  \t")).append("NULL").append("\t\t\t\t\t\t\t\t\t\t\t\t")                                                                .append(",")
                    .append("[groupId] \t\t\t\t").append("VARCHAR(30)".concat("\t  \t")).append("NULL").append("\t\t\t\t\t\t\t\t\t\t\t\t")                                                                .append(",")
                    .append("[installedStatus]\t\t").append("VARCHAR(50)".concat("\t  \t")).append("DEFAULT\t'0' NOT NULL").append("\t\t\t\t\t\t\t\t")                                                 .append(",")
                    .append("[installedPackname] \t\t").append("VARCHAR(50)".concat("\t  \t")).append("NULL").append("\t\t\t   \t\t\t\t\t\t\t\t\t")                                                        .append(",")
                    .append("[downloadUrl] \t\t\t").append("VARCHAR(200)".concat("\t")).append("NULL").append("\t\t\t\t\t\t\t\t\t\t\t\t")                                                               .append(",")
                    .append("[category] \t\t\t\t").append("VARCHAR(20)".concat("\t\t")).append("NULL").append("\t\t\t\t\t\t\t\t\t\t\t\t")                                                              .append(",")
                    .append("[version] \t\t\t\t").append("VARCHAR(20)".concat("\t\t")).append("NULL").append("\t\t\t\t\t\t\t\t\t\t\t\t")                                                                .append(",")
                    .append("[sortId] \t\t\t\t").append("VARCHAR(20)".concat("\t\t")).append("NULL").append("\t\t\t\t\t\t\t\t\t\t\t\t")                                                                .append(",")
                    .append("[giftJSONArray]\t\t\t").append("TEXT".concat("\t\t  \t")).append("NULL").append("\t\t\t\t\t\t\t\t\t\t\t\t")                                                                .append(",")
                    .append("[summaryTxt] \t\t\t").append("VARCHAR(200)".concat("\t")).append("NULL").append("\t\t\t   \t\t\t\t\t\t\t\t\t")                                                               .append(",")
                    .append("[summaryPics]\t \t\t").append("TEXT".concat("\t\t\t")).append("NULL").append("\t\t\t   \t\t\t\t\t\t\t\t\t")                                                              .append(",")
                    .append("[newsJSONArray]\t\t\t").append("TEXT".concat("\t\t  \t")).append("NULL").append("\t\t\t\t\t\t\t\t\t\t\t\t")                                                                .append(",")
                    .append("[giftNum]\t\t\t\t").append("VARCHAR(20)".concat("  \t")).append("DEFAULT 0 NOT NULL").append("\t\t\t\t\t\t\t\t\t")                                                        .append(",")
                    .append("[bindStatus]\t\t\t\t").append("VARCHAR(20)".concat("  \t")).append("DEFAULT 0 NOT NULL").append("\t\t\t\t\t\t\t\t\t")                                                        .append(",")
                    .append("[gameOrderType]\t\t\t").append("VARCHAR(20)".concat("  \t")).append("DEFAULT 0 NOT NULL").append("\t\t\t\t\t\t\t\t\t")                                                        .append(",")
                    .append("[gameOrderUrl] \t\t\t").append("VARCHAR(200)".concat("\t")).append("NULL").append("\t\t\t\t\t\t\t\t\t\t\t\t")                                                               .append(",")
                    .append("[gameInfoJSONArray]\t\t").append("TEXT".concat("\t\t  \t")).append("NULL").append("\t\t\t\t\t\t\t\t\t\t\t\t")                                                                .append(",")
                    .append("[gameTagJsonArray]\t\t").append("TEXT".concat("\t\t  \t")).append("NULL").append("\t\t\t\t\t\t\t\t\t\t\t\t")                                                                .append(",")
                    .append("[summaryImgWHs]\t\t\t").append("TEXT".concat("\t\t  \t")).append("NULL").append("\t\t\t\t\t\t\t\t\t\t\t\t")
                    .append(");")
                    .toString()
            );

            // Indexes on userId and id are built only in the same guarded step as the table, so
            // each name exists at most once.
            db.execSQL("CREATE INDEX [userId_game_detail] \t\t\t\t\ton [game_detail] ([userId]".concat(" ").concat("asc" + ");"));
            db.execSQL("CREATE INDEX [id_game_detail] \t\t\t\t\t\t\t\ton [game_detail] ([id]"    .concat(" ").concat("asc" + ");"));

        }
    }

    /**
     * Column names are left unbracketed, which is fine because none is a reserved word. A bare
     * VARCHAR still gets TEXT affinity.
     */
    private static void createHomePageConfigTable(final SQLiteDatabase db) {
        db.execSQL(new StringBuffer().
                append("create table ").append("if not exists ").append("[home_page_config] ( ")
                .append("id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL").append(",")
                .append("name  VARCHAR(30) ")                                          .append(",")
                .append("type  INTEGER ")                                              .append(",")
                .append("goto_url  VARCHAR")                                           .append(", ")
                .append("icon  VARCHAR ")
                .append(")").toString());
    }

    /**
     * The same three-column layout as historyKeyDb. keyword is NOT NULL, and adate records the
     * local insert time.
     */
    private static void createSensitiveWordsTable(final SQLiteDatabase db) {
        db.execSQL(new StringBuffer().
                append("create table ").append("if not exists ").append("[sensitive_words] ( ")
                .append("[id] \t\t\t\t").append("INTEGER ".concat(" \t\t")).append("PRIMARY KEY AUTOINCREMENT \t\t\t\t")      .append("NOT NULL")     .append(",")
                .append("[adate] \t\t\t\t").append("DATETIME".concat("\t\t")).append("DEFAULT (datetime('now','localtime')) \t").append("NOT NULL")     .append(",")
                .append("[keyword] \t\t    ").append("VARCHAR(200)".concat("  \t")).append("NOT NULL")
                .append(");")
                .toString());
    }

    /**
     * Not guarded. "if not exists" keeps repeated calls from createAllTables and onUpgrade
     * harmless. type and messageType default to 0 and may not be NULL. imgId, imgUrl, gotoUrl and
     * title are optional.
     */
    private static void createFindPhotoCacheTable(final SQLiteDatabase db) {
        db.execSQL(new StringBuffer().
                append("create table ").append("if not exists ").append("[findPhotoCache] ( ")
                .append("[id] \t\t\t\t   \t")                         .append("INTEGER ".concat(" \t\t")).append("PRIMARY KEY AUTOINCREMENT NOT NULL").append(",")
                .append("[imgId]\t\t\t\t\t")                           .append("VARCHAR(200)".concat("\t")).append(",")
                .append("[imgUrl]\t\t\t\t\t")                          .append("text".concat("\t"))        .append(",")
                .append("[gotoUrl]\t\t\t    ")                         .append("text".concat("\t"))        .append(",")
                .append("[title]\t\t\t\t    ")                         .append("text".concat("\t"))        .append(",")
                .append("[type]                   ")                    .append("INTEGER ".concat(" \t\t")).append("DEFAULT").append("\t0 NOT NULL").append("\t        , ")
                .append("[messageType]            ")                    .append("INTEGER ".concat(" \t\t")).append("DEFAULT").append("\t0 NOT NULL").append("\t        , ")
                .append("[adate] \t\t\t\t\t")                         .append("DATETIME".concat("\t\t"))  .append("DEFAULT (datetime('now','localtime')) NOT NULL")
                .append(");")
                .toString());
    }

    /**
     * onUpgrade and createAllTables both reach this builder. "if not exists" makes every call
     * after the first a no-op.
     */
    private static void createHistoryKeyTable(final SQLiteDatabase db) {
        db.execSQL(new StringBuffer().
                append("create table ").append("if not exists ").append("[historyKeyDb] ( ")
                .append("[id] \t\t\t\t").append("INTEGER ".concat(" \t\t")).append("PRIMARY KEY AUTOINCREMENT \t\t\t\t")      .append("NOT NULL")     .append(",")
                .append("[adate] \t\t\t\t").append("DATETIME".concat("\t\t")).append("DEFAULT (datetime('now','localtime')) \t").append("NOT NULL")     .append(",")
                .append("[keyword] \t\t    ").append("VARCHAR(200)".concat("  \t")).append("NOT NULL")
                .append(");")
                .toString());
    }

    /**
     * The six nullable columns handled by onUpgrade's migrateColumn calls are part of this
     * statement. A newly created table therefore needs no migration, and hasColumn finds each of
     * them in the stored CREATE text.
     */
    private static void createLookVideoRecordTable(final SQLiteDatabase db) {

        // gameId, videoId, title, videoBackgroundUrl and videoWH are NOT NULL, so inserts must
        // supply them. The appended empty strings give the name columns no constraint, and the
        // numeric counters default to 0.
        db.execSQL(new StringBuffer().
                append("create table ").append("if not exists ").append("[lookVideoRecordDb] ( ")
                .append("[id] \t\t\t\t").append("INTEGER ".concat(" \t\t")).append("PRIMARY KEY AUTOINCREMENT \t\t\t\t")      .append("NOT NULL")     .append(",")
                .append("[adate] \t\t\t\t").append("DATETIME".concat("\t\t")).append("DEFAULT (datetime('now','localtime')) \t").append("NOT NULL")     .append(",")
                .append("[gameId] \t\t    ").append("VARCHAR(200)".concat("  \t")).append("NOT NULL")     .append(",")
                .append("[videoId] \t\t    ").append("VARCHAR(200)".concat("  \t")).append("NOT NULL")     .append(",")
                .append("[title] \t\t    \t").append("text".concat(" \t")).append("NOT NULL")     .append(",")
                .append("[videoBackgroundUrl] ").append("text".concat(" \t")).append("NOT NULL")     .append(",")
                .append("[videoPlayNum] \t\t").append("LARGEINT".concat(" \t")).append("DEFAULT 0")     .append(",")
                .append("[videoTime] \t\t").append("LARGEINT".concat(" \t")).append("DEFAULT 0")     .append(",")
                .append("[videoType] \t\t").append("INTEGER".concat(" \t")).append("DEFAULT 0")     .append(",")
                .append("[videoWH] \t\t    ").append("VARCHAR(200)".concat("  \t")).append("NOT NULL")     .append(",")
                .append("[gameName] \t\t    ").append("VARCHAR(200)".concat("  \t")).append("")     .append(",")
                .append("[shortGameName] \t\t    ").append("VARCHAR(200)".concat("  \t")).append("")     .append(",")
                .append("[userUpName] \t\t").append("VARCHAR(200)".concat("  \t")).append("")     .append(",")
                .append("[lookUserId] \t\t").append("VARCHAR(200)".concat("  \t")).append("")     .append(",")
                .append("[videoPlayTime] \t\t").append("LARGEINT".concat(" \t")).append("DEFAULT 0")     .append(",")
                .append("[videoPlayData] \t\t").append("LARGEINT".concat(" \t")).append("DEFAULT 0")     .append(",")
                .append("[collectionStatus] \t").append("INTEGER".concat(" \t")).append("DEFAULT 0")
                .append(");")
                .toString());

    }

    /** 用户信息表 */
    private static void createUserInfoTable(final SQLiteDatabase db) {
        // Guarded because the index below lacks "if not exists". An existing table is left
        // untouched, including in onUpgrade's else branch, which does not drop it.
        if( !tableExists(db, "userInfoDb") ) {
            db.execSQL(new StringBuffer().
                    append("create table ").append("if not exists ").append("[userInfoDb] ( ")
                    .append("[id] \t\t\t\t")           .append("INTEGER ".concat(" \t\t")).append("PRIMARY KEY AUTOINCREMENT \t\t\t\t").append("NOT NULL").append(",")
                    .append("[userId] \t\t    ")        .append("VARCHAR(200)".concat("  \t"))                                             .append("NOT NULL").append(",")
                    .append("[headSmallUrl] \t\t")     .append("TEXT ".concat(" \t\t\t"))                                                  .append("NOT NULL").append(",")
                    .append("[nickname] \t\t    ")     .append("VARCHAR(200)".concat(" \t"))                                              .append("NOT NULL").append(",")
                    .append("[signature] \t\t\t")      .append("VARCHAR(200)".concat(" \t"))                                                  .append(",")
                    .append("[introduction] \t\t")     .append("TEXT".concat(" \t"))                                                          .append(",")
                    .append("[gender] \t\t\t").append("VARCHAR(10)".concat(" ")).append("DEFAULT 0").append(",")
                    .append("[userType] \t\t\t").append("INTEGER".concat(" \t")).append("DEFAULT 0")  .append(",")
                    .append("[collectionSum] \t\t").append("INTEGER  ".concat("\t")).append("DEFAULT 0").append(",")
                    .append("[attentionSum] \t\t").append("INTEGER".concat(" \t")).append("DEFAULT 0")     .append(",")
                    .append("[isAuthent] \t\t\t").append("INTEGER".concat(" \t")).append("DEFAULT 0")     .append(",")
                    .append("[autentContent] \t\t").append("VARCHAR(200)").append("          ")     .append(",")
                    .append("[fansNumber] \t\t").append("INTEGER".concat(" \t")).append("DEFAULT 0")     .append(",")
                    .append("[playerNumber] \t\t").append("INTEGER".concat(" \t")).append("DEFAULT 0")     .append(",")
                    .append("[adate] \t\t\t\t").append("DATETIME".concat("\t")).append("DEFAULT (datetime('now','localtime'))")
                    .append(");")
                    .toString());

            // The index takes the name [userId], the same text as the column. That works because
            // index names live in the schema namespace, not among column names.
            db.execSQL(new StringBuffer().append("CREATE INDEX [userId] on [userInfoDb] ([userId] asc );").toString());
        }
    }

    /**
     * notifyId, senderId, senderNickname and senderAvatar are required, and notifyTime defaults to
     * 0 NOT NULL. The audio durations and saveType default to 0 but stay nullable. Not guarded,
     * relying on "if not exists".
     */
    private static void createMessageNotifyCenterTable(final SQLiteDatabase db) {

        db.execSQL(new StringBuffer().
                append("create table ").append("if not exists ").append("[messageNotifyCenterDb] ( ")

                .append("[id] \t\t\t\t")           .append("INTEGER ".concat(" \t\t")).append("PRIMARY KEY AUTOINCREMENT \t\t\t\t").append("NOT NULL")     .append(",")
                .append("[notifyId] \t\t\t").append("VARCHAR(200)".concat("  \t")).append("NOT NULL").append(",")
                .append("[notifyTime] \t\t").append("LARGEINT".concat("\t\t"))    .append("DEFAULT\t0").append(" NOT NULL").append(",")
                .append("[notifyIdx]   ")  .append("TEXT")                                  .append(",")
                .append("[notifyType] \t\t").append("VARCHAR(200)".concat(" \t"))          .append(",")
                .append("[notifyCategory]  \t").append("VARCHAR(200)".concat(""))          .append(",")
                .append("[userId] \t\t    ").append("TEXT ".concat(" \t"))                  .append(",")
                .append("[senderId] \t\t    ").append("TEXT ".concat(" \t"))                .append("NOT NULL").append(",")
                .append("[senderNickname] \t").append("VARCHAR(200)".concat("  \t"))        .append("NOT NULL").append(",")
                .append("[senderAvatar] \t\t").append("VARCHAR(200)".concat("  \t"))        .append("NOT NULL").append(",")
                .append("[senderFlag] \t\t").append("VARCHAR(20)".concat("  \t"))           .append(",")
                .append("[contentPrefix] ").append("TEXT")                                  .append(",")
                .append("[contentText] \t\t").append("TEXT".concat(" \t"))                  .append(",")
                .append("[contentEmojiId]    ").append("VARCHAR(100)")                      .append(",")
                .append("[contentImgs] ") .append("TEXT")                                    .append(",")
                .append("[contentImgsRatios] ").append("TEXT")                              .append(",")
                .append("[contentAudioUrl]  ").append("TEXT")                               .append(",")
                .append("[contentAudioTime]  ").append("LARGEINT".concat("\t\t"))  .append("DEFAULT\t0").append(",")
                .append("[contentHostId]    ").append("VARCHAR(100)")                        .append(",")

                .append("[arrayConent] ").append("TEXT")                                     .append(",")
                .append("[replyId]    ").append("TEXT")                                           .append(",")
                .append("[postId]    ").append("TEXT")                                           .append(",")
                .append("[postText]    ").append("TEXT")                                           .append(",")
                .append("[postImgs]    ").append("TEXT")                                           .append(",")
                .append("[postHostId]    ").append("VARCHAR(100)")                                 .append(",")
                .append("[postEmojiId] ").append("VARCHAR(100)")                            .append(",")
                .append("[postAudioUrl] ").append("TEXT")                                    .append(",")
                .append("[postAudioTime]  ").append("LARGEINT".concat("\t\t"))       .append("DEFAULT\t0").append(",")
                .append("[notifyStatus]     ").append("VARCHAR(20)")                            .append(",")
                .append("[saveType]  ").append("LARGEINT".concat("\t\t"))          .append("DEFAULT\t0").append(",")

                .append("[adate] \t\t\t\t").append("DATETIME".concat("\t")).append("DEFAULT (datetime('now','localtime'))")

                .append(");")
                .toString());
    }

    /**
     * Small table keyed by notifyIdex, notifyType and userId, with adate set to local insert time.
     * All data columns are optional.
     */
    private static void createNotifyTipsTable(final SQLiteDatabase db) {
        db.execSQL(new StringBuffer().
                append("create table ").append("if not exists ").append("[notifyTipsDb] ( ")
                .append("[id] \t\t\t\t")           .append("INTEGER ".concat(" \t\t")).append("PRIMARY KEY AUTOINCREMENT \t\t\t\t").append("NOT NULL")     .append(",")
                .append("[notifyIdex] ")    .append("TEXT")                                                                                                             .append(",")
                .append("[notifyType] \t\t").append("VARCHAR(200)".concat(" \t"))                                                                                            .append(",")
                .append("[userId] ").append("TEXT")                                                                                                                      .append(",")
                .append("[adate] \t\t\t\t").append("DATETIME".concat("\t")).append("DEFAULT (datetime('now','localtime'))")
                .append(");")
                .toString());
    }

    /**
     * videoId and uuid are the only required data columns. In SQLite, the type name Integer gives
     * INTEGER affinity regardless of case, and LONG on serverTime gives NUMERIC affinity.
     */
    private static void createVideoCommentInfoTable(final SQLiteDatabase db) {
        db.execSQL(new StringBuffer()
                .append("create ")                                      .append("table ").append("if not exists ")     .append("[VideoCommentInfo] ( ")
                .append("[id] \t\t\t\t\t").append("INTEGER ".concat(" \t\t\t"))        .append("PRIMARY KEY AUTOINCREMENT").append(" ").append("NOT NULL").append(",")
                .append("[adate] \t\t\t\t    ").append("DATETIME\t\t    ").append("DEFAULT (datetime('now','localtime')) \t").append("NOT NULL")      .append(",")
                .append("[uperId]   \t\t\t\t")                        .append("VARCHAR(50)".concat("\t\t  \t"))     .append("NULL")     .append(",")
                .append("[currentUserId]   \t\t")                      .append("VARCHAR(50)".concat("\t\t  \t"))     .append("NULL")     .append(",")
                .append("[videoId]   \t\t\t\t")                          .append("VARCHAR(50)".concat("\t\t\t"))      .append("NOT NULL")     .append(",")
                .append("[gameId]   \t\t\t\t")                         .append("VARCHAR(50)".concat("\t\t\t"))      .append("NULL")     .append(",")
                .append("[uuid]   \t\t\t\t")                          .append("VARCHAR(50)".concat("\t\t\t"))      .append("NOT NULL")     .append(",")
                .append("[sendUserId]   \t\t\t")                          .append("VARCHAR(50)".concat("\t\t\t"))      .append("NULL")     .append(",")
                .append("[serverHostId]   \t\t")                          .append("VARCHAR(50)".concat("\t\t\t"))      .append("NULL")     .append(",")
                .append("[messageText]   \t\t\t")                          .append("VARCHAR(200)".concat("\t\t"))      .append("NULL")     .append(",")
                .append("[messageType]   \t\t\t")                          .append("Integer".concat("\t\t\t\t"))      .append("NULL")     .append(",")
                .append("[contentType]   \t\t\t")                          .append("Integer".concat("\t\t\t\t"))      .append("NULL")     .append(",")
                .append("[serverTime]   \t\t\t")                          .append("LONG".concat("\t\t\t\t"))      .append("NULL")     .append(",")
                .append("[likeNum]   \t\t\t\t")                          .append("Integer".concat("\t\t\t\t"))      .append("NULL")     .append(",")
                .append("[unlikeNum]   \t\t\t")                          .append("Integer".concat("\t\t\t\t"))      .append("NULL")     .append(",")
                .append("[replyNum]   \t\t\t")                          .append("Integer".concat("\t\t\t\t"))      .append("NULL")     .append(",")
                .append("[myLikeStatus]   \t\t")                          .append("Integer".concat("\t\t\t\t"))      .append("NULL")     .append(",")
                .append("[commentId]   \t\t\t")                          .append("VARCHAR(50)".concat("\t\t\t"))      .append("NULL")     .append(",")
                .append("[jsonContent]   \t\t\t")                .append("VARCHAR(500)".concat("\t\t"))  .append("NULL")
                .append(");")
                .toString());
    }

    /**
     * orderPrice and orderUuid are required; the tab in "NOT\tNULL" is ordinary whitespace to
     * SQLite. orderStatus defaults to 0, and adate records local insert time.
     */
    private static void createPayDetailInfoTable(final SQLiteDatabase db) {
        db.execSQL(new StringBuffer().
                append("create table ").append("if not exists ").append("[payDetailInfoDb] ( ")
                .append("[id] \t\t\t\t\t").append("INTEGER ".concat(" \t\t\t")).append("PRIMARY KEY AUTOINCREMENT NOT NULL").append(",")
                .append("[orderName]   \t\t\t")                          .append("TEXT".concat("\t\t  \t"))      .append("NULL").append(",")
                .append("[orderDescription]   \t")                          .append("TEXT".concat("\t\t  \t"))      .append("NULL").append(",")
                .append("[orderPrice]   \t\t\t")                          .append("TEXT".concat("\t\t\t"))  .append("NOT NULL")     .append(",")
                .append("[gudaCoin]   \t\t\t")                          .append("TEXT".concat("\t\t    "))  .append("NULL")     .append(",")
                .append("[payId]   \t\t\t\t")                .append("VARCHAR(200)".concat("\t"))  .append("NULL")     .append(",")
                .append("[orderUuid]   \t\t\t")                .append("TEXT".concat("\t\t\t"))  .append("NOT\tNULL")     .append(",")
                .append("[orderPayType]   \t\t")                .append("VARCHAR(50)".concat("\t\t"))  .append("NULL")     .append(",")
                .append("[orderTime]   \t\t\t")                .append("TEXT".concat("\t\t"))  .append("NULL")     .append(",")
                .append("[orderStatus]   \t\t\t")                .append("TEXT".concat("\t\t"))  .append("DEFAULT 0")     .append(",")
                .append("[adate] \t\t\t\t    ").append("DATETIME\t\t    ").append("DEFAULT (datetime('now','localtime')) \t").append("NOT NULL")     .append(",")
                .append("[orderUserId]           ").append("TEXT")       .append(",")
                .append("[jsonContent]   \t\t\t")                .append("TEXT".concat("\t\t"))  .append("NULL")
                .append(");")
                .toString());
    }

}
