/*
 * Loads the image file named by the path extra, shows it in a CropImageView with a frame sized
 * from the screen and img_type, and returns a path under crop_finish_image_path. Decoding is
 * retried at smaller size arguments until one succeeds, and the result is rotated by the degrees
 * read from the file. The static showProgress and finishWithResult helpers take the activity as a
 * parameter, and a tap listener and an OK click listener are given this activity. Bitmaps and the
 * progress dialog are released in onDestroy.
 */
package com.oblalio.settings.head;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.oblalio.group.dd.R;
import com.oblalio.library.util.BitmapUtil;
import com.oblalio.library.util.CommonUtils;
import com.oblalio.view.ToastDialogs;

public class PhotoCutActivity extends FragmentActivity {


    /**
     * Starts as the input path, so finishing without changing it returns the original file.
     */
    String resultPath;
    private String path;
    private Bitmap bitmap;
    /**
     * 1 gives a 5:4 frame, 0 a square one; any other value leaves the frame size at 0.
     */
    int imageType = 0;
    CropImageView cropView;
    ProgressDialog progressDialog;
    Bitmap previewBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weme_cut_out_photo_layout);
        path = getIntent().getStringExtra("path");
        resultPath = path;
        imageType = getIntent().getIntExtra("img_type", 0);

        cropView = (CropImageView) findViewById(R.id.weme_id_cutout_photo_cropImg);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB)
            cropView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);


        // Screens above 320 dpi first decode with a size argument of 1000, others with 800; on a
        // null result it falls back to 500, then to 200.
        if (CommonUtils.getDensityDpi(this) > 320) {
            bitmap = BitmapUtil.decodeFile(path, 1000, CommonUtils.getDensityDpi(this));
        } else {
            bitmap = BitmapUtil.decodeFile(path, 800, CommonUtils.getDensityDpi(this));
        }

        if (bitmap == null) {
            bitmap = BitmapUtil.decodeFile(path, 500, CommonUtils.getDensityDpi(this));
        }


        if (bitmap == null) {
            bitmap = BitmapUtil.decodeFile(path, 200, CommonUtils.getDensityDpi(this));
        }

        if (bitmap != null) {
            int rotate = BitmapUtil.readPictureDegree(path);
            // Rotates only for a positive degree reading.
            if (rotate > 0) {
                Bitmap _bitmap = bitmap;
                Matrix matrix = new Matrix();
                matrix.postRotate(rotate);
                Bitmap _bitmap2 = Bitmap.createBitmap(_bitmap, 0, 0, _bitmap.getWidth(), _bitmap.getHeight(), matrix, true);
                // The unrotated bitmap is recycled only when createBitmap returned a new object;
                // recycleBitmaps then clears the fields before the rotated bitmap is stored.
                if (!_bitmap2.equals(_bitmap))
                    BitmapUtil.recycle(_bitmap);
                if (_bitmap2 != null && !_bitmap2.equals(bitmap)) {
                    recycleBitmaps();
                    bitmap = _bitmap2;
                }
            }


            int crop_width = 0;
            int crop_height = 0;
            int offset = 0;


            if (1 == imageType) {
                // Type 1: shorter screen side minus 16 dp, height 80% of width; e.g. 1080 px at
                // density 3 gives 1032×826. Landscape enlarges both by 1.2 and shifts the frame 60
                // dp left.
                int min = Math.min(CommonUtils.getScreenWidth(this), CommonUtils.getScreenHeight(this));
                crop_width = min - CommonUtils.dpToPx(this, 16f);
                crop_height = (int) Math.ceil(crop_width * 0.8f);
                if (getResources().getConfiguration().orientation
                        == Configuration.ORIENTATION_LANDSCAPE) {
                    crop_width = (int) Math.ceil(1.2f * crop_width);
                    crop_height = (int) Math.ceil(1.2f * crop_height);
                    offset = -CommonUtils.dpToPx(this, 60f);
                }
            } else if (imageType == 0) {
                // Type 0: a square frame, the shorter screen side minus 80 dp.
                int min = Math.min(CommonUtils.getScreenWidth(this), CommonUtils.getScreenHeight(this));
                crop_width = min - CommonUtils.dpToPx(this, 80f);
                crop_height = crop_width;
            }

            cropView.setCropListener(new PhotoCutCallback(this));
            // The offset must be set before the first draw after setImage, since onDraw reads it
            // only in that layout pass.
            cropView.setOffset(offset);
            cropView.setImage(new BitmapDrawable(getResources(), bitmap), crop_width, crop_height);
            findViewById(R.id.weme_id_cutout_photo_crop_ok_layout).setOnClickListener(new PhotoCutClickListener(this));
        } else {
            // On decode failure only a toast is shown; no listeners are attached and the page
            // stays open without a result.
            ToastDialogs.showToast(this, "加载图片失败,请重试!");
        }
    }

    // 返回裁剪结果路径并关闭页面
    static void finishWithResult(PhotoCutActivity activity) {
        Intent intent = new Intent();
        intent.putExtra("crop_finish_image_path", activity.resultPath);
        activity.setResult(RESULT_OK, intent);
        activity.finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any open dialog before the window goes away, then frees the decoded bitmaps.
        dismissProgress();
        recycleBitmaps();
    }

    private void recycleBitmaps() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
        if (previewBitmap != null && !previewBitmap.isRecycled()) {
            previewBitmap.recycle();
            previewBitmap = null;
        }
    }

    static void showProgress(PhotoCutActivity activity) {
        // Dismisses an earlier dialog first so that at most one is showing; the custom layout is
        // set after show.
        activity.dismissProgress();
        activity.progressDialog = new ProgressDialog(activity);
        activity.progressDialog.setCanceledOnTouchOutside(false);
        activity.progressDialog.show();
        activity.progressDialog.setContentView(R.layout.comm_progress_dialog);
    }

    final void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
