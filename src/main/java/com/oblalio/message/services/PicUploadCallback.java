/*
 * Handles the result of one image upload started by MessagePostServices.sendPics. A response whose
 * cmd contains "100" caches the returned url, deletes the uploaded file, saves an upload record
 * for the original image and calls sendPics for the next index; an empty response or a thrown
 * exception goes to retryPicUpload. A transport failure retries while the network is up and
 * otherwise marks the message failed at once.
 */
package com.oblalio.message.services;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.oblalio.comm.util.AppLog;
import com.oblalio.comm.upload.UploadPicInfo;
import com.oblalio.comm.upload.UploadPicManager;
import com.oblalio.jni.main;
import com.oblalio.library.callback.ResultCallback;
import com.oblalio.library.util.BitmapUtil;
import com.oblalio.library.util.CommonUtils;
import com.oblalio.library.util.JsonUtils;
import com.oblalio.library.util.StorageUtils;
import com.oblalio.message.callback.MessageNotifier;
import com.oblalio.message.channeldb.ChannelMessageDao;
import com.oblalio.message.model.ReplyMessage;
import com.oblalio.message.manager.ImageCache;
import com.oblalio.message.manager.ImageUtils;
import com.oblalio.message.manager.MessageTextUtils;

import java.io.File;

import org.json.JSONObject;

final class PicUploadCallback implements ResultCallback {
    final  MessagePostServices host;
    private final int index;
    /**
     * File actually uploaded, the stored file or thumbnail chosen in sendPics; deleted after
     * success.
     */
    private final String localPath;
    /**
     * The image's original path, key and md5 source for the saved upload record.
     */
    private final String remotePath;
    private final Context context;

    PicUploadCallback (MessagePostServices host, int index, String pictureUrl, String imageUrl, Context context) {
        this.host = host;
        this.index = index;
        this.localPath = pictureUrl;
        this.remotePath = imageUrl;
        this.context = context;
    }

    @Override
    public final void onProgress(Long progress, Long total, Object extra) {
    }


    @Override
    public final void onSuccess(String response, Object object) {
        AppLog.logDebug("rowan", "send  pic ok    index =  " + this.index);
        ReplyMessage message = (ReplyMessage) object;
        String cmd = null;
        try {
            if (response == null || response.length() <= 0) {
                MessagePostServices.retryPicUpload(this.host, message, this.index);
                return;
            }
            JSONObject jsonObject = JsonUtils.parse(response);
            if (jsonObject != null) {
                cmd = jsonObject.getString("cmd");
            }
            // With any other cmd, or when JsonUtils.parse returns null, the method returns without
            // retrying or moving to the next image.
            if (cmd != null && cmd.contains("100")) {
                String imageUrl =  new JSONObject(jsonObject.getString("content")).getString("url");
                int rotation = ImageUtils.getExifRotation(this.localPath);
                // A rotated photo is written upright to a temp file and that path is cached; an
                // error there is only logged and the upload still counts.
                if (rotation != 0) {
                    try {
                        Bitmap rotateBitmap = ImageUtils.rotateBitmap(BitmapFactory.decodeFile(this.localPath), rotation);
                        String tempPath = StorageUtils.getTempPath();
                        BitmapUtil.saveBitmap(rotateBitmap, tempPath, 100);
                        ImageCache.put(tempPath, imageUrl);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ImageCache.put(this.localPath, imageUrl);
                }
                // Deletion follows the rotation step, which decodes this file.
                if (new File(this.localPath).exists()) {
                    new File(this.localPath).delete();
                }
                UploadPicInfo uploadRecord = new UploadPicInfo();
                uploadRecord.setLocalPath(this.remotePath);
                uploadRecord.setMd5(main.jniMd5ForFile(this.remotePath));
                // picNames and picSizes are indexed like the url array, so they need at least as
                // many entries.
                uploadRecord.setRatio(message.getPicNames()[this.index]);
                uploadRecord.setWh(message.getPicSizes()[this.index]);
                uploadRecord.setUrl(imageUrl);
                uploadRecord.setUploadMode(ImageUtils.getNetworkImageQuality(this.context));

                UploadPicManager.getInstance().saveOrUpdate(this.context, uploadRecord);
                // Writing the url into its slot before moving on lets the record built at the end
                // of sendPics carry every uploaded url.
                message.getImageUrls()[this.index] = imageUrl;
                this.host.sendPics(message, this.index +1);
            }
        } catch (Exception e) {
			// Any exception, such as a missing content or url field, falls back to the retry path.
			MessagePostServices.retryPicUpload(this.host, message, this.index);
            e.printStackTrace();
        }
    }

    @Override
    public final void onFailure(Object obj) {
        ReplyMessage message = (ReplyMessage) obj;
        // With the network up the upload is retried; without it no retry is spent and the message
        // fails at once, as in retryPicUpload's give-up branch.
        if (CommonUtils.isNetworkConnected(this.host.context)) {
            AppLog.logDebug("rowan", "send  pic error    index =  " + this.index + "  net  ok");
            MessagePostServices.retryPicUpload(this.host, message, this.index);
            return;
        }
        AppLog.logDebug("rowan", "send  pic error    index =  " + this.index + "    net  not  ok ");
        int sendType = message.getSendType();
        String str = "";
        if (MessageTextUtils.isChannelType(sendType)) {
            str = message.getChannelId();
        } else if (MessageTextUtils.isUserType(sendType)) {
            str = message.getUserId();
        }
        message.setSendStatus(-1);
        new ChannelMessageDao().updateJsonContent(this.context, message.getUuid(), message, -1);
        MessageNotifier.notifySendFailure(this.context, str, message.getChannelId(), message.getType(), "", message.getSequence());
    }
}
