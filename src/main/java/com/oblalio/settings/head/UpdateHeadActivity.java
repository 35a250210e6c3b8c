/*
 * Dialog-style activity that opens the picture picker as soon as it is created and uploads the
 * chosen picture as a head image. When a picked file exists, it switches to the progress layout
 * and hands the path to PickedPicRunnable on the executor. That runnable measures the file and
 * starts either the small-then-big upload (uploadType "0") or the single small upload ("1"). The
 * callbacks and helper runnables change this activity's package-private fields directly. Progress
 * flows through sendProgress to handler message 7. Messages 2 and 3 finish with the URLs, and
 * every failure ends in showUploadError.
 */
package com.oblalio.settings.head;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalio.comm.BaseActivity;
import com.oblalio.comm.util.CommUtils;
import com.oblalio.group.dd.R;
import com.oblalio.library.util.CommonUtils;
import com.oblalio.view.ToastDialogs;
import com.oblalio.message.picselector.SelectPicActivity;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UpdateHeadActivity extends BaseActivity {
	
	private TextView takeTextView;
	private LinearLayout userDefineHeadLayout;
	private LinearLayout duoduoHeadLayout;
	private View optionsLayout;//头像选择布局
	View progressLayout;//进度显示布局
	View  setHeadLayout;//头像设置布局
	
	
	/**
	 * Set true only by handler message 3; FinishWithResultRunnable turns it into the returned
	 * flag.
	 */
	public boolean headChanged;//是否选择了已有的头像（未上传）
	private String headUrl = "";
	/**
	 * Filled by the upload callbacks or taken from picker results; these are returned to the
	 * caller. selectedPicPath and bigPicPath hold the same picked path.
	 */
	String smallHeadUrl, bigHeadUrl, selectedPicPath,bigPicPath;
	
	/**
	 * File sizes in bytes; totalSize is the sum of both sizes plus 50 and is the divisor for the
	 * two-step progress bar.
	 */
	long totalSize, selectedPicSize,bigPicSize;
	/**
	 * Each retry counter allows three retries before the error; progressPercent is the percent
	 * last shown, and callbacks forward only values at or above it.
	 */
	int smallRetryCount = 0, bigRetryCount = 0, progressPercent = 0;
	private TextView progressText;

	private int cropType;
	
	String uploadType = "0";// 上传类型：0 上传小头像和大头像；1 只上传小头像
	private String topTitleType = "0";
	
	/**
	 * Receives message 7 (progress in arg1), 2 (upload done) and 3 (head chosen without
	 * uploading).
	 */
	Handler handler  = new UpdateHeadHandler(this);
	
	/**
	 * Runs PickedPicRunnable off the UI thread; shut down in onDestroy.
	 */
	public ExecutorService executor = Executors.newFixedThreadPool(5);
	
	/**
	 * Percent last reported by the single-upload callback; the stall check compares it with
	 * progressPercent.
	 */
	int lastProgress=0;
	
	/**
	 * Once true, uploadHead and uploadSingleHead do nothing, and the stall check stops retrying.
	 */
	boolean smallUploadSucceeded=false;
	
	/**
	 * Set when an upload starts, after which outside taps no longer close the activity.
	 */
	private boolean uploading = false;
	
	
	Resources resources;
	
	/**
	 * "1" makes a big-head success also require both URLs to be http ones.
	 */
	String gotoFlag = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(R.style.MyDialog_alph_Style);
		setContentView(R.layout.update_head_activity);
		getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		
		// Above Gingerbread, lifts every StrictMode thread restriction for the main thread, so
		// disk or network work there is neither reported nor penalized.
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD ){
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		
		resources = getResources();
		
		headChanged = false;
		
		Intent receive = getIntent();
		// An extra the caller leaves out keeps its default.
		if (receive.getStringExtra("goto_flag") != null) gotoFlag = receive.getStringExtra("goto_flag");
		
		if (receive.getStringExtra("upload_type") != null) uploadType = receive.getStringExtra("upload_type");
		if (receive.getStringExtra("top_title_type") != null) topTitleType = receive.getStringExtra("top_title_type");
		// Forwarded unchanged to the picker; 0 when absent.
		cropType = receive.getIntExtra("cropType", 0);
		headUrl = receive.getStringExtra("head_url");
		
		setHeadLayout = findViewById(R.id.set_head_layout);
		userDefineHeadLayout = (LinearLayout) findViewById(R.id.user_define_head_Layout);
		duoduoHeadLayout = (LinearLayout) findViewById(R.id.duoduo_head_layout);
		takeTextView = (TextView) findViewById(R.id.comm_take_text);
		
		optionsLayout = findViewById(R.id.options_layout);
		
		progressLayout = findViewById(R.id.progress_layout);
		progressText = (TextView) progressLayout.findViewById(R.id.text);
		
		// A topTitleType other than "1" or "2" leaves the layout's own texts and visibility.
		if(topTitleType!=null){
			if("1".equals(topTitleType)){
				//topTitleType = "1" 则是更换背景图片
				takeTextView.setText(resources.getString(R.string.comm_take_text_up));
				((TextView) findViewById(R.id.id_tv_update_img_txt)).setText(R.string.user_bg_text);
				duoduoHeadLayout.setVisibility(View.GONE);
			}else if("2".equals(topTitleType)){
				//topTitleType = "2" 设置自定义头像等操作
				takeTextView.setText(resources.getString(R.string.comm_take_text_set));
				((TextView) findViewById(R.id.id_tv_update_img_txt)).setText(R.string.head_btn_picture);
				duoduoHeadLayout.setVisibility(View.VISIBLE);
			}
		}
		
		
		userDefineHeadLayout.setOnClickListener(new UserHeadClickListener(this));
		
		duoduoHeadLayout.setOnClickListener(new DuoduoHeadClickListener(this));
		
		// Counters start at zero so that the first upload gets the full retry allowance.
		smallRetryCount = 0;
		bigRetryCount = 0;
		progressPercent = 0;
		smallUploadSucceeded = false;
		// The picker opens at once with request code 3000, for a single picture with cropping; its
		// answer arrives in onActivityResult.
		Intent it =new Intent(UpdateHeadActivity.this, SelectPicActivity.class);
		it.putExtra("SelectSinglePic", true);
		it.putExtra("NeedCutPhoto", true);
		it.putExtra("cropType", cropType);
		it.putExtra("Key", "");
		it.putExtra("ChannelId", "no_channel_id");
		startActivityForResult(it, 3000);
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the activity directly, even while an upload is running.
		boolean ret = false;
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				finish();
				ret = true;
				break;
			default:
				ret = super.onKeyDown(keyCode, event);
				break;
			}
		return ret;
	}
	
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Message 3 sets headChanged, so this path returns flag 1.
    	if(requestCode == 3004){
    		if(data!=null){
    			//直接使用返回的头像URL，不再上传
    			smallHeadUrl = data.getStringExtra("defaultHeadUrl");
    			handler.sendEmptyMessage(3);
    		}
		}else if (requestCode == 3000) {
			//选择图片返回
			if(resultCode == -1){
				if(data!=null){
					
					/**
					 * 得到选中图片的路径 
					 */
					String uri = data.getStringExtra("SelectPicPath");
					
					if(!TextUtils.isEmpty(uri)){
						
						File file = new File(uri);
			
						// If the file does not exist, nothing happens and the options stay on
						// screen.
						if (file.exists()){
							
							// Progress is reset first because progressPercent gates the values
							// that callbacks may forward.
							updateProgress(0);
							optionsLayout.setVisibility(View.GONE);
							progressLayout.setVisibility(View.VISIBLE);
							
							uploading = true;
							
							executor.execute(new PickedPicRunnable(this, uri));
						}
					}else{
						showUploadError();
					}
				}
			}else{
				 finish();
			}
			
		}else if (requestCode == 257) {
			if (resultCode == -1) {
				int index = data.getIntExtra("index", -1);
				if(index>=0){
					smallHeadUrl = data.getStringExtra("url_small");
					bigHeadUrl = data.getStringExtra("url_big");
					handler.sendEmptyMessage(3);
				}
			} else {
				finish();
			}
		}
    }
	
	
	/**
	 * Uploads bigPicPath, the picked picture that PickedPicRunnable also sets as the big head.
	 */
	void uploadBigHead(){
			// Failures and unreadable replies retry through BigHeadUploadCallback's runnables,
			// which allow up to three retries.
			CommUtils.uploadFile(bigPicPath, new BigHeadUploadCallback(this));
	}
	/**
	 * Used for uploadType "1"; the guard stops a late retry from uploading again after a success.
	 */
	void uploadSingleHead(){
		if (!smallUploadSucceeded) {
			CommUtils.uploadFile(selectedPicPath, new SmallHeadSingleUploadCallback(this));
		}
	}
	/**
	 * First step for uploadType "0"; its callback starts uploadBigHead on success.
	 */
	void uploadHead(){
		if (!smallUploadSucceeded) {
			CommUtils.uploadFile(selectedPicPath, new HeadUploadCallback(this));
		}
	}
	
	/**
	 * Changes a TextView, so it runs on the handler's thread; 42 shows "42%" and becomes the new
	 * lower bound for forwarded progress.
	 */
	final void updateProgress(int progress) {
		String progressStr = String.valueOf(progress);
		progressStr += "%";
		progressPercent = progress;
		progressText.setText(progressStr);
	}
	
	
	/**
	 * May be called from any thread, since the error display is posted to the UI thread.
	 */
	final void showUploadError() {
		runOnUiThread(new UploadTimeoutRunnable(UpdateHeadActivity.this));
	}
	
	/**
	 * Without a network connection, the message is not sent; a toast shows and the activity closes
	 * instead.
	 */
	final void sendProgress(int progress) {
		Message msg = new Message();
		msg.what = 7;
		msg.arg1 = progress;
		
		if(CommonUtils.isNetworkConnected(getApplicationContext())){
			handler.sendMessage(msg);
			
		}else{
			ToastDialogs.showToast(getApplicationContext(), resources.getString(R.string.upload_head_fail_show));
			finish();
		}
	}
	
	
	/**
	 * Closes the activity on ACTION_UP outside a centered 317x178 dp box, unless an upload is
	 * running; together the conditions cover every point above, below, left or right of the box,
	 * while its edges count as inside. Returns false so the event is not consumed.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		int screenHeight = CommonUtils.getScreenHeight(this);
		int screenWidth = CommonUtils.getScreenWidth(this);
		int yScreen = screenHeight / 2;
		int xScreen = screenWidth / 2;
		int h = CommonUtils.dpToPx(this, 178) / 2;
		int w = CommonUtils.dpToPx(this, 317) / 2;
		int y = (int) event.getY();
		int x = (int) event.getX();
		if (event.getAction() == MotionEvent.ACTION_UP && (yScreen - h > y || yScreen + h < y || xScreen - w > x && yScreen - h <= y
				|| xScreen + w < x && yScreen + h <= y || xScreen + w < x && yScreen + h >= y) && !uploading) {
			finish();
		}
		return false;
	}
	
	
	@Override
	protected void onDestroy() {
		try {
			// Deletes the picked file once the activity is gone; failures are only printed.
			if (selectedPicPath != null && !"".equals(selectedPicPath)) {
			    File fdelete = new File(selectedPicPath);
			    if (fdelete.exists()) {
			    	fdelete.delete();
					}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// shutdown lets queued tasks finish but accepts no new ones.
		executor.shutdown();
		super.onDestroy();
	}
}
