/*
 * Lets the user pick pictures from the device's albums, either one or several, and returns the
 * chosen paths to the caller through setResult. onCreate reads the launch extras, finds the camera
 * album, prepends an all-pictures entry to the album list and fills a four-column grid. Chosen
 * paths live in a static map keyed by the Key extra, which the grid adapter, the listeners and
 * ScanPicTask share; the cancel paths and returnSelectedPics clear the whole map. onActivityResult
 * handles request codes 31, 32 and 28, and PicSelectEvent counts arrive over EventBus to update
 * the next button.
 */
package com.oblalio.message.picselector;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblalio.comm.BaseActivity;
import com.oblalio.comm.util.CommUtils;
import com.oblalio.group.dd.R;
import com.oblalio.library.util.CommonUtils;
import com.oblalio.library.util.StorageUtils;
import com.oblalio.message.event.PicSelectEvent;
import com.oblalio.message.manager.ImageUtils;
import com.oblalio.message.picselector.adapter.FolderAdapter;
import com.oblalio.message.picselector.adapter.ImageGridAdapter;
import com.oblalio.message.picselector.model.ImageFolderInfo;
import com.oblalio.settings.head.PhotoCutActivity;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

/**
 * 图片选择
 *
 */
public class SelectPicActivity extends BaseActivity{
	/**
	 * Key under which this screen's selection is stored in the static map; it comes from the Key
	 * extra.
	 */
	String selectKey;
	Button titleButton;
	TextView nextButton;
	GridView picGridView;
	ImageGridAdapter picAdapter;
	PopupWindow folderPopup;
    ArrayList folderList;
	/**
	 * Image paths backing the grid; FolderItemClickListener replaces this list when an album is
	 * chosen and passes each new list to the adapter through setPaths.
	 */
	ArrayList picPaths = new ArrayList();
	View titleLayout;//选择文件夹点击区域面板
	
	private View cancelButton;//返回
	private int cropType;//裁剪类型
	private String cameraPath;//相机路径
	private ValueAnimator numberAnimator;//点击发送或下一步的动画
	private String channelId;//频道id
	private Context selfContext;//自己的引用
	private ImageFolderInfo allPicsFolder;//全部图片这一个文件夹
	private View titleBar;
	private boolean needCut = false; //单选时是否裁剪
	int screenWidth = 0;
	View blankView;

	private ArrayList selectedPaths = new ArrayList();//已经选择的图片集合
	/**
	 * Being static, the map outlives any one activity and is reached through the static accessors
	 * below. Each key maps to a list of paths kept in the order they were added.
	 */
	private static HashMap selectedPicMap = new HashMap();//已经选择的图片集合的集合<相册来源,已选择过的图片集合>
    /**
     * Read by ScanPicTask as the camera picture to process.
     */
    public static String pendingPicPath;//选中的图片路径
    /**
     * Parent directory of an album's path; FolderItemClickListener passes it to
     * ImageUtils.findImagePaths.
     */
    public static String currentFolder = "";//当前目录
    public static String currentAlbumName = "";//当前相册名称
    public static String cameraFolder;//相机目录
    boolean singleSelect = false;//单张选择
    boolean sendMode = false;//发送模式

	@Override
    protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		setContentView(R.layout.select_pic_activity);
		titleButton = (Button) findViewById(R.id.title_title_btn);
		cancelButton = findViewById(R.id.title_cancel_btn);
		titleLayout = findViewById(R.id.select_pic_title_layout);
		nextButton = (TextView) findViewById(R.id.select_pic_next_btn);
		blankView = findViewById(R.id.select_pic_blank_view);
		titleBar = findViewById(R.id.group_title_bar_relat);

		// Defines a scale pulse from 1.0 to 1.4 and back over the platform's short animation time,
		// played on the next button when its count is non-zero.
		PropertyValuesHolder p1 = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.4f, 1.0f);
		PropertyValuesHolder p2 = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1.4f, 1.0f);
		numberAnimator = ObjectAnimator.ofPropertyValuesHolder(nextButton, p1, p2).setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
		
		cancelButton.setOnClickListener(new BackClickListener(this));
		nextButton.setOnClickListener(new NextClickListener(this));
		titleButton.setOnClickListener(new FolderButtonClickListener(this));
		
        selfContext = this;
        //读取启动参数
		if (getIntent() != null) {
			this.selectKey = getIntent().getStringExtra("Key");
			channelId = getIntent().getStringExtra("ChannelId");
			singleSelect = getIntent().getBooleanExtra("SelectSinglePic", false);
			needCut = getIntent().getBooleanExtra("NeedCutPhoto",false);
			cropType = getIntent().getIntExtra("cropType", 0);
			sendMode = false;
			if (getSelectedPics(selectKey) == null) {
				selectedPicMap.put(selectKey, new ArrayList());//已经选择的图片集合
			}
		}

		//判断相机目录
		folderList = ImageUtils.queryAlbums(this);
        if((folderList != null) && (folderList.size() > 0)){
	        for(Iterator localIterator = folderList.iterator(); localIterator.hasNext(); ){
	        	ImageFolderInfo folderInfo = (ImageFolderInfo)localIterator.next();
	        	// Album paths are upper-cased before the check, so "/DCIM/Camera" matches
	        	// regardless of case; the first match wins.
	        	if (folderInfo.path.toUpperCase(Locale.CHINA).contains("/DCIM/CAMERA")) {
	        		cameraPath = folderInfo.path;
	        		currentFolder = (new File(cameraPath)).getParent();
		        	break;
				}
	        }
	        
	        File firstFolder;
			// Without a camera album, the first album's path sets currentFolder and cameraFolder
			// keeps its previous value.
			if (!TextUtils.isEmpty(cameraPath)) {
				firstFolder = new File(cameraPath);
				cameraFolder= firstFolder.getParent();
			} else {
				firstFolder = new File(((ImageFolderInfo)folderList.get(0)).path);
				
			}
	        currentFolder = firstFolder.getParent();
        }
        //得到所有的图片路径集合
        picPaths = ImageUtils.queryAllImagePaths(getApplicationContext());
        // The all-pictures entry takes the first image path as its path and the total image count.
        // It goes in at index 0, which FolderItemClickListener treats as the reload-everything
        // entry.
        if (picPaths.size() > 0) {
			allPicsFolder = new ImageFolderInfo();
			allPicsFolder.path = (String) picPaths.get(0);
			allPicsFolder.imageCount = picPaths.size();
			allPicsFolder.folderName = selfContext.getResources().getString(R.string.all_pics);
			folderList.add(0, allPicsFolder);
			titleButton.setText(allPicsFolder.folderName);
			currentAlbumName = allPicsFolder.folderName;
		} else {
			//存储卡存在
			if (StorageUtils.isStorageAvailable()) {
				String str = StorageUtils.getStoragePath();//得到存储目录
				File tempFile = new File(str, "weme_pic");
				// str moves to the subfolder only when this call creates it, and currentFolder
				// takes str only if it is still empty.
				if(!tempFile.exists()) {
					tempFile.mkdir();
					str = tempFile.getAbsolutePath();
				}
				if (TextUtils.isEmpty(currentFolder)){
					currentFolder = str;
				}
			}

			allPicsFolder = new ImageFolderInfo();
			allPicsFolder.path = "";
			allPicsFolder.imageCount = 0;
			allPicsFolder.folderName = (selfContext.getResources().getString(R.string.all_pics));
			folderList.add(0, allPicsFolder);
			titleButton.setText(allPicsFolder.folderName);
			currentAlbumName = allPicsFolder.folderName;
		}
        
        // sendMode is false at this point, so the button shows the count already stored under
        // selectKey and selectedPaths copies that list.
        if (sendMode) {
        	updateNextButton(0);
        } else {
			if (getSelectedPics(selectKey)!= null) {
				updateNextButton(getSelectedPics(selectKey).size());
				selectedPaths.addAll(getSelectedPics(selectKey));
			}
		}
		
		Drawable drawable = CommUtils.getDrawableCompat(getApplicationContext(), R.drawable.select_pic_arrow);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
		titleButton.setCompoundDrawables(null, null, drawable, null);
		titleButton.setCompoundDrawablePadding(CommonUtils.dpToPx(getApplicationContext(), 3.0F));
		picGridView = (GridView) findViewById(R.id.select_pic_gridV);

		screenWidth = CommonUtils.getScreenWidth(this);//取屏幕宽度
		// Four columns share the screen width minus 18dp. For example, a 1080px screen at density
		// 3 gives (1080 - 54) / 4 = 256px for each square cell.
		int width = (screenWidth - CommonUtils.dpToPx(getApplicationContext(), 18.0F))/ 4;
		picGridView.setHorizontalSpacing(CommonUtils.dpToPx(getApplicationContext(),3.0F));
		picGridView.setVerticalSpacing(CommonUtils.dpToPx(getApplicationContext(), 3.0F));

		RelativeLayout.LayoutParams imgViewParams = new RelativeLayout.LayoutParams(width, width);
		AbsListView.LayoutParams flagParams = new AbsListView.LayoutParams(width, width);
		picAdapter = new ImageGridAdapter(this, picPaths, imgViewParams, flagParams, selectKey, singleSelect);
		picAdapter.setOnSelectionListener(new SelectionRefreshListener(this));//添加选择监听
		picGridView.setAdapter(picAdapter);
		blankView.setVisibility(View.GONE);
		// Registering lets onEvent receive PicSelectEvent; onDestroy unregisters.
		EventBus.getDefault().register(this);
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if (requestCode == 31) { // 拍照后保存图片
				new ScanPicTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
			} else if (requestCode == 28) {
				returnSelectedPics();
			} else if (requestCode == 32 && data!=null) {
				returnSinglePic(data.getStringExtra("crop_finish_image_path"));
			}
		} else if (resultCode == RESULT_CANCELED) {
			// A canceled 28 result carries a list in selectPicPaths; the grid is redrawn and the
			// button shows that list's size.
			if (requestCode == 28) {
				ArrayList selectedPaths = data.getStringArrayListExtra("selectPicPaths");
				picAdapter.notifyDataSetChanged();
				updateNextButton(selectedPaths.size());
			}
		}
	}

	@Override
	public void onBackPressed() {//手机后退键返回
		// Behaves the same as the cancel button: resets the count, clears all stored selections
		// and cancels.
		Intent localIntent = new Intent();
		updateNextButton(0);
		clearSelectedPics();
		setResult(RESULT_CANCELED, localIntent);
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (titleBar != null) {
			titleBar.setBackgroundResource(R.color.black);
		}
	}

	//弹出相册选择框
	static void showFolderPopup(SelectPicActivity activity) {
		ListView folderListView;
		FolderAdapter folderAdapter;
		// The popup is built once and reused; later calls only show it again.
		if (activity.folderPopup == null) {
			folderListView = (ListView) LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.select_pic_listview, null);//弹出框PopupWindow的布局(一个listview)
			folderAdapter = new FolderAdapter(activity, activity.folderList);
			folderListView.setAdapter(folderAdapter);
			int i = activity.screenWidth;
			int j = folderAdapter.getCount();
			// The popup height depends on the entry count. Five or more are capped at 315dp; 2 to
			// 4 take 68.6dp each, truncated, so 3 entries give 205dp; 0 or 1 take 68dp.
			if (j >= 5) {
				j = CommonUtils.dpToPx(activity.getApplicationContext(), 315.0F);
			}else if (j >= 2) {
				j = CommonUtils.dpToPx(activity.getApplicationContext(), (int)(68.6D * j));
			} else {
				j = CommonUtils.dpToPx(activity.getApplicationContext(), 68.0F);
			}

			activity.folderPopup = new PopupWindow(folderListView, i, j);//把listview布局作为PopupWindow的view
			folderListView.setOnItemClickListener(new FolderItemClickListener(activity));
			activity.folderPopup.setOnDismissListener(new FolderDismissListener(activity));
		}

		activity.folderPopup.setOutsideTouchable(true);
		// The background drawable, focus and outside touchability let a touch outside the popup
		// dismiss it.
		activity.folderPopup.setBackgroundDrawable(new ColorDrawable());
		activity.folderPopup.setFocusable(true);
		activity.folderPopup.showAsDropDown(activity.titleLayout);//titleLayout为title中间区域
		// Shown while the popup is open and hidden again by FolderDismissListener.
		activity.blankView.setVisibility(View.VISIBLE);
	}

	//点击发送回调
	final void returnSelectedPics() {
		Intent localIntent = new Intent();
        ArrayList local = getSelectedPics(selectKey);
        // Null, empty or blank entries are removed from the stored list itself before it is
        // returned.
        Iterator iterator = local.iterator();
		while (iterator.hasNext()) {
			String str = (String)iterator.next();
			if (TextUtils.isEmpty(str) || TextUtils.isEmpty(str.trim())) {//过滤掉非文件路径的字符
				iterator.remove();
			}
		}
		localIntent.putStringArrayListExtra("selectPicPaths", local);
		setResult(RESULT_OK, localIntent);
		// Clearing the map drops the mapping, but the list already placed in the intent keeps its
		// contents.
		clearSelectedPics();
		
		finish();
	}

	static void resetNextButton(SelectPicActivity activity) {
		activity.updateNextButton(0);
	}

	public void onEvent(PicSelectEvent event) {
		// A count of -1 with a path means a single pick in single-select mode; any other event
		// only updates the button with its count.
		if (event.count == -1 && !TextUtils.isEmpty(event.path) && singleSelect) {
			onPicPicked(event.path);
		} else {
			updateNextButton(event.count);
		}
	}
	
	final void onPicPicked(String path) {
		// With cropping on, the cropped path comes back through onActivityResult code 32 and is
		// returned by returnSinglePic.
		if (needCut) {
			Intent localIntent = new Intent(this, PhotoCutActivity.class);
			localIntent.putExtra("path", path);//裁剪
			localIntent.putExtra("img_type", cropType);//裁剪的类型
			boolean needCutFinish = false;
			startActivityForResult(localIntent, 32);
			if (needCutFinish) {
				finish();
			}
			overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_close_exit);
		} else {
			returnSinglePic(path);
		}
	}

	//选择单张图片
	private void returnSinglePic(String path){
		// Returns one path under SelectPicPath; unlike returnSelectedPics, it leaves the stored
		// selections in place.
		Intent localIntent = new Intent();
		localIntent.putExtra("SelectPicPath", path);
		setResult(RESULT_OK, localIntent);
		finish();
	}
	
	/**
	 * Returns null when the key has no list, never an empty list.
	 */
	public static ArrayList getSelectedPics(String paramString) {
		ArrayList localArrayList = null;
		if ((selectedPicMap != null) && (selectedPicMap.get(paramString) != null)) {
			localArrayList = (ArrayList)selectedPicMap.get(paramString);
		}
		return localArrayList;
	}

	/**
	 * Replaces the list under the key; a null list just removes the key.
	 */
	public static void setSelectedPics(String paramString, ArrayList paramArrayList) {
		if (selectedPicMap != null) {
			selectedPicMap.remove(paramString);
			if (paramArrayList != null) {
				selectedPicMap.put(paramString, paramArrayList);
			}
		}
	}
	
	public static void clearSelectedPics() {
		if (selectedPicMap != null) {
			selectedPicMap.clear();
		}
	}

	/**
	 * Creates the list on first use and then appends, so duplicates are kept and the order follows
	 * the calls.
	 */
	public static void addSelectedPic(String key, String path) {
		if (selectedPicMap != null) {
			if (selectedPicMap.get(key) == null){
				selectedPicMap.put(key, new ArrayList());
			}
			((ArrayList)selectedPicMap.get(key)).add(path);
		}
	}

	public static void removeSelectedPics(String key) {
		if (selectedPicMap != null) {
			selectedPicMap.remove(key);
		}
	}

	//通知系统扫描新文件
	static void broadcastScanFile(String path, Context context) {
		// This method and scanFile both tell the media scanner about one file, one through a
		// broadcast intent and the other through MediaScannerConnection.
		Intent mediaScannerIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
		Uri contentUri = Uri.fromFile(new File(path));
		mediaScannerIntent.setData(contentUri);
		context.sendBroadcast(mediaScannerIntent);
	}

	static void scanFile(String path, Context context) {
		MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
	}

	private void updateNextButton(int paramInt) {
		// Every call adds another SendAnimationListener to the shared animator. All listeners
		// added so far fire on each run in the order they were added, so the button text ends at
		// the newest count.
		numberAnimator.addListener(new SendAnimationListener(this,paramInt));
		nextButton.setTextColor(getResources().getColor(R.color.color_474747));
		// A non-zero count plays the pulse, and the text is set when it ends; zero sets the text
		// at once without animation.
		if (paramInt != 0) {
			numberAnimator.start();
		} else if (sendMode) {
			nextButton.setText(getString(R.string.select_picture_send, paramInt));
		}else {
			nextButton.setText(getString(R.string.select_picture_next, paramInt));
		}
	}
}
