/*
 * Collects a feedback text and an optional picture, and sends them when the send button is tapped.
 * send() checks the text, the network and whether a send is already under way, then hands control
 * to uploadNextImage(). That method runs on the UI thread: it starts an encode task while the
 * picked picture still lacks an address, and once the picture has one it builds the content and
 * posts it. Picture addresses live in the static uploadedUrls map, keyed by file path. A
 * successful send clears that entry and the fields, then closes the screen.
 */
package com.oblalio.settings.update;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblalio.comm.BaseActivity;
import com.oblalio.comm.model.UserInfo;
import com.oblalio.comm.util.DeviceInfo;
import com.oblalio.comm.util.HttpHelper;
import com.oblalio.comm.util.RequestUtils;
import com.oblalio.group.dd.R;
import com.oblalio.library.util.BitmapUtil;
import com.oblalio.library.util.CommonUtils;
import com.oblalio.message.picselector.SelectPicActivity;
import com.oblalio.view.LoadingDialog;
import com.oblalio.view.ToastDialogs;
import com.oblalio.view.WemeTipsDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Feedback screen: a text and at most one picture. The picture is compressed and uploaded first,
 * then the text with the picture's address is sent (0/135).
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

    private static final int REQUEST_PICK_PICTURE = 3000;

    /**
     * Static, so an address stored for a path stays after the activity is gone; only
     * onFeedbackSent removes an entry.
     */
    static Map<String, String> uploadedUrls = new HashMap<String, String>();

    LoadingDialog loadingDialog;
    Context context;
    String imagePath;
    ExecutorService executor;
    /**
     * Cleared on every new pick. isAllImagesUploaded needs this flag as well as a map entry, so a
     * leftover address for the same path does not skip the upload.
     */
    boolean imageUploaded;
    /**
     * Filled by buildContent right before sendFeedback reads it, so sendFeedback must not run
     * before buildContent.
     */
    String content;
    int retryCount;
    boolean keyboardShown;
    TextView unreadCountView;
    private EditText inputText;
    private ImageView pictureView;
    private TextView sendButton;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_activity);
        context = this;
        type = getIntent().getStringExtra("type");
        executor = Executors.newSingleThreadExecutor();
        loadingDialog = new LoadingDialog(this);
        inputText = (EditText) findViewById(R.id.feedback_input_et);
        pictureView = (ImageView) findViewById(R.id.feedback_pic_iv);
        unreadCountView = (TextView) findViewById(R.id.feedback_pic_count_tv);
        sendButton = (TextView) findViewById(R.id.feedback_send_tv);
        inputText.addTextChangedListener(new InputTextWatcher(this));
        findViewById(R.id.feedback_back_iv).setOnClickListener(this);
        pictureView.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        findViewById(android.R.id.content).getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardVisibilityListener(this));
        refreshSendButton();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.feedback_back_iv) {
            onBackPressed();
        } else if (id == R.id.feedback_pic_iv) {
            Intent intent = new Intent(this, SelectPicActivity.class);
            // The picker is asked for one picture; the chosen path comes back as the SelectPicPath
            // extra in onActivityResult.
            intent.putExtra("SelectSinglePic", true);
            intent.putExtra("Key", "");
            intent.putExtra("ChannelId", "no_channel_id");
            startActivityForResult(intent, REQUEST_PICK_PICTURE);
        } else if (id == R.id.feedback_send_tv) {
            send();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, a missing intent or an empty path leaves the current picture as it
        // was.
        if (requestCode == REQUEST_PICK_PICTURE && resultCode == RESULT_OK && data != null
                && !TextUtils.isEmpty(data.getStringExtra("SelectPicPath"))) {
            imagePath = data.getStringExtra("SelectPicPath");
            // A new pick needs its own upload, even when the same path was uploaded before.
            imageUploaded = false;
            refreshImageState(this);
        }
    }

    @Override
    public void onBackPressed() {
        if (keyboardShown) {
            CommonUtils.hideSoftInput(this);
        }
        // With nothing typed (spaces count as nothing) and no picture, the screen closes at once;
        // otherwise the user is asked first.
        if (TextUtils.isEmpty(inputText.getText().toString().trim()) && TextUtils.isEmpty(imagePath)) {
            super.onBackPressed();
            return;
        }
        // The confirm button keeps the user here; the cancel button's callback is handed this
        // activity.
        WemeTipsDialog dialog = new WemeTipsDialog(this, getString(R.string.feedback_exit_tips), new FinishOnCancelCallback(this));
        dialog.setConfirmText(getString(R.string.feedback_keep_editing));
        dialog.setCancelText(getString(R.string.feedback_leave));
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        executor.shutdown();
        loadingDialog.release();
        super.onDestroy();
    }

    private void send() {
        // Guards run in this order: empty text, no network, then a send whose dialog is already
        // showing, which stops double taps from starting a second upload chain.
        if (TextUtils.isEmpty(inputText.getText().toString().trim())) {
            ToastDialogs.showToast(this, getString(R.string.please_input_txt));
            return;
        }
        if (!CommonUtils.isNetworkConnected(this)) {
            ToastDialogs.showToast(this, getString(R.string.comm_error_no_network));
            return;
        }
        if (loadingDialog.isShowing()) {
            return;
        }
        loadingDialog.show(getString(R.string.feedback_sending));
        retryCount = 0;
        uploadNextImage();
    }

    final void refreshSendButton() {
        boolean hasText = inputText.getText().toString().trim().length() > 0;
        // Only the colour changes; the button stays clickable, and send() rejects empty text
        // itself.
        sendButton.setTextColor(getResources().getColor(hasText ? R.color.color_1abc9c : R.color.color_a8a8a8));
    }

    /**
     * Uploads the picture that is still missing its address (at most three tries), or sends the
     * feedback once every picture has one.
     */
    final void uploadNextImage() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runs on the UI thread whichever thread calls it, and does nothing once the
                // screen is finishing.
                if (isFinishing()) {
                    return;
                }
                if (isAllImagesUploaded()) {
                    content = buildContent();
                    sendFeedback();
                } else if (retryCount >= 3) {
                    onUploadFailed(FeedbackActivity.this);
                } else {
                    retryCount++;
                    new ImageEncodeTask(FeedbackActivity.this).execute();
                }
            }
        });
    }

    final boolean isAllImagesUploaded() {
        // True when there is no picture at all; otherwise both the flag and a stored address for
        // this exact path are needed.
        return TextUtils.isEmpty(imagePath) || (imageUploaded && uploadedUrls.containsKey(imagePath));
    }

    /**
     * The text, then the address of the uploaded picture on its own line.
     */
    final String buildContent() {
        // Example: the text "  slow load  " with address U stored for the picture gives slow load,
        // a line break, then U; with no picture the result is just "slow load".
        StringBuilder builder = new StringBuilder(inputText.getText().toString().trim());
        if (!TextUtils.isEmpty(imagePath) && uploadedUrls.containsKey(imagePath)) {
            builder.append('\n').append(uploadedUrls.get(imagePath));
        }
        return builder.toString();
    }

    final void sendFeedback() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("did", DeviceInfo.getDeviceFingerprint(this));
        params.put("userid", UserInfo.getUserId(this));
        // A missing type extra is sent as "0".
        params.put("type", type == null ? "0" : type);
        params.put("content", content);
        params.put("app_version", DeviceInfo.getAppKey());
        params.put("os_version", DeviceInfo.getOsVersion());
        HttpHelper.request(null, RequestUtils.buildUrl(0, 135), params, new FeedbackResponseListener(this));
    }

    final void onFeedbackSent() {
        // Drops the sent picture's entry from the shared map so it does not stay there after this
        // screen.
        if (!TextUtils.isEmpty(imagePath)) {
            uploadedUrls.remove(imagePath);
        }
        imagePath = null;
        imageUploaded = false;
        inputText.setText("");
        finish();
    }

    /**
     * Shows the picked picture in its slot and the number of pictures on its badge.
     */
    static void refreshImageState(final FeedbackActivity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(activity.imagePath)) {
                    activity.pictureView.setImageResource(R.drawable.add_pic_icon);
                    // With no picture the slot shows the add icon and the badge gets 0.
                    new UnreadCountListener(activity).onPositionSelected(0);
                    return;
                }
                // If decoding fails the slot keeps whatever it showed before, but the badge still
                // gets 1.
                Bitmap bitmap = BitmapUtil.decodeFile(activity.imagePath, 200, CommonUtils.getDensityDpi(activity));
                if (bitmap != null) {
                    activity.pictureView.setImageBitmap(bitmap);
                }
                new UnreadCountListener(activity).onPositionSelected(1);
            }
        });
    }

    static void onUploadFailed(final FeedbackActivity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Closes the sending dialog so that send() can start again on the next tap.
                activity.loadingDialog.dismiss();
                ToastDialogs.showToast(activity, activity.getString(R.string.feed_bug_fail));
            }
        });
    }
}
