/*
 * Converts stored collection records, whose three slots hold message fields joined by "____", into
 * CollectionEntry objects and then ChatMessageItem chains. After a praise, collect or read action
 * it writes one slot back. Reading runs toCollectionEntry and then MessageParser.toMessage;
 * updateRecord runs the reverse path through applyAction and CollectionDao.saveRecord. The other
 * static helpers stand alone: a sensitive-word query, an XML character check, activity probes,
 * download cleanup, status display, percent and time-span math, a per-user counter and a system
 * property read. The class has no fields, so state lives only in preferences, the database and the
 * objects passed in.
 */
package com.oblalio.settings.floatdialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.oblalio.comm.model.UserInfo;
import com.oblalio.comm.WemeApplication;
import com.oblalio.comm.database.DatabaseHelper;
import com.oblalio.comm.util.CommUtils;
import com.oblalio.game.download.DownloadButtonHelper;
import com.oblalio.group.dd.R;
import com.oblalio.library.util.CommonUtils;
import com.oblalio.message.bean.StoredMessage;
import com.oblalio.message.callback.MessageParser;
import com.oblalio.message.model.ChatMessageItem;
import com.oblalio.message.manager.MessageTextUtils;
import com.oblalio.message.model.ReplyMessage;
import com.oblalio.settings.bean.CollectionEntry;
import com.oblalio.settings.bean.CollectionRecord;
import com.oblalio.settings.db.CollectionDao;
import com.oblalio.library.util.PrefUtil;
import com.oblalio.library.util.StorageUtils;
import com.oblalio.view.StatusView;
import com.oblalio.view.ToastDialogs;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public final class KeywordFilter {
   /**
    * The first slot becomes the message, the second the reply and the third the latest reply, with
    * both replies passed through inTopic. Entries whose first slot does not parse are skipped. One
    * try wraps the whole loop, so any failure, including a ClassCastException from the unchecked
    * cast, returns only the items built before it.
    */
   public static List toMessageChains(List collections) {
	  ArrayList result = new ArrayList();
      try {
		 for (CollectionEntry entry : (List<CollectionEntry>) collections) {
			 ChatMessageItem chat = new ChatMessageItem();
	         ReplyMessage origin = MessageParser.toMessage(entry.getFirst());
	         if (origin != null){
	        	chat.setMessage(origin);
		        if(entry.getSecond() != null){
		           chat.setReply(inTopic(MessageParser.toMessage(entry.getSecond()), origin));
		        }
		        if(entry.getThird() != null){
		          chat.setLatestReply(inTopic(MessageParser.toMessage(entry.getThird()), origin));
		        }
		        result.add(chat);
	         }
         } 
	  } catch (Exception e){
	     e.printStackTrace();
	  }
      return result;
	}

   /** A stored reply keeps no topic id; its topic is the chain's first message. */
   private static ReplyMessage inTopic(ReplyMessage reply, ReplyMessage topic) {
      // Only a non-null reply of a reply type with an empty topic id is changed, by copying the
      // first message's uuid into its sender id. Any other value, null included, is returned as
      // given.
      if (reply != null && MessageTextUtils.isReplyType(reply.getType()) && TextUtils.isEmpty(reply.getTopicId())) {
         reply.setSenderId(topic.getUuid());
      }
      return reply;
   }

   /**
    * Every entry gets the same source. As in toMessageChains, the try wraps the loop, so the first
    * malformed record stops conversion and the entries made so far are returned.
    */
   public static List toCollectionEntries(List coll1, String source) {
      ArrayList coll2 = new ArrayList();
      try {
    	  for (CollectionRecord record : (List<CollectionRecord>) coll1) {
    		   coll2.add(toCollectionEntry(record, source));
    	  }
      } catch (Exception e) {
    	  e.printStackTrace();
      }
      return coll2;
   }

   /**
    * Each non-empty slot is split into ten positional fields: id, user id, nickname, avatar, time,
    * title, extra, type, status and content. An empty slot stays null. Every message gets the
    * caller's source and read state 0. Nothing here is caught, so a non-numeric id, type or
    * status, or fewer than ten fields, throws to the caller.
    */
   private static CollectionEntry toCollectionEntry(CollectionRecord record, String source) {
      CollectionEntry collection = new CollectionEntry();
      if (!TextUtils.isEmpty(record.getData())) {
         // For example "7____u1____nick____a.png____t____hi____x____3____0____body" gives id 7,
         // type 3, status 0 and content "body". String.split drops trailing empty strings, so an
         // empty content field leaves nine elements and first[9] throws.
         String[] first = record.getData().split("____");
         StoredMessage message = new StoredMessage();
         message.setId(Long.valueOf(first[0]).longValue());
         message.setUserId(first[1]);
         message.setNickname(first[2]);
         message.setAvatar(first[3]);
         message.setTime(first[4]);
         message.setTitle(first[5]);
         message.setExtra(first[6]);
         message.setType(Integer.valueOf(first[7]).intValue());
         message.setStatus(Integer.valueOf(first[8]).intValue());
         message.setContent(first[9]);
         message.setSource(source);
         message.setReadState(0);
         collection.setFirst(message);
      }

      if (!TextUtils.isEmpty(record.getSecondData())) {
         String[] second = record.getSecondData().split("____");
         StoredMessage message = new StoredMessage();
         message.setId(Long.valueOf(second[0]).longValue());
         message.setUserId(second[1]);
         message.setNickname(second[2]);
         message.setAvatar(second[3]);
         message.setTime(second[4]);
         message.setTitle(second[5]);
         message.setExtra(second[6]);
         message.setType(Integer.valueOf(second[7]).intValue());
         message.setStatus(Integer.valueOf(second[8]).intValue());
         message.setContent(second[9]);
         message.setSource(source);
         message.setReadState(0);
         collection.setSecond(message);
      }

      if (!TextUtils.isEmpty(record.getThirdData())) {
         String[] third = record.getThirdData().split("____");
         StoredMessage message = new StoredMessage();
         message.setId(Long.valueOf(third[0]).longValue());
         message.setUserId(third[1]);
         message.setNickname(third[2]);
         message.setAvatar(third[3]);
         message.setTime(third[4]);
         message.setTitle(third[5]);
         message.setExtra(third[6]);
         message.setType(Integer.valueOf(third[7]).intValue());
         message.setStatus(Integer.valueOf(third[8]).intValue());
         message.setContent(third[9]);
         message.setSource(source);
         message.setReadState(0);
         collection.setThird(message);
      }

      return collection;
   }

   /**
    * Mutates and returns the same message. Code 1 adds a praise, 2 removes one, 3 adds a collect,
    * 4 removes one and 5 marks it read; any other code leaves it unchanged. For example, praise
    * count 4 with code 1 becomes 5 with praised true.
    */
   private static ReplyMessage applyAction(ReplyMessage msg,
         int sourceType) {
      if (sourceType == 1) {
         msg.setPraiseCount(msg.getPraiseCount() + 1);
         msg.setPraised(true);
      } else if (sourceType == 2) {
         msg.setPraiseCount(msg.getPraiseCount() - 1);
         msg.setPraised(false);
      } else if (sourceType == 3) {
         msg.setCollectCount(msg.getCollectCount() + 1);
         msg.setCollected(true);
      } else if (sourceType == 4) {
         msg.setCollectCount(msg.getCollectCount() - 1);
         msg.setCollected(false);
      } else if (sourceType == 5) {
         msg.setRead(true);
      }

      return msg;
   }

   /**
    * Rewrites one slot of the record stored under type: seq 0 targets the first message and seq 1
    * the second. Nothing happens when no record exists or getRecord returns null. The slot is
    * parsed, updated by applyAction, re-serialized, and saved through CollectionDao.saveRecord
    * together with seq.
    */
   public static void updateRecord(Context cxt, String type, int seq, int sourceType) {
      if (CollectionDao.hasRecord(cxt, type)) {
         CollectionRecord record = CollectionDao.getRecord(cxt, type);
         String messageStr = "";
         if (record != null) {
            CollectionEntry collection = toCollectionEntry(record, "");
            ChatMessageItem coll = new ChatMessageItem();
            ReplyMessage source;
            StoredMessage origin;
            if (seq == 0) {
               source = applyAction(MessageParser.toMessage(collection.getFirst()), sourceType);
               origin = collection.getFirst();
               // The first nine fields are copied unchanged from the stored message. Only the
               // tenth is replaced, by buildExtraJson of the updated message, so the new counts
               // and flags are carried in that field.
               messageStr = String.valueOf(String.valueOf(origin.getId())) + "____" + origin.getUserId() + "____" + origin.getNickname() + "____" + origin.getAvatar() + "____" + origin.getTime() + "____" + origin.getTitle() + "____" + origin.getExtra() + "____" + origin.getType() + "____" + origin.getStatus() + "____" + ReplyMessage.buildExtraJson(source, false);
               coll.setMessage(source);
            }

            if (collection.getSecond() != null && seq == 1) {
               ReplyMessage origin1 = MessageParser.toMessage(collection.getSecond());
               origin = collection.getSecond();
               String third = String.valueOf(String.valueOf(origin.getId())) + "____" + origin.getUserId() + "____" + origin.getNickname() + "____" + origin.getAvatar() + "____" + origin.getTime() + "____" + origin.getTitle() + "____" + origin.getExtra() + "____" + origin.getType() + "____" + origin.getStatus() + "____";
               ReplyMessage pram = applyAction(origin1, sourceType);
               messageStr = String.valueOf(third) + ReplyMessage.buildExtraJson(pram, false);
               coll.setReply(pram);
            }

            // Any seq other than 0 writes to the second slot. messageStr is filled only for seq 0,
            // or for seq 1 when a second message exists; otherwise the empty string is written.
            if (seq == 0) {
               record.setData(messageStr);
            } else {
               record.setSecondData(messageStr);
            }
            CollectionDao.saveRecord(cxt, type, record, seq);
         }
      }

   }

   /** True when the text holds a word of the sensitive_words table. */
   public static boolean containsSensitiveWord(String content) {
      // Empty text, or no application context for the database, counts as containing no sensitive
      // word.
      if (TextUtils.isEmpty(content) || WemeApplication.appContext == null) {
         return false;
      }
      // instr(?, keyword) > 0 matches any keyword that occurs as a substring of the bound content.
      // limit 1 stops at the first match, and a non-empty result means a match was found.
      return !TextUtils.isEmpty(DatabaseHelper.queryStringWithArgs(WemeApplication.appContext,
         "select keyword from sensitive_words where instr(?, keyword) > 0 limit 1", new String[] { content }));
   }

   /**
    * Checks one UTF-16 unit at a time and returns true at the first unit outside 0, tab, LF, CR,
    * 0x20–0xD7FF and 0xE000–0xFFFD. Because units are checked alone, each half of a surrogate pair
    * is reported, so any emoji returns true.
    */
   public static boolean containsInvalidXmlChars(String content) {
      char[] data = content.toCharArray();
      char[] chars = data;
      int length = data.length;
      for (int i = 0; i < length; ++i) {
         char c = chars[i];
         if (!(c == 0 || c == 9 || c == 10 || c == 13 || c >= 32
               && c <= '\ud7ff' || c >= '\ue000' && c <= '\ufffd' || c >= 65536
               && c <= 1114111)) { return true;}
      }
      return false;
   }

   /**
    * Returns true when either of two fixed activity components in one package resolves; the second
    * is tried only if the first does not. Any exception is printed and gives false.
    */
   public static boolean hasMiuiHideMode(Context cxt) {
	  try {
		 Intent hideModeIntent = new Intent();
		 hideModeIntent.setComponent(new ComponentName("com.miui.powerkeeper",
		    "com.miui.poweroptimize.hidemode.PowerHideModeActivity"));
	     ResolveInfo hideModeInfo = cxt.getPackageManager().resolveActivity(hideModeIntent, 0);
	     if (hideModeInfo != null) return true;
	     Intent intent = new Intent();
	     intent.setComponent(new ComponentName("com.miui.powerkeeper",
	        "com.miui.powerkeeper.ui.PowerHideModeActivity"));
	     ResolveInfo resolveInfo = cxt.getPackageManager()
	        .resolveActivity(intent, 0);
	     return resolveInfo != null;
	 	} catch (Exception e) {
    		e.printStackTrace();
     }
  	 return false;
   }

   @SuppressLint("InlinedApi")
   public static boolean isUsageAccessUnsupported(Context cxt) {
	  try {
		 Intent intent = new Intent("android.settings.USAGE_ACCESS_SETTINGS");
	     ResolveInfo resolveInfo = cxt.getPackageManager()
	        .resolveActivity(intent, 0);
	     return resolveInfo == null;
	  } catch (Exception e) {
		 e.printStackTrace();
	  }
	  return true;
	}

   /**
    * This probe and the two below each resolve one fixed component. They have no try block, so a
    * package-manager exception reaches the caller instead of becoming false.
    */
   public static boolean hasHuaweiAddViewMonitor(Context cxt) {
      Intent intent = new Intent();
      intent.setComponent(new ComponentName("com.huawei.systemmanager",
         "com.huawei.systemmanager.addviewmonitor.AddViewMonitorActivity"));
      ResolveInfo resolveInfo = cxt.getPackageManager().resolveActivity(
         intent, 0);
      return resolveInfo != null;
   }

   public static boolean hasHuaweiSystemManager(Context cxt) {
      Intent intent = new Intent();
      intent.setComponent(new ComponentName("com.huawei.systemmanager",
         "com.huawei.systemmanager.SystemManagerMainActivity"));
      ResolveInfo resolveInfo = cxt.getPackageManager().resolveActivity(
         intent, 0);
      return resolveInfo != null;
   }

   public static boolean hasMeizuAppSec(Context cxt) {
      Intent intent = new Intent();
      intent.setComponent(new ComponentName("com.meizu.safe",
         "com.meizu.safe.security.AppSecActivity"));
      ResolveInfo resolveInfo = cxt.getPackageManager().resolveActivity(
         intent, 0);
      return resolveInfo != null;
   }

   /**
    * Returns false for an empty path or when creating the directories throws, and true otherwise.
    * The boolean returned by mkdirs is not consulted.
    */
   public static boolean ensureDirectory(String filePath) {
      try {
         if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (!file.exists()) {
               file.mkdirs();
            }

            return true;
         }
      } catch (Exception e) {
         e.printStackTrace();
         return false;
      }
      return false;
   }

   /**
    * Runs only when the preference is_open_installation_delete is non-empty. The file name is
    * CommonUtils.md5 of rar plus ".zip" for archives or ".apk" otherwise. It is removed from the
    * directory saved under sd_path_pacth_position_Key and from StorageUtils.getBasePath(cxt,
    * false). For archives, the same path without its last four characters (".zip") is removed too.
    */
   public static void deleteDownloadedPackage(Context cxt, String rar) {
      String sdvalpath;
      if (!"".equals(PrefUtil.getString(cxt,
         "is_open_installation_delete"))) {
    	 String key = DownloadButtonHelper.isArchiveFile(rar) ? ".zip" : ".apk";
         String url = File.separator + CommonUtils.md5(rar) + key;
         sdvalpath = String.valueOf(PrefUtil.getString(cxt,
            "sd_path_pacth_position_Key")) + url;
         File file;
         if (!TextUtils.isEmpty(sdvalpath)) {
            file = new File(sdvalpath);
            if (file.exists()) {
               StorageUtils.deleteFile(sdvalpath);
            }

            if (DownloadButtonHelper.isArchiveFile(rar)) {
               String unPath = sdvalpath.substring(0, sdvalpath.length() - 4);
               if (new File(unPath).exists()) {
                  StorageUtils.deleteFile(unPath);
               }
            }
         }

         sdvalpath = String.valueOf(
            com.oblalio.library.util.StorageUtils.getBasePath(cxt, false))
            + url;
         file = new File(sdvalpath);
         if (file.exists()) {
            StorageUtils.deleteFileRecursive(file);
         }

         if (DownloadButtonHelper.isArchiveFile(rar)) {
            sdvalpath = sdvalpath.substring(0, sdvalpath.length() - 4);
            if (new File(sdvalpath).exists()) {
               StorageUtils.deleteFile(sdvalpath);
            }
         }
      }

   }

   /**
    * Always makes the view visible first. Codes 1 and 4 show empty, 2 and 3 show no network, 0
    * shows loading and 5 shows load failed. Any other code leaves whatever state the view last
    * showed.
    */
   public static StatusView showStatus(StatusView statusView, int status) {
      statusView.setVisibility(View.VISIBLE);
      switch (status) {
		case 0:
			statusView.showLoading();
			break;
		case 1:
			statusView.showEmpty();
			break;
		case 2:
			statusView.showNoNetwork();
			break;
		case 3:
			statusView.showNoNetwork();
			break;
		case 4:
			statusView.showEmpty();
			break;
		case 5:
			statusView.showLoadFailed();
			break;
      }
      return statusView;
   }

   public static void showRequestError(Activity cxt) {
      if (CommonUtils.isNetworkConnected(cxt) == true) {
         ToastDialogs.showIconToast(cxt, 0,
            cxt.getString(R.string.comm_error_server));
      } else {
         ToastDialogs.showIconToast(cxt, 0,
            cxt.getString(R.string.comm_error_no_network));
      }
   }

   /** Counts Chinese characters as two and all others as one. */
   public static int getDisplayLength(String content) {
      // index equals cur at the top of every pass, so each substring is one UTF-16 unit. For
      // example, "ab" plus one character that containsChinese accepts totals 1 + 1 + 2 = 4.
      int index = 0;
      int cur = 0;
      int total = 0;
      String charStr;
      while (cur < content.length()) {
         charStr = content.substring(index, cur + 1);
         ++cur;
         index = cur;
         if (CommonUtils.containsChinese(charStr)) {
            total += 2;
         } else {
            ++total;
         }
      }

      return total;
   }

   /**
    * Bounds are set to the drawable's minimum size because setCompoundDrawables uses the existing
    * bounds. Positions 1 to 4 place it left, top, right or bottom and clear the other sides; 5
    * clears all four; other values change nothing.
    */
   public static void setCompoundDrawable(Context context, TextView view, int id,
         int position) {
      Drawable drawable = CommUtils.getDrawableCompat(context, id);
      drawable.setBounds(0, 0, drawable.getMinimumWidth(),
         drawable.getMinimumHeight());
      switch (position) {
      case 1:
         view.setCompoundDrawables(drawable, null, null, null);
         break;
      case 2:
         view.setCompoundDrawables(null, drawable, null, null);
         break;
      case 3:
         view.setCompoundDrawables(null, null, drawable, null);
         break;
      case 4:
         view.setCompoundDrawables(null, null, null, drawable);
         break;
      case 5:
         view.setCompoundDrawables(null, null, null, null);
         break;
      }

   }

   /**
    * Returns an empty string when either value is zero, when the truncated percentage is exactly
    * 100, or when value_1 exceeds 2000 and value_0 + 2000 exceeds value_1. Examples: 50 of 200
    * gives "25%"; 1 of 1000 is 0.1, raised to "1%"; 3500 of 5000 gives ""; 300 of 200 gives 150,
    * capped to "100%".
    */
   public static String getPercent(long value_0, long value_1) {
		String retstr = "";
		if (value_0 == 0 || value_1 == 0) {
			return retstr;
		}
		float result = (value_0 / (float) value_1) * 100;
		if (0 < result && result < 1) {
			result = 1;
		}
		if ((int) result == 100) {
			return retstr;
		}
		if (value_1 > 2000 && value_0 + 2000 > value_1) {
			return retstr;
		}
		if (result > 100) {
			result = 100;
		}
		retstr = (int) result + "%";
		return retstr;
	}

   /** Returns 1 within a day, 2 within a week, 3 beyond that. */
   public static int getTimeSpanLevel(long old, long _new) {
      int result = 1;
      if (0 != old) {
         try {
            // The difference is taken in whole seconds, and Math.abs makes it independent of
            // argument order; an old value of 0 returns 1. The bounds are inclusive: exactly 86400
            // s is level 1 and exactly 604800 s is level 2. Three days (259200 s) gives 2.
            long time = Math.abs(_new - old) / 1000;
            if (time > 86400) {
               if (time <= 604800) {
                  result = 2;
               } else {
                  result = 3;
               }
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      }
      return result;
   }

   /**
    * The count is stored as a string under a key suffixed with the current user id, so each user
    * has a separate counter. A missing value reads as 0; a non-numeric one makes parseInt throw.
    */
   public static int getCollectionSum(Context _context) {
      int sum = 0;
      String userStr = PrefUtil.getString(_context, "user_collectionsum_key" + UserInfo.getUserId(_context));
      if (!TextUtils.isEmpty(userStr)) {
         sum = Integer.parseInt(userStr);
      }

      return sum;
   }

   /**
    * Read-modify-write of the same key. Decrementing 0 stores 0.
    */
   public static void saveCollectionSum(Context _context, boolean isPlus) {
      int sum = getCollectionSum(_context);
      if (isPlus) {
         ++sum;
      } else {
         --sum;
         if (sum < 0) {
            sum = 0;
         }
      }

      PrefUtil.putString(_context, "user_collectionsum_key" + UserInfo.getUserId(_context), String.valueOf(sum));
   }

   /**
    * Calls the static android.os.SystemProperties.get(String, String) through reflection, so the
    * class passed as receiver is ignored. Any failure leaves defaultValue as the result.
    */
   private static String getSystemProperty(String key, String defaultValue) {
      String value = defaultValue;

      try {
         Class clz = Class.forName("android.os.SystemProperties");
         Method getMethod = clz.getMethod("get", new Class[] { String.class, String.class });
         value = (String)getMethod.invoke(clz, new Object[] { key, defaultValue });
      } catch (Exception e) {
         // falls back to the default value
      }

      return value;
   }

   public static String getDisplayId() {
      return getSystemProperty("ro.build.display.id", "");
   }
}
