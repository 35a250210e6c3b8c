/*
 * Fetches one batch of channel messages over HTTP in the background, turns each record into a
 * ReplyMessage and saves it, and returns the result to a ResultCallback on the main thread. Three
 * runnables on the shared TaskExecutor cache user data from the raw response, store the banners
 * and store the records in a batch. For type 1, the result is an array holding the banner list and
 * the message list; for other types, it is the message list alone. A non-zero status or a
 * JSONException yields null, and so onFailure.
 */
package com.oblalio.group.feed;

import android.content.Context;
import android.os.AsyncTask;

import com.oblalio.channel.model.Channel;
import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.comm.util.RequestUtils;
import com.oblalio.comm.util.ResponseParser;
import com.oblalio.home.utils.TaskExecutor;
import com.oblalio.library.util.HttpClient;
import com.oblalio.message.MessageManager;
import com.oblalio.message.callback.MessageParser;
import com.oblalio.message.model.AdInfo;
import com.oblalio.message.model.ChatMessageItem;
import com.oblalio.message.model.MessageRecord;
import com.oblalio.message.model.ReplyMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 频道消息加载任务
 *
 */
final class NewsLoadTask extends AsyncTask<Object, Object, Object> {

	final ResultCallback callback;
	private final int type;
	private final HashMap postParams;
	private final Channel channel;
	private final Context context;
	private final String source;

	NewsLoadTask(HashMap postParams, String source, Context context, int type, Channel channel, ResultCallback callback) {
		this.postParams = postParams;
		this.source = source;
		this.context = context;
		this.type = type;
		this.channel = channel;
		this.callback = callback;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return fetchNews();
	}

	private Object fetchNews() {
		Object object = null;
		String content = HttpClient.request(RequestUtils.buildUrl(1200, 1201),	postParams, null);
		// 解析状态
		if (ResponseParser.parseStatus(content) != 0) {
			return object;
		}
		try {
			JSONObject jobj = new JSONObject(content);
			// getJSONObject throws if "content" is missing, which lands in the catch and returns
			// null.
			JSONObject jsonContent = jobj.getJSONObject("content");

			// 缓存用户信息
			TaskExecutor.getInstance().execute(new CacheNewsRunnable(this, context, content));

			// 解析频道消息数组
			List<ChatMessageItem> messageList = new ArrayList<ChatMessageItem>();
			// The rows are stored for this channel and the signed-in user (source), as the local
			// list reads them back.
			List<MessageRecord> items = MessageParser.parseMessageArray(jsonContent.optJSONArray("message_info"), channel.getChannelId());
			for (MessageRecord record : items) {
				record.setCurrentUserId(source);
				ChatMessageItem chatMsg = new ChatMessageItem();
				// Each message is saved through MessageManager before parseContent runs on it.
				ReplyMessage message = MessageParser.toMessage(record);
				chatMsg.setMessage(message);
				MessageManager.getInstance().saveMessage(context, message);
				message.parseContent();
				messageList.add(chatMsg);
			}

			if (type == 1) {
				// 解析最新资讯新闻图
				List<ChatMessageItem> bannerList = new ArrayList<ChatMessageItem>();
				bannerList.addAll(MessageParser.parseAdList(jsonContent.optJSONArray("banner_info"), channel.getChannelId()));
				TaskExecutor.getInstance().execute(new SaveBannerRunnable(this, context, channel, bannerList, type));
				
				// Each AdInfo gets its image info looked up by its uuid in MessageManager.
				for(ChatMessageItem itm:bannerList){
					if(itm instanceof AdInfo){
						((AdInfo)itm).setImageInfo(MessageManager.getInstance().findByUuid(context, ((AdInfo)itm).getUuid()));
					}
				}
				object = new Object[] { bannerList, messageList };
			} else {
				object = messageList;
			}
			// 缓存频道消息
			TaskExecutor.getInstance().execute(new SaveNewsRunnable(this, context, items, type));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
	}

	@Override
	protected void onPostExecute(Object result) {
		if (result != null)
			callback.onSuccess(result);
		else
			callback.onFailure(null);
	}

}
