/*
 * Sends stored messages from a background service. Its receiver passes a uuid to dispatchMessage,
 * which loads the record and either posts it directly or, for picture types, uploads its images
 * one at a time through sendPics and PicUploadCallback before posting. Upload errors go through
 * retryPicUpload, which re-enters sendPics at the same index or marks the message failed. A static
 * instance lets the pending-id helpers reach the running service, and the atUserId field carries a
 * mention from the receiver to the picture path.
 */
package com.oblalio.message.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import com.oblalio.comm.util.AppLog;
import com.oblalio.comm.util.HttpHelper;
import com.oblalio.comm.util.RequestUtils;
import com.oblalio.library.util.PrefUtil;
import com.oblalio.message.callback.MessageApi;
import com.oblalio.message.callback.MessageNotifier;
import com.oblalio.message.callback.MessageParser;
import com.oblalio.message.manager.ImageUtils;
import com.oblalio.message.manager.MessageTextUtils;
import com.oblalio.message.model.MessageRecord;
import com.oblalio.message.model.ReplyMessage;
import com.oblalio.message.store.MessageStore;
import com.oblalio.message.channeldb.ChannelMessageDao;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class MessagePostServices extends Service {
    /**
     * Set in onCreate and cleared in onDestroy; both pending-id helpers do nothing while it is
     * null.
     */
    public static MessagePostServices instance = null;
    Context context;
    MessageStore messageStore;
    private BroadcastReceiver receiver;
    /**
     * Uuids of records handed to the post API, kept unique by recordPendingId and emptied on
     * destroy.
     */
    private ArrayList<String> instanceList = null;
    /**
     * Mention for picture messages: written by the receiver, read by sendPics, reset to "" by
     * sendMessageWithAt.
     */
    String atUserId = "";

    @Override
    public IBinder onBind(Intent intent) {
        return new ServiceBinder(this);
    }

    public MessagePostServices() {
        this.receiver = new MessagePostReceiver(this);
    }

    public void onCreate() {
        super.onCreate();
        this.context = this;
        instance = this;
        this.instanceList = new ArrayList();
        this.messageStore = new ChannelMessageDao();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.oblalio.group.ddcom.wem.messageBROADCAST_DEFINE_SEND_CHANNID_MESSAGE_TO_SVR");
        intentFilter.addAction("com.oblalio.group.dd.weme_receiver_action_login_success");
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // From API 33 the not-exported flag keeps other apps' broadcasts out; system broadcasts
        // such as connectivity changes still arrive.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(this.receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(this.receiver, intentFilter);
        }
    }

    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(this.receiver);
        this.receiver = null;
        instance = null;
        this.instanceList.clear();
        // After teardown the service asks to be started again, so a new instance runs onCreate and
        // registers the receiver anew.
        startService(new Intent(this.context, MessagePostServices.class));
    }

    public static void removePendingId(String uuid) {
        if (instance != null && instance.instanceList != null) {
            instance.instanceList.remove(uuid);
        }
    }

    private void sendMessage(MessageRecord messageRecord) {
        recordPendingId(messageRecord);
        // Channel types MessageTextUtils reports as picture channels use the image endpoint; all
        // others use the plain record post.
        if (MessageTextUtils.isPicChannel(messageRecord.getChannelType())) {
            MessageApi.postRecordImage(this.context, messageRecord);
        } else {
            MessageApi.postRecord(this.context, messageRecord);
        }
    }

    private void sendMessageWithAt(MessageRecord messageRecord, String atUserId) {
        recordPendingId(messageRecord);
        MessageApi.postRecordWithAt(this.context, messageRecord, atUserId);
        this.atUserId = "";
    }

    static void dispatchMessage(MessagePostServices host, String messageUuid, String atUserId) {
        // A uuid with no stored record, or one MessageParser cannot turn into a message, sends
        // nothing.
        MessageRecord messageRecord = host.messageStore.findByUuid(host.context, messageUuid);
        if (messageRecord != null) {
            Context context = host.context;
            ReplyMessage replyMessage = MessageParser.toMessage(messageRecord);
            if (replyMessage != null) {
                switch (messageRecord.getContentType()) {
                    case 3001:
                        if (!TextUtils.isEmpty(atUserId)) {
                            host.sendMessageWithAt(messageRecord, atUserId);
                        } else {
                            host.sendMessage(messageRecord);
                        }
                        return;
                    // These types start image upload at index 0; the atUserId argument is not
                    // passed on, and sendPics reads the field instead.
                    case 3002:
                    case 3004:
                    case 3007:
                        host.sendPics(replyMessage, 0);
                        return;
                    case 3003:
                        if (!TextUtils.isEmpty(atUserId)) {
                            host.sendMessageWithAt(messageRecord, atUserId);
                        } else {
                            host.sendMessage(messageRecord);
                        }
                        return;
                    default:
                        return;
                }
            }
        }
    }

    void sendPics(ReplyMessage message, int index) {
        boolean alreadySent = false;
        // With no urls yet, the local paths seed the url array; each slot is replaced by its
        // uploaded url in PicUploadCallback.
        if (message.getImageUrls() == null) {
            message.setImageUrls(message.getLocalPaths());
        }
        // skip images that already point to an uploaded url
        while (index < message.getImageUrls().length) {
            // Example: with three paths where only the first is an http url, index moves from 0 to
            // 1 and uploading starts at the second image.
            if (!RequestUtils.isHttpUrl(message.getLocalPaths()[index])) {
                break;
            }
            index++;
        }
        String localPath;
        if (index < message.getImageUrls().length) {
            String cachedPath;
            String originPath = message.getImageUrls()[index];
            // A file stored in preferences under the original path is reused if it still exists;
            // otherwise a thumbnail path is built from the original.
            String remotePath = PrefUtil.getString(this.context, originPath);
            if (TextUtils.isEmpty(remotePath) || !new File(remotePath).exists()) {
                remotePath = ImageUtils.getThumbPath(this.context, originPath);
                cachedPath = "";
            } else {
                cachedPath = remotePath;
                remotePath = "";
            }
            if (TextUtils.isEmpty(remotePath)) {
                localPath = cachedPath;
            } else {
                localPath = remotePath;
            }
            // The method returns after starting one upload; the callback resumes it at index + 1
            // once the url is stored.
            HttpHelper.upload(localPath, message, true, new PicUploadCallback(this, index, localPath, originPath, this.context));
            return;
        }
        AppLog.logDebug("rowan", "纯图片消息  atUserId = " + this.atUserId);
        // Every image has a url by now, so the message is converted back to a record and posted,
        // with the mention when atUserId is set.
        MessageRecord messageRecord = MessageParser.toMessageInfo(this.context, message, true);
        if (!TextUtils.isEmpty(this.atUserId)) {
            alreadySent = true;
        }
        if (alreadySent) {
            sendMessageWithAt(messageRecord, this.atUserId);
        } else {
            sendMessage(messageRecord);
        }
    }

    static void retryPicUpload(MessagePostServices host, ReplyMessage message, int index) {
        if (message != null) {
            // Retries run while retryCount is 0, 1 or 2: counts go 0 to 1, 2, 3 over three
            // retries, and the next failure finds 3 and gives up.
            if (message.retryCount <= 2) {
                message.retryCount++;
                host.sendPics(message, index);
                return;
            }
            AppLog.logDebug("rowan", "上传三次都失败了  ");
            // Giving up: the failure notice targets the channel or user id by send type, or "" for
            // neither, and the message is stored with a zero retry count and status -1.
            int sendType = message.getSendType();
            String str = "";
            if (MessageTextUtils.isChannelType(sendType)) {
                str = message.getChannelId();
            } else if (MessageTextUtils.isUserType(sendType)) {
                str = message.getUserId();
            }
            message.retryCount = 0;
            message.setSendStatus(-1);
            new ChannelMessageDao().updateJsonContent(host.context, message.getUuid(), message, -1);
            MessageNotifier.notifySendFailure(host.context, str, message.getChannelId(), message.getType(), "", message.getSequence());
        }
    }

    private static void recordPendingId(MessageRecord messageRecord) {
        String userUuid = messageRecord.getUuid();
        boolean contains = false;
        if (instance != null) {
            Iterator it = instance.instanceList.iterator();
            while (it.hasNext()) {
                if (((String) it.next()).equals(userUuid)) {
                    contains = true;
                    break;
                }
            }
        }
        if (!contains) {
            if (instance != null) {
                if (instance.instanceList == null) {
                    instance.instanceList = new ArrayList<>();
                }
                instance.instanceList.add(messageRecord.getUuid());
            }
        }
    }
}
