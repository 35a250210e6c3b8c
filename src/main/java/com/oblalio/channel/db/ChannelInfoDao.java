/*
 * Keeps the channelInfo table of the SQLite database reached through DatabaseHelper in step with
 * Channel objects, and reads rows back into Channel instances by column name. save calls exists
 * first and then either updates the row for the channel's id or inserts a new one. deleteNotIn
 * removes rows whose ids are absent from a given keep-list, and clear empties the table.
 * getChannelPage also filters out channels the user already has in channelRelation with statue 1,
 * and loads each channel's main topic through ChannelMessageDao. Every method except exists is
 * static synchronized, so those calls serialize on the class object.
 */
package com.oblalio.channel.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.oblalio.channel.model.Channel;
import com.oblalio.comm.database.DatabaseHelper;
import com.oblalio.message.callback.MessageParser;
import com.oblalio.message.channeldb.ChannelMessageDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：频道信息表操作
 */
public final class ChannelInfoDao {

    /**
     * 保存或更新频道信息
     *
     * @param context
     * @param cb
     */
    public synchronized static void save(Context context, Channel cb) {
        // A null context or channel makes the call a no-op. The exists check and the chosen write
        // both run under the class lock that save holds, so another call through this class cannot
        // interleave between the check and the write.
        if (context != null && cb != null) {
            // exists decides the branch, and it only reports a match when the text it reads back
            // parses as a positive integer. Any other id takes the insert branch.
            if (exists(context, cb.getChannelId())) {
                updateChannel(context, cb);
            } else {
                insertChannel(context, cb);
            }
        }
    }

    /**
     * 保存频道信息
     *
     * @param context
     * @param sb
     */
    private synchronized static void insertChannel(Context context, Channel sb) {
        if (sb == null) {
            return;
        }
        try {
            // Channel.toContentValues builds the column map, and a null map skips the write. Any
            // exception, including one from the database, is printed and swallowed, so the caller
            // gets no signal that the insert failed.
            ContentValues values = Channel.toContentValues(sb);
            if (values != null) {
                // The null nullColumnHack means an empty map is not turned into a row of nulls.
                // The returned row id is discarded.
                DatabaseHelper.getInstance(context)
                        .getWritableDatabase()
                        .insert("channelInfo", null, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新频道信息
     *
     * @param context
     * @param sb
     */
    private synchronized static void updateChannel(Context context, Channel sb) {
        if (sb == null) {
            return;
        }
        try {
            // Every column in the map is rewritten on rows whose channelId equals the channel's
            // own id, so the id held by the object must match the stored one. Failures are printed
            // and ignored, as in insertChannel.
            ContentValues values = Channel.toContentValues(sb);
            if (values != null) {
                DatabaseHelper.getInstance(context)
                        .getWritableDatabase()
                        .update("channelInfo",
                                values,
                                "channelId = ?",
                                new String[]{sb.getChannelId()});
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * 清空表
     *
     * @param context
     */
    public synchronized static void clear(Context context) {
        if (context == null) {
            return;
        }
        // Removes all rows but keeps the table; only a null context is guarded before the
        // statement is run.
        String sqlWhere = "delete from channelInfo";
        DatabaseHelper.execSql(context, sqlWhere);
    }

    /**
     * 清楚频道信息表中的废数据
     *
     * @param context
     */
    public synchronized static void deleteNotIn(Context context,
                                                String deleteChannelIds) {
        // The argument is a comma-separated list of ids to keep: rows whose channelId is not in it
        // are deleted. A null or empty list returns at once instead of deleting anything.
        if (TextUtils.isEmpty(deleteChannelIds)) {
            return;
        }

        StringBuilder ids = new StringBuilder();
        // Each entry is trimmed, one pair of surrounding single quotes is stripped, and empty
        // entries are dropped. The rest are re-quoted by sqlEscapeString, which doubles any inner
        // quote. Example: the input 'a', b ,'' becomes the list 'a','b'.
        for (String id : deleteChannelIds.split(",")) {
            String value = id.trim();
            // The length check above one keeps a lone quote character from counting as both its
            // own opening and closing quote.
            if (value.length() > 1 && value.startsWith("'") && value.endsWith("'")) {
                value = value.substring(1, value.length() - 1);
            }
            if (value.length() == 0) {
                continue;
            }
            if (ids.length() > 0) {
                ids.append(',');
            }
            ids.append(DatabaseUtils.sqlEscapeString(value));
        }
        // If every entry was empty after stripping, the method stops rather than issue a delete
        // with an empty list.
        if (ids.length() == 0) {
            return;
        }

        // The ids are spliced in as literals because they were already escaped one by one above,
        // so the statement needs no bind arguments.
        String sqlWhere = "delete from channelInfo where channelId not in("
                + ids + ")";

        if (TextUtils.isEmpty(sqlWhere)) {
            return;
        }

        DatabaseHelper.execSql(context, sqlWhere);
    }

    /**
     * 判断是否存在相同channlerId的频道
     *
     * @param context
     * @param channlerId
     * @return
     */
    public static boolean exists(Context context, String channlerId) {
        if (context == null) {
            return false;
        }
        boolean isExists = false;
        final String column = "channelId";
        // The id goes through String.valueOf before escaping, so a null id is looked up as the
        // text null.
        String sql = "select " + column + " from channelInfo where " + column + "="
                + DatabaseUtils.sqlEscapeString(String.valueOf(channlerId));
        // The text from queryString counts only if it parses to an integer greater than zero. No
        // row, an empty string, zero, a negative number or non-numeric text all give false, and a
        // parse failure is printed. Example: a returned 105 gives true, while a returned abc gives
        // false.
        String exists = DatabaseHelper.queryString(context, sql);
        if (null != exists && exists.length() > 0) {
            try {
                if (Integer.valueOf(exists) > 0) {
                    isExists = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isExists;
    }

    /**
     * 根据页数，获取用户未加入的频道信息——约定每页获取24条频道数据
     *
     * @param context
     * @param userId
     * @param currentPage
     * @return
     */
    public synchronized static List getChannelPage(Context context, String userId, int currentPage) {
        // The page size is 24, and the limit is currentPage * 24 with no offset, so each call
        // returns every channel from the first up to the end of that page. Page 1 gives up to 24
        // rows, page 3 up to 72, and page 0 gives none. A negative page gives a negative limit,
        // which SQLite treats as no limit. With no order by clause, SQLite decides which rows come
        // first.
        List list = new ArrayList();
        String sql = "select a.* from channelInfo as a where a.channelId not in " +
                "(select b.channelId from channelRelation as b where  b.userId=? " +
                "and b.statue = 1) limit " + (currentPage * 24);

        // userId is bound through String.valueOf, so a null user becomes the text null. A channel
        // is excluded only when that user has a channelRelation row with statue 1; any other
        // statue, or no row at all, keeps the channel.
        Cursor cursor = DatabaseHelper.getInstance(context).getReadableDatabase()
                .rawQuery(sql, new String[]{String.valueOf(userId)});

        if (cursor != null) {
            try {
                // The do-while reads the first row unconditionally; this is sound only because a
                // count above zero ensures moveToFirst lands on a row.
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    do {
                        // Unlike getChannelWithRelation, this method does not set channelDate,
                        // channelGroupNumber, or the qa, essential and gift status fields, so
                        // pages carry fewer fields than a single-channel lookup.
                        Channel channel = new Channel();
                        channel.setChannelId(cursor.getString(cursor.getColumnIndex("channelId")));
                        channel.setChannelHeadUrl(cursor.getString(cursor.getColumnIndex("channelHeadUrl")));
                        channel.setChannelName(cursor.getString(cursor.getColumnIndex("channelName")));
                        channel.setChannelDescription(cursor.getString(cursor.getColumnIndex("channelDescribe")));
                        channel.setBgUrl(cursor.getString(cursor.getColumnIndex("bgUrl")));
                        channel.setTopicCount(cursor.getInt(cursor.getColumnIndex("topicNumbers")));
                        channel.setPeopleCount(cursor.getInt(cursor.getColumnIndex("peopleNumbers")));
                        channel.setChannelServerId(cursor.getString(cursor.getColumnIndex("channelServerId")));
                        channel.setChannelTypeName(cursor.getString(cursor.getColumnIndex("channelTypeName")));
                        channel.setChannelTypeId(cursor.getString(cursor.getColumnIndex("channelTypeId")));
                        channel.setShareIconUrl(cursor.getString(cursor.getColumnIndex("shareIconUrl")));
                        channel.setStrategyStatus(cursor.getString(cursor.getColumnIndex("channelStrategyStatus")));
                        channel.setVideoIconUrl(cursor.getString(cursor.getColumnIndex("channelVideoIconUrl")));
                        channel.setActivityStatus(cursor.getInt(cursor.getColumnIndex("channelActivityStatus")));
                        channel.setActivityUrl(cursor.getString(cursor.getColumnIndex("channelActivityUrl")));
                        channel.setActivityDescribeStatus(cursor.getInt(cursor.getColumnIndex("channelActivityDescribeStatus")));
                        channel.setActivityDescribe(cursor.getString(cursor.getColumnIndex("channelActivityDescribe")));
                        channel.setReplyNumber(cursor.getInt(cursor.getColumnIndex("channel_reply_number")));
                        channel.setStickNumber(cursor.getInt(cursor.getColumnIndex("channel_stick_number")));
                        channel.setAskUnsolved(cursor.getString(cursor.getColumnIndex("channelAskUnsolved")));
                        channel.setAdminUsers(cursor.getString(cursor.getColumnIndex("channelAdminUsers")));
                        channel.setDownStatus(cursor.getString(cursor.getColumnIndex("downStatue")));
                        channel.setDownUrl(cursor.getString(cursor.getColumnIndex("downUrl")));
                        channel.setApkName(cursor.getString(cursor.getColumnIndex("channel_apk_name")));
                        channel.setCategorySortId(cursor.getString(cursor.getColumnIndex("channel_category_sort_id")));
                        channel.setBwStatus(cursor.getInt(cursor.getColumnIndex("channel_bw_status")));
                        channel.setBwH5Url(cursor.getString(cursor.getColumnIndex("channel_bw_h5_url")));
                        channel.setMainTopicUuid(cursor.getString(cursor.getColumnIndex("main_topic_uuid")));
                        channel.setStrategyType(cursor.getInt(cursor.getColumnIndex("strategy_type")));
                        channel.setQaTypeInfo(cursor.getString(cursor.getColumnIndex("qa_type_info")));
                        channel.setGodOpenStatus(cursor.getInt(cursor.getColumnIndex("god_open_status")));
                        channel.setAnswerBgUrl(cursor.getString(cursor.getColumnIndex("answerBgUrl")));
                        channel.setTabTypes(cursor.getString(cursor.getColumnIndex("tab_types")));
                        channel.setChanelFwStatus(cursor.getString(cursor.getColumnIndex("chanel_fw_status")));
                        channel.setGameId(cursor.getString(cursor.getColumnIndex("gameId")));
                        channel.setShowViewMode(cursor.getInt(cursor.getColumnIndex("showViewMode")));

                        // The main topic is loaded only when main_topic_uuid is non-empty. That
                        // load is an extra query per channel, looked up by channelId and the uuid
                        // and converted with MessageParser.toMessage.
                        if (!TextUtils.isEmpty(channel.getMainTopicUuid())) {
                            channel.setTopicInfo(MessageParser.toMessage(new ChannelMessageDao().findByChannelAndUuid(context, channel.getChannelId(), channel.getMainTopicUuid())));
                        }

                        list.add(channel);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                // An exception ends the loop but keeps the channels already added, so a partial
                // list can be returned. The list itself is never null.
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return list;
    }

    /**
     * 获取频道信息及频道会员关系信息
     *
     * @param context
     * @param channelId
     * @param userId
     * @return
     */
    public synchronized static Channel getChannelWithRelation(Context context, String channelId, String userId) {
        Channel channel = null;
        // Only the first row matching channelId is read, and null is returned when none matches.
        String sql = "select *  from channelInfo   where channelId=? ";
        Cursor cursor = DatabaseHelper.getInstance(context).getReadableDatabase().rawQuery(sql, new String[]{channelId});

        // Declared outside the try so that the finally block can close it. It stays null when the
        // channel row is absent.
        Cursor relationCursor = null;

        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    // channel is assigned before the column reads, so an exception partway through
                    // returns a partly filled object rather than null.
                    channel = new Channel();
                    channel.setChannelId(cursor.getString(cursor.getColumnIndex("channelId")));
                    channel.setChannelHeadUrl(cursor.getString(cursor.getColumnIndex("channelHeadUrl")));
                    channel.setChannelName(cursor.getString(cursor.getColumnIndex("channelName")));
                    channel.setChannelDescription(cursor.getString(cursor.getColumnIndex("channelDescribe")));
                    channel.setBgUrl(cursor.getString(cursor.getColumnIndex("bgUrl")));
                    channel.setTopicCount(cursor.getInt(cursor.getColumnIndex("topicNumbers")));
                    channel.setPeopleCount(cursor.getInt(cursor.getColumnIndex("peopleNumbers")));
                    channel.setChannelTypeName(cursor.getString(cursor.getColumnIndex("channelTypeName")));
                    channel.setChannelTypeId(cursor.getString(cursor.getColumnIndex("channelTypeId")));
                    channel.setChannelDate(cursor.getString(cursor.getColumnIndex("channelDate")));
                    channel.setChannelServerId(cursor.getString(cursor.getColumnIndex("channelServerId")));
                    channel.setChannelGroupNumber(cursor.getInt(cursor.getColumnIndex("channelGroupNumber")));
                    channel.setStrategyStatus(cursor.getString(cursor.getColumnIndex("channelStrategyStatus")));
                    channel.setShareIconUrl(cursor.getString(cursor.getColumnIndex("shareIconUrl")));
                    channel.setVideoIconUrl(cursor.getString(cursor.getColumnIndex("channelVideoIconUrl")));
                    channel.setActivityStatus(cursor.getInt(cursor.getColumnIndex("channelActivityStatus")));
                    channel.setActivityUrl(cursor.getString(cursor.getColumnIndex("channelActivityUrl")));
                    channel.setActivityDescribeStatus(cursor.getInt(cursor.getColumnIndex("channelActivityDescribeStatus")));
                    channel.setActivityDescribe(cursor.getString(cursor.getColumnIndex("channelActivityDescribe")));
                    channel.setReplyNumber(cursor.getInt(cursor.getColumnIndex("channel_reply_number")));
                    channel.setStickNumber(cursor.getInt(cursor.getColumnIndex("channel_stick_number")));
                    channel.setAskUnsolved(cursor.getString(cursor.getColumnIndex("channelAskUnsolved")));
                    channel.setAdminUsers(cursor.getString(cursor.getColumnIndex("channelAdminUsers")));
                    channel.setDownStatus(cursor.getString(cursor.getColumnIndex("downStatue")));
                    channel.setDownUrl(cursor.getString(cursor.getColumnIndex("downUrl")));
                    channel.setApkName(cursor.getString(cursor.getColumnIndex("channel_apk_name")));
                    channel.setCategorySortId(cursor.getString(cursor.getColumnIndex("channel_category_sort_id")));
                    channel.setBwStatus(cursor.getInt(cursor.getColumnIndex("channel_bw_status")));
                    channel.setBwH5Url(cursor.getString(cursor.getColumnIndex("channel_bw_h5_url")));
                    channel.setStrategyType(cursor.getInt(cursor.getColumnIndex("strategy_type")));
                    channel.setQaStatus(cursor.getInt(cursor.getColumnIndex("channel_qa_status")));
                    channel.setEssentialStatus(cursor.getInt(cursor.getColumnIndex("channel_essential_status")));
                    channel.setGiftStatus(cursor.getInt(cursor.getColumnIndex("channel_gift_status")));
                    channel.setGiftUrl(cursor.getString(cursor.getColumnIndex("channel_gift_url")));
                    channel.setMainTopicUuid(cursor.getString(cursor.getColumnIndex("main_topic_uuid")));  //取得置顶话题的uuid
                    channel.setQaTypeInfo(cursor.getString(cursor.getColumnIndex("qa_type_info")));
                    channel.setGodOpenStatus(cursor.getInt(cursor.getColumnIndex("god_open_status")));
                    channel.setAnswerBgUrl(cursor.getString(cursor.getColumnIndex("answerBgUrl")));
                    channel.setTabTypes(cursor.getString(cursor.getColumnIndex("tab_types")));
                    channel.setGameId(cursor.getString(cursor.getColumnIndex("gameId")));
                    channel.setShowViewMode(cursor.getInt(cursor.getColumnIndex("showViewMode")));
                    channel.setChanelFwStatus(cursor.getString(cursor.getColumnIndex("chanel_fw_status")));

                    //table channelRelation begin
                    String relationSql = "select statue,unReadNumbers from channelRelation  where  channelId=? and userId=?";
                    // The relation lookup runs only after the channel row was found, and userId is
                    // bound through String.valueOf, so a null user matches the text null. Without
                    // a relation row, channelType and memberStatus keep whatever a new Channel
                    // starts with.
                    relationCursor = DatabaseHelper.getInstance(context).getReadableDatabase()
                            .rawQuery(relationSql, new String[]{channelId, String.valueOf(userId)});
                    if (relationCursor != null && relationCursor.getCount() > 0) {
                        relationCursor.moveToFirst();
                        // statue is stored through setChannelType and unReadNumbers through
                        // setMemberStatus, so readers of the result must use those getters for the
                        // relation data.
                        channel.setChannelType(relationCursor.getInt(relationCursor.getColumnIndex("statue")));
                        channel.setMemberStatus(relationCursor.getInt(relationCursor.getColumnIndex("unReadNumbers")));
                    }
                    //table channelRelation end

                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Both cursors are closed whatever happened in the try, the relation cursor first.
                if (relationCursor != null) {
                    relationCursor.close();
                }

                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return channel;
    }


    /**
     * Performs the same single-row lookup as getChannelWithRelation but without the
     * channelRelation query, and returns null if no row matches. It sets fewer fields:
     * main_topic_uuid, gameId, showViewMode and the qa, essential and gift status columns are left
     * unset. A null id is bound as the text null.
     */
    public synchronized static Channel getChannelById(Context context, String channelId) {
        Channel channel = null;
        String sql = "select *  from channelInfo   where channelId=?";
        Cursor cursor = DatabaseHelper.getInstance(context).getReadableDatabase()
                .rawQuery(sql, new String[]{String.valueOf(channelId)});

        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    channel = new Channel();
                    channel.setChannelId(cursor.getString(cursor.getColumnIndex("channelId")));
                    channel.setChannelHeadUrl(cursor.getString(cursor.getColumnIndex("channelHeadUrl")));
                    channel.setChannelName(cursor.getString(cursor.getColumnIndex("channelName")));
                    channel.setChannelDescription(cursor.getString(cursor.getColumnIndex("channelDescribe")));
                    channel.setBgUrl(cursor.getString(cursor.getColumnIndex("bgUrl")));
                    channel.setTopicCount(cursor.getInt(cursor.getColumnIndex("topicNumbers")));
                    channel.setPeopleCount(cursor.getInt(cursor.getColumnIndex("peopleNumbers")));
                    channel.setChannelTypeName(cursor.getString(cursor.getColumnIndex("channelTypeName")));
                    channel.setChannelTypeId(cursor.getString(cursor.getColumnIndex("channelTypeId")));
                    channel.setChannelDate(cursor.getString(cursor.getColumnIndex("channelDate")));
                    channel.setChannelServerId(cursor.getString(cursor.getColumnIndex("channelServerId")));
                    channel.setChannelGroupNumber(cursor.getInt(cursor.getColumnIndex("channelGroupNumber")));
                    channel.setStrategyStatus(cursor.getString(cursor.getColumnIndex("channelStrategyStatus")));
                    channel.setShareIconUrl(cursor.getString(cursor.getColumnIndex("shareIconUrl")));
                    channel.setVideoIconUrl(cursor.getString(cursor.getColumnIndex("channelVideoIconUrl")));
                    channel.setActivityStatus(cursor.getInt(cursor.getColumnIndex("channelActivityStatus")));
                    channel.setActivityUrl(cursor.getString(cursor.getColumnIndex("channelActivityUrl")));
                    channel.setActivityDescribeStatus(cursor.getInt(cursor.getColumnIndex("channelActivityDescribeStatus")));
                    channel.setActivityDescribe(cursor.getString(cursor.getColumnIndex("channelActivityDescribe")));
                    channel.setReplyNumber(cursor.getInt(cursor.getColumnIndex("channel_reply_number")));
                    channel.setStickNumber(cursor.getInt(cursor.getColumnIndex("channel_stick_number")));
                    channel.setAskUnsolved(cursor.getString(cursor.getColumnIndex("channelAskUnsolved")));
                    channel.setAdminUsers(cursor.getString(cursor.getColumnIndex("channelAdminUsers")));
                    channel.setDownStatus(cursor.getString(cursor.getColumnIndex("downStatue")));
                    channel.setDownUrl(cursor.getString(cursor.getColumnIndex("downUrl")));
                    channel.setApkName(cursor.getString(cursor.getColumnIndex("channel_apk_name")));
                    channel.setCategorySortId(cursor.getString(cursor.getColumnIndex("channel_category_sort_id")));
                    channel.setBwStatus(cursor.getInt(cursor.getColumnIndex("channel_bw_status")));
                    channel.setBwH5Url(cursor.getString(cursor.getColumnIndex("channel_bw_h5_url")));
                    channel.setStrategyType(cursor.getInt(cursor.getColumnIndex("strategy_type")));
                    channel.setChanelFwStatus(cursor.getString(cursor.getColumnIndex("chanel_fw_status")));
                    channel.setQaTypeInfo(cursor.getString(cursor.getColumnIndex("qa_type_info")));
                    channel.setGodOpenStatus(cursor.getInt(cursor.getColumnIndex("god_open_status")));
                    channel.setAnswerBgUrl(cursor.getString(cursor.getColumnIndex("answerBgUrl")));
                    channel.setTabTypes(cursor.getString(cursor.getColumnIndex("tab_types")));
                }
            } catch (Exception e) {
                // The exception is printed, and a channel created before the failure is still
                // returned.
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return channel;
    }



    /**
     * 修改指定频道的频道信息
     *
     * @param context
     * @param values
     * @param ch_id
     */
    public synchronized static int updateChannelValues(Context context, ContentValues values, String ch_id) {
        // Unlike the other methods here, it has no null checks and no catch, so a database failure
        // reaches the caller. It returns the number of rows changed, which is 0 when ch_id matches
        // none. values may hold any subset of columns.
        SQLiteDatabase mDb = DatabaseHelper.getInstance(context).getWritableDatabase();
        return mDb.update("channelInfo", values, "channelId = ?", new String[]{ch_id});
    }


}
