/*
 * Static entry points for gift data. loadGroupInfo runs a GroupListTask and keeps it in
 * currentTask, so a new call cancels the old one. loadGroupMessages and loadGroupByUuid send
 * requests through HttpHelper with GroupListCallback and GroupInfoCallback. sendGiftMessage claims
 * a gift through a chain: GiftMessageCallback parses the reply and hands a MessageRecord or
 * ScoredLabel to GiftSendCallback. GiftSendCallback then updates storage and calls
 * notifyMessageChanged, which posts a SettingsEvent on the default EventBus.
 */
package com.oblalio.group.groupinfo;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.oblalio.comm.model.UserInfo;
import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.comm.util.ContextCallback;
import com.oblalio.comm.util.DeviceInfo;
import com.oblalio.comm.util.HttpHelper;
import com.oblalio.comm.util.RequestUtils;
import com.oblalio.message.callback.DoneCallback;
import com.oblalio.message.manager.MessageTextUtils;
import com.oblalio.message.model.ReplyMessage;
import com.oblalio.settings.event.SettingsEvent;
import com.oblalio.view.LoadingDialog;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 礼包数据加载器。负责礼包列表获取、礼包消息发送、根据uuid获取单个礼包等操作。
 */
public final class GroupLoader {

	/** 当前执行的列表加载任务 */
	private static AsyncTask currentTask;

    /**
     * 异步加载礼包列表。
     * 加载完成后回调callback的dispatch方法。
     *
     * @param channelId 频道ID
     * @param serverId  服务器ID
     * @param callback  数据回调
     */
	public static final void loadGroupInfo(final String channelId, final String serverId, ContextCallback callback) {
        // 如果当前操作还没跑完就开始了新的操作，取消掉之前的操作
        if (currentTask != null && !currentTask.isCancelled()) {
            // cancel(true) may interrupt the old request, and AsyncTask skips onPostExecute for a
            // cancelled task, so its list is never dispatched.
            currentTask.cancel(true);
        }

        Application context = callback.getApplication();/* 获取全局上下文 */
        String uid = UserInfo.getUserId(context);/* 获取用户的唯一ID*/
        String did = DeviceInfo.getDeviceFingerprint(context);/* 获得设备指纹 */
        // 创建列表加载任务并执行
        currentTask = new GroupListTask(uid, context, callback, channelId);
        // The array order must match fetchGroupList: 0 channelId, 1 uid, 2 serverId, 3 did.
        // THREAD_POOL_EXECUTOR lets the task run beside other AsyncTasks instead of queuing on the
        // serial default.
        currentTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{channelId, uid, serverId, did});
	}

	/**
	 * Unlike loadGroupInfo, this also drops the reference, so the next load finds no task to
	 * cancel.
	 */
	public static void cancelGroupTask() {
		if (currentTask != null) {
			currentTask.cancel(true);
			currentTask = null;
		}
	}

	/**
	 * 加载礼包消息
	 * 
	 * @param context
	 *            上下文对象
	 * @param channelId
	 *            当前频道ID
	 * @param serverId
	 * 			  当前服务器ID
	 * @param page
	 *            当前需要获取的页数
	 * @param pagesize
	 *            当页数据量多少
	 * @param callback
	 *            回调
	 */
    public static void loadGroupMessages(final Context context, final String channelId, final String serverId, final int page, final int pagesize, final ResultCallback callback) {
		Map<String, Object> params = new HashMap<String, Object>();
		// 请求参数：用户id、频道id、服务器id、页数、每页数据量、设备识别码
        String uid = UserInfo.getUserId(context);
        params.put("userid", uid);
		params.put("channel_id", channelId);
		params.put("server_id", serverId);
		// page is sent as an Integer; page 1 also makes GroupListCallback clear stored gifts
		// before saving.
		params.put("page", page);
		params.put("page_size", pagesize);
		params.put("did", DeviceInfo.getDeviceFingerprint(context));

		// 根据频道id是否为空选择请求接口
		int action = TextUtils.isEmpty(channelId) ? 3203 : 3202;
		String url = RequestUtils.buildUrl(3200, action);
        HttpHelper.request(null, url, params, new GroupListCallback(page, channelId, context, uid, callback));
	}

	/**
	 * 根据uuid获取礼包信息
	 * 
	 * @param context
	 *            上下文对象
	 * @param uuid
	 *            礼包的唯一ID
	 * @param callback
	 *            回调
	 */
	public static void loadGroupByUuid(final Context context, final String uuid, final ResultCallback callback) {
		Map<String, Object> params = new HashMap<String, Object>();
		String uid = UserInfo.getUserId(context);
		params.put("userid", uid);
		params.put("uuid", uuid);
		params.put("did", DeviceInfo.getDeviceFingerprint(context));

		String url = RequestUtils.buildUrl(3200, 3202);
		// uuid is passed on so the callback can delete the stored gift when the server answers
		// 3202.1.
		HttpHelper.request(null, url, params, new GroupInfoCallback(uid, context, callback, uuid));
	}

    /**
     * 领取礼包
     *
     * @param context  上下文
     * @param msg      消息实体
     * @param callback 领取完成回调
     */
    public static void sendGiftMessage(Context context, final ReplyMessage msg, final ResultCallback callback) {
        MessageTextUtils.reset();
        String uuid = msg.getUuid();
        // The original msg is kept so that failure scores can be written into its status.
        GiftSendCallback sendCallback = new GiftSendCallback(context, callback, msg);
        // The cast requires context to be an Activity; any other Context throws
        // ClassCastException.
        LoadingDialog loadingDialog = DoneCallback.createLoadingDialog((Activity) context);

        Map<String, Object> params = new HashMap<String, Object>();
        String uid = UserInfo.getUserId(context);
        params.put("userid", uid);
        // Only userid and uuid are sent, with no device fingerprint.
        params.put("uuid", uuid);

        String url = RequestUtils.buildUrl(3200, 3201);

        HttpHelper.request(null, url, params, new GiftMessageCallback(loadingDialog, context, uid, sendCallback));
    }

    /**
     * 发送礼包数据更新事件
     *
     * @param message 更新后的消息
     */
    static void notifyMessageChanged(ReplyMessage message) {
        SettingsEvent event = new SettingsEvent();
        event.init();
        event.setMessage(message);
        EventBus.getDefault().post(event);
    }
}
