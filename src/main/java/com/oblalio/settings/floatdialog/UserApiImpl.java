/*
 * Implements each UserApiService request the same way. It builds a parameter map, mostly with the
 * device fingerprint as did and the stored user id. The endpoint comes from RequestUtils.buildUrl
 * with a fixed pair of numbers. Both are passed to HttpHelper.request together with a dedicated
 * callback that receives this instance. That callback, not this class, parses the response and
 * notifies the caller's ResultCallback, so every method here returns nothing.
 */
package com.oblalio.settings.floatdialog;

import android.content.Context;

import com.oblalio.comm.model.UserInfo;
import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.comm.util.DeviceInfo;
import com.oblalio.comm.util.HttpHelper;
import com.oblalio.comm.util.RequestUtils;
import com.oblalio.library.util.PackageUtil;

import java.util.HashMap;

public final class UserApiImpl implements UserApiService {

	@Override
  public final void getSpecialList(Context context, int page, int limit, ResultCallback resultCallback) {
	  String str1 = DeviceInfo.getDeviceFingerprint(context);
      HashMap<String, Object> map = new HashMap<String, Object>();
      map.put("did", str1);
      map.put("page", page);
      map.put("limit", limit);
      map.put("userid", UserInfo.getUserId(context));
    	  
      HttpHelper
        .request(null, RequestUtils.buildUrl(
        3600, 3634),
        map, new SpecialListCallback(this, context, resultCallback));
  }

  @Override
  public final void getVideoPage(Context context, String specialId, int page, int limit, ResultCallback resultCallback) {
	  String str1 = DeviceInfo.getDeviceFingerprint(context);
      HashMap<String, Object> map = new HashMap<String, Object>();
      map.put("did", str1);
      map.put("page", page);
      map.put("limit", limit);
      map.put("userid", UserInfo.getUserId(context));
      map.put("up_userid", specialId);
      map.put("limit", limit);
      
      HttpHelper
        .request(null, RequestUtils.buildUrl(
        0, 8),
        map, new VideoPageCallback(this, resultCallback));
  }
  
  @Override
  public final void getBdPage(Context context, String specialId, int page, int limit, ResultCallback resultCallback) {
	  String str1 = DeviceInfo.getDeviceFingerprint(context);
      HashMap<String, Object> map = new HashMap<String, Object>();
      map.put("did", str1);
      map.put("page", page);
      map.put("limit", limit);
      map.put("userid", UserInfo.getUserId(context));
      map.put("up_userid", specialId);
      map.put("limit", limit);
      
      HttpHelper
        .request(null, RequestUtils.buildUrl(
        0, 9),
        map, new BdListCallback(this, resultCallback));
  }
  
  @Override
  public final void getUserVideos(Context context, String specialId, int limit, ResultCallback resultCallback) {
	  String str1 = DeviceInfo.getDeviceFingerprint(context);
      HashMap<String, Object> map = new HashMap<String, Object>();
      map.put("did", str1);
      map.put("userid", UserInfo.getUserId(context));
      map.put("up_userid", specialId);
      map.put("video_limit", limit);
      map.put("bd_limit", limit);
      
      HttpHelper
        .request(null, RequestUtils.buildUrl(
        0, 7),
        map, new UserInfoCallback(this, context, specialId, resultCallback));
  }

  @Override
  public final void getViewHistory(Context context, int limit, String timeParam,ResultCallback resultCallback) {
	  HashMap<String, Object> map = new HashMap<String, Object>();
	  map.put("did", DeviceInfo.getDeviceFingerprint(context));
      map.put("userid", UserInfo.getUserId(context));
      map.put("view_time", timeParam);
      map.put("limit", limit);
      
      HttpHelper.request(null, RequestUtils.buildUrl(
        3100, 3104),
        map, new VideoListCallback(this, resultCallback));
  }

  @Override
  public final void getSpecialData(Context context, String id, String type, ResultCallback resultCallback) {
	 
	  String str1 = DeviceInfo.getDeviceFingerprint(context);
	  HashMap<String, Object> map = new HashMap<String, Object>();
      map.put("special_id", id);
      map.put("type", type);
      map.put("did", str1);
      map.put("userid", UserInfo.getUserId(context));
      
      HttpHelper
        .request(null, RequestUtils.buildUrl(
        3600, 3635),
        map, new SpecialDataCallback(this, context, id, resultCallback));
  }

  @Override
  public final void getUserTags(Context context, ResultCallback resultCallback) {
	  HashMap<String, Object> map = new HashMap<String, Object>();
	  map.put("did", DeviceInfo.getDeviceFingerprint(context));
      map.put("userid", UserInfo.getUserId(context));
      
      HttpHelper
        .request(null, RequestUtils.buildUrl(
        3600, 3622),
        map, new TagListCallback(this, resultCallback, context));
  }

  @Override
  public final void getInstallGames(Context context, String installGames, ResultCallback resultCallback) {
	  HashMap<String, Object> map = new HashMap<String, Object>();
      map.put("did", DeviceInfo.getDeviceFingerprint(context));
      map.put("userid", installGames);
      map.put("apk_name", PackageUtil.getInstalledApkNames(context));
      
      HttpHelper.request(null, RequestUtils.buildUrl(
        0, 11),
        map, new InstallGameCallback(this, context, resultCallback));
  }

  @Override
  public final void reportVideoView(Context context, String userid, String videoId, String playTimes, String totalSeconds) {
	  HashMap<String, Object> map = new HashMap<String, Object>();
      map.put("did", DeviceInfo.getDeviceFingerprint(context));
      map.put("userid", UserInfo.getUserId(context));
      map.put("game_id", userid);
      map.put("video_id", videoId);
      map.put("view_duration", playTimes);
      map.put("total_duration", totalSeconds);
      
      HttpHelper.request(null, RequestUtils.buildUrl(
        3100, 3103),
        map, new NoOpCallback(this));
  }

  @Override
  public final void getWatchRecords(Context context, ResultCallback resultCallback) {
	  HashMap<String, Object> map = new HashMap<String, Object>();
      map.put("did", DeviceInfo.getDeviceFingerprint(context));
      map.put("userid", UserInfo.getUserId(context));
      
      HttpHelper.request(null, RequestUtils.buildUrl(
        3100, 3112),
        map, new StatusCallback(this, resultCallback));
  }

  @Override
  public final void getTagDetails(Context context, String tagId, ResultCallback resultCallback) {
	  String str1 = DeviceInfo.getDeviceFingerprint(context);
	  HashMap<String, Object> map = new HashMap<String, Object>();
      map.put("did", str1);
      map.put("tag_ids", tagId);
      map.put("userid", UserInfo.getUserId(context));
      
      HttpHelper
        .request(null, RequestUtils.buildUrl(
        3600, 3623),
        map, new TagStatusCallback(this, context, resultCallback));
  }

  @Override
  public final void getFollowing(Context context, String currentUserId, int page, ResultCallback resultCallback) {
	  HashMap<String, Object> map = new HashMap<String, Object>();
      map.put("userid_myself", UserInfo.getUserId(context));
      map.put("userid_other", currentUserId);
      map.put("page", page);
      map.put("limit", 18);
      
      HttpHelper.request(null, RequestUtils.buildUrl(
        1200, 1234),
        map, new ForwardCallbackAlt(this, resultCallback));
  }

  @Override
  public final void getFans(Context context, String currentUserId, int page, ResultCallback resultCallback) {
	  HashMap<String, Object> map = new HashMap<String, Object>();
      map.put("userid_myself", UserInfo.getUserId(context));
      map.put("userid_other", currentUserId);
      map.put("page", page);
      map.put("limit", 18);
      
      HttpHelper.request(null, RequestUtils.buildUrl(
        1200, 1235),
        map, new ForwardCallback(this, resultCallback));
  }

  @Override
  public final void getUserList(Context context, int limit, String timeParam, ResultCallback resultCallback) {
	  HashMap<String, Object> map = new HashMap<String, Object>();
      map.put("did", DeviceInfo.getDeviceFingerprint(context));
      map.put("userid", UserInfo.getUserId(context));
      map.put("attention_time", timeParam);
      map.put("limit", limit);

      HttpHelper.request(null, RequestUtils.buildUrl(
        0, 10),
        map, new UserListCallback(this, context, resultCallback));
  }

  @Override
  public final void removeFan(Context context, String fanUserId, ResultCallback resultCallback) {
	  HashMap<String, Object> map = new HashMap<String, Object>();
      map.put("userid_myself", UserInfo.getUserId(context));
      map.put("userid_other", fanUserId);

      HttpHelper.request(null, RequestUtils.buildUrl(
        1200, 1236),
        map, new StatusCallback(this, resultCallback));
  }
}
