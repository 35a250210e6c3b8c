/*
 * Carries one user's profile, and through static helpers reads the signed-in user from
 * preferences, the user table and the app manifest. Every string field starts as "", so getters
 * return "" rather than null until a setter is given null. Many getters and setters are aliases of
 * one field: avatar alone backs getAvatar, getAvatarUrl, getAvatarPath, getHeadUrl and getIconUrl,
 * so writing through any setter changes all of them. parse builds a user from a reply's JSON and
 * fills only part of the fields.
 */
package com.oblalio.comm.model;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.oblalio.comm.usercache.UserInfoDb;
import com.oblalio.library.util.PrefUtil;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A user profile (table userInfoDb, server user_info), and through the static accessors the
 * signed-in user: its id is the pref login_user_id and its avatar user_info_head_url, both
 * written at login and cleared by LogoutHelper.
 */
public class UserInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	/** Values of a user's official flag (duoduo_user_official_flag). */
	public static final String USER_TYPE_OFFICIAL = "1";
	/**
	 * Strings, while userType is an int, so they match String.valueOf(userType), as ChatUser
	 * builds its official flag.
	 */
	public static final String USER_TYPE_GREAT = "2";

	/**
	 * Static, so the flag is shared by every instance: setHasUpdate on the class changes what
	 * hasUpdate() returns on all users.
	 */
	private static boolean hasUpdate;

	private String userId = "";
	private String nickname = "";
	private String avatar = "";
	private String headSmallUrl = "";
	private String signature = "";
	private String gender = "";
	private String introduction = "";
	private int userType;
	private int collectionSum;
	private int attentionSum;
	private boolean authent;
	private String autentContent = "";
	private int fansNumber;
	private int playerNumber;
	private int followCount;
	private boolean followed;
	private boolean originalFollowed;
	private boolean redHot;

	/**
	 * Maps a missing pref to "", so callers can concatenate or compare the id without a null
	 * check.
	 */
	public static String getCurrentUserId(Context context) {
		String userId = PrefUtil.getString(context, "login_user_id");
		return userId == null ? "" : userId;
	}

	public static String getUserId(Context context) {
		return getCurrentUserId(context);
	}

	public static String getLoginUserId(Context context) {
		return getCurrentUserId(context);
	}

	public static String getLocalUserId(Context context) {
		return getCurrentUserId(context);
	}

	/** The signed-in user as stored, or a user holding only the id when no row is stored. */
	public static UserInfo getCurrentUser(Context context) {
		String userId = getCurrentUserId(context);
		// An empty id skips the table lookup entirely; the fallback below then returns a user
		// whose id is "".
		UserInfo user = TextUtils.isEmpty(userId) ? null : UserInfoDb.loadUserInfo(context, userId);
		if (user == null) {
			user = new UserInfo();
			user.setUserId(userId);
		}
		return user;
	}

	public static UserInfo getCurrent(Context context) {
		return getCurrentUser(context);
	}

	public static String getHeadUrl(Context context) {
		String url = PrefUtil.getString(context, "user_info_head_url");
		return url == null ? "" : url;
	}

	public static String getAvatarUrl(Context context) {
		return getHeadUrl(context);
	}

	/** The distribution channel of this build (application meta-data app_channel). */
	public static String getChannel(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			// Both checks are needed: metaData is null when the manifest declares no meta-data,
			// and a missing key gives null too.
			if (info.metaData != null && info.metaData.get("app_channel") != null) {
				return String.valueOf(info.metaData.get("app_channel"));
			}
		} catch (PackageManager.NameNotFoundException e) {
			// A lookup failure is only printed; the method then returns "" like a build without
			// the key.
			e.printStackTrace();
		}
		return "";
	}

	/** The user of a reply's content.user_info, or null when it has none. */
	public static UserInfo parse(Context context, String json) {
		try {
			// optJSONObject yields null for a missing or non-object key, so each level can be
			// absent without throwing.
			JSONObject content = new JSONObject(json).optJSONObject("content");
			JSONObject userObj = content == null ? null : content.optJSONObject("user_info");
			if (userObj == null) {
				return null;
			}
			UserInfo user = new UserInfo();
			user.setUserId(userObj.optString("userid"));
			user.setNickname(userObj.optString("nickname"));
			// The fallback applies when "avatar" is absent; for example
			// {"pic_for_user_avatar":"p"} gives avatar "p".
			user.setAvatar(userObj.optString("avatar", userObj.optString("pic_for_user_avatar")));
			user.setGender(userObj.optString("gender"));
			user.setIntroduction(userObj.optString("introduction"));
			user.setSignature(userObj.optString("signature"));
			// Missing counts become 0 through optInt.
			user.setFansNumber(userObj.optInt("fans_sum"));
			user.setPlayerNumber(userObj.optInt("play_sum"));
			return user;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static void setHasUpdate(boolean update) {
		hasUpdate = update;
	}

	/**
	 * Instance method reading the class-wide flag, not state of this user.
	 */
	public boolean hasUpdate() {
		return hasUpdate;
	}

	public String getUserId() {
		return userId;
	}

	public String getId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getNickname() {
		return nickname;
	}

	public String getNickName() {
		return nickname;
	}

	public String getName() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getAvatarUrl() {
		return avatar;
	}

	public String getAvatarPath() {
		return avatar;
	}

	/**
	 * Instance getter for this object's avatar; the static getHeadUrl(Context) instead reads the
	 * signed-in user's pref.
	 */
	public String getHeadUrl() {
		return avatar;
	}

	public String getIconUrl() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setHeadUrl(String headUrl) {
		this.avatar = headUrl;
	}

	public String getHeadSmallUrl() {
		return headSmallUrl;
	}

	public void setHeadSmallUrl(String headSmallUrl) {
		this.headSmallUrl = headSmallUrl;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getIntroduction() {
		return introduction;
	}

	public String getIntroduce() {
		return introduction;
	}

	public String getDescription() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public int getCollectionSum() {
		return collectionSum;
	}

	public void setCollectionSum(int collectionSum) {
		this.collectionSum = collectionSum;
	}

	public int getAttentionSum() {
		return attentionSum;
	}

	public void setAttentionSum(int attentionSum) {
		this.attentionSum = attentionSum;
	}

	public boolean isAuthent() {
		return authent;
	}

	public boolean isAuthenticated() {
		return authent;
	}

	public void setAuthent(boolean authent) {
		this.authent = authent;
	}

	/**
	 * Writes the same field as setAuthent.
	 */
	public void setOfficialCertified(boolean certified) {
		this.authent = certified;
	}

	public String getAutentContent() {
		return autentContent;
	}

	public void setAutentContent(String autentContent) {
		this.autentContent = autentContent;
	}

	public void setOfficialCertInfo(String certInfo) {
		this.autentContent = certInfo;
	}

	public int getFansNumber() {
		return fansNumber;
	}

	public void setFansNumber(int fansNumber) {
		this.fansNumber = fansNumber;
	}

	/**
	 * setFansCount and setPlayCount are aliases of setFansNumber and setPlayerNumber.
	 */
	public void setFansCount(int fansCount) {
		this.fansNumber = fansCount;
	}

	public int getPlayerNumber() {
		return playerNumber;
	}

	public void setPlayerNumber(int playerNumber) {
		this.playerNumber = playerNumber;
	}

	public void setPlayCount(int playCount) {
		this.playerNumber = playCount;
	}

	public int getFollowCount() {
		return followCount;
	}

	public void setFollowCount(int followCount) {
		this.followCount = followCount;
	}

	public boolean isFollowed() {
		return followed;
	}

	public void setFollowed(boolean followed) {
		this.followed = followed;
	}

	public boolean isOriginalFollowed() {
		return originalFollowed;
	}

	public void setOriginalFollowed(boolean originalFollowed) {
		this.originalFollowed = originalFollowed;
	}

	public boolean isRedHot() {
		return redHot;
	}

	public void setRedHot(boolean redHot) {
		this.redHot = redHot;
	}
}
