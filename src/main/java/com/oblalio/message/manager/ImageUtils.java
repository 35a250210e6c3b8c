/*
 * Holds screen-derived display sizes in mutable static fields, plus image helpers for sizing,
 * compressing and describing photos. initScreenSizes fills most size fields from screenScale, and
 * calcThumbSize and getScaledSize read them afterwards, so the sizes must be set first. For a
 * local photo, getImageInfo and getImageInfos look up a cached upload record by file ID and a
 * network-dependent pixel cap. On a miss they compress through compressImage and
 * decodeSampledBitmap and report width, height and ratio with 90/270 rotations swapped. MediaStore
 * queries list albums and image paths, buildPicUrl rewrites server image addresses into sized
 * variants, and the EXIF helpers rotate a photo file's pixels in place.
 */
package com.oblalio.message.manager;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;

import com.oblalio.comm.upload.UploadPicInfo;
import com.oblalio.comm.upload.UploadPicManager;
import com.oblalio.comm.util.AppLog;
import com.oblalio.comm.util.AppLog2;
import com.oblalio.jni.main;
import com.oblalio.library.util.CommonUtils;
import com.oblalio.library.util.BitmapUtil;
import com.oblalio.library.util.PrefUtil;
import com.oblalio.library.util.StorageUtils;
import com.oblalio.message.picselector.model.ImageFolderInfo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Locale;

import org.json.JSONObject;

/**
 * 压缩图片，找缩略图
 */
public final class ImageUtils {

    /**
     * Base screen width in pixels. initScreenSizes copies it into screenWidth and derives most
     * other sizes from it, and getScaledSize scales it directly; while it is 0 those results are 0
     * too.
     */
    public static int screenScale = 0;
    public static int avatarWidth = 0;
    public static int avatarWidthLarge = 0;
    public static int groupAvatarWidth = 0;
    public static int groupAvatarItemWidth = 0;
    public static int listIconWidth = 0;
    public static int listIconHeight = 0;
    public static int chatBubbleMaxWidth = 0;
    public static int chatBubbleMinWidth = 0;
    public static int emojiWidth = 0;
    public static int emojiHeight = 0;
    public static int itemPadding = 0;
    public static int itemMargin = 0;
    public static int longThumbWidth = 0;
    public static int longThumbHeight = 0;
    public static int longPicWidth = 0;
    public static int longPicHeight = 0;
    public static int qrCodeSize = 0;
    public static int smallPicSize = 0;
    public static int ratioPicSize = 0;
    public static int fallbackPicSize = 0;
    /**
     * Starts at 0 and is assigned from screenScale in initScreenSizes; calcThumbSize measures
     * every thumbnail against it, so until then its results are all 0.
     */
    public static int screenWidth = 0;
    public static int stickerThumbWidth = 0;
    public static int stickerThumbHeight = 0;
    public static int stickerPadding = 0;

    public static int default_img_width = 320;
    public static int default_img_thumb_width = 320;

    /**
     * Used below as a height-to-width multiplier: a height is derived as width * RATIO_SMALL, e.g.
     * 1080 * 0.5625 = 607.5, truncated to 607.
     */
    public static double RATIO_SMALL = 0.5625;
    public static double RATIO_BIG = 1.7778;

    // 拍摄照片
    public static int preview_width = 320;
    public static int preview_height = 480;
    public static int get_photo_width = 320;
    public static int img_thumb_wdith = 240;
    public static int img_thumb_wdith2 = 160;
    public static int selectedImageCount = 0;
    public static int maxImageCount = 0;

    public static int editFigureQuality = 100;

    public static int uploadImageCount = 0;

    // 屏幕尺寸派生的显示尺寸: WemeApplication 设置前一组, initScreenSizes 设置其余
    public static int screenLongSide = 0;
    public static int fullWidth = 0;
    public static int fullVideoHeight = 0;
    public static int paddedVideoHeight = 0;
    public static int halfItemWidth = 0;
    public static int halfItemHeight = 0;
    public static int halfItemShortHeight = 0;
    public static int thirdItemWidth = 0;
    public static int thirdItemHeight = 0;
    public static int bannerWidth = 0;
    public static int bannerHeight = 0;
    public static int screenHeight = 0;
    public static int normalVideoHeight = 0;
    public static int videoWidth = 0;
    public static int videoHeight = 0;
    public static int videoImageWidth = 0;
    public static int videoImageHeight = 0;
    public static int adImageWidth = 0;
    public static int adImageHeight = 0;
    public static int itemImageHeight = 0;
    public static int thumbnailWidth = 0;
    public static int thumbnailHeight = 0;
    public static int menuWidth = 0;
    public static int popupWidth = 0;
    public static int defaultWidth = 0;
    public static int jpegQuality = 0;
    public static int countI = 0;
    public static int countJ = 0;
    public static int countL = 0;
    public static int scaleFactorB = 0;
    public static int scaleFactorE = 0;
    public static int scaleFactorH = 0;
    public static int scaleFactorU = 0;
    /**
     * Both floats are initialised from RATIO_BIG, so they hold 1.7778 narrowed to float unless
     * other code changes them.
     */
    public static float aspectRatioLarge = (float) RATIO_BIG;
    public static float videoAspectRatio = (float) RATIO_BIG;

    /**
     * Sizes derived from the screen that WemeApplication does not set itself; it runs after
     * screenScale and the half-item sizes are known.
     */
    public static void initScreenSizes(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = screenScale;
        // The longer display side, whatever the current rotation; scaleFactorB copies it further
        // down.
        screenHeight = Math.max(metrics.widthPixels, metrics.heightPixels);
        normalVideoHeight = (int) (screenScale * RATIO_SMALL);
        // 消息里的视频和大图: 屏宽减去左右边距
        videoWidth = screenScale - CommonUtils.dpToPx(context, 24f);
        // Worked example: with screenScale 1080 and a 24 dp margin of 72 px, videoWidth is 1008
        // and videoHeight is (int)(1008 * 0.5625) = 567.
        videoHeight = (int) (videoWidth * RATIO_SMALL);
        countI = screenScale;
        countJ = (int) (screenScale * RATIO_SMALL);
        jpegQuality = screenScale;
        // Three columns after a 40 dp total margin; with 1080 px and a 120 px margin this gives
        // (1080 - 120) / 3 = 320.
        defaultWidth = (screenScale - CommonUtils.dpToPx(context, 40f)) / 3;
        scaleFactorU = screenScale / 2;
        countL = CommonUtils.dpToPx(context, 70f);
        // 相关视频缩略图和广告图
        videoImageWidth = (int) (screenScale * 0.34f);
        videoImageHeight = (int) (videoImageWidth * RATIO_SMALL);
        adImageWidth = screenScale - CommonUtils.dpToPx(context, 24f);
        adImageHeight = (int) (adImageWidth * 0.3f);
        // Copies halfItemHeight as it is at call time, so a later change to halfItemHeight does
        // not reach these two fields.
        itemImageHeight = halfItemHeight;
        scaleFactorH = halfItemHeight;
        scaleFactorE = (int) (screenScale * RATIO_SMALL);
        scaleFactorB = screenHeight;
        thumbnailWidth = CommonUtils.dpToPx(context, 120f);
        thumbnailHeight = (int) (thumbnailWidth * RATIO_SMALL);
        menuWidth = CommonUtils.dpToPx(context, 120f);
        popupWidth = CommonUtils.dpToPx(context, 120f);
    }

    /**
     * 计算下载缩略图大小
     *
     * @param thumbSize 原图尺寸，格式为 "宽&高"
     * @param ratio 宽高比
     * @return 宽度、高度、宽度显示方式
     */
    public static ArrayList calcThumbSize(String thumbSize, double ratio) {
        ArrayList list = new ArrayList();
        // Thresholds relative to the screen: with screenWidth 1080, firstSize is 108 (a "tiny"
        // source side) and secondSize 216 (the display side used for tiny sources).
        int firstSize = ImageUtils.screenWidth / 10;
        int secondSize = ImageUtils.screenWidth / 5;
        int thumbWidth = 0; //宽度
        int thumbHeight = 0; //高度
        int imgWidth = 0; //原图宽
        int imgHeight = 0; //原图高
        // Stays 2 unless the wide-and-short branch below has to clamp the width to the screen,
        // which sets it to 1.
        int widthType = 2;
        String imgItem = null;
        // Without a size string the thumbnail fills the screen width and takes its height from
        // ratio, which is width divided by height.
        if (TextUtils.isEmpty(thumbSize)) {
            thumbWidth = ImageUtils.screenWidth;
            thumbHeight = (int) (thumbWidth / ratio);
        } else {
            imgItem = thumbSize.replaceAll(" ", "");
            AppLog.logDebug("dana", "img width and height = " + imgItem + "  WIDTH = " + screenWidth);
            // Parses only strings of the form "W&H" with something after the '&'; a missing or
            // trailing '&' falls to the full-width default below.
            if (!TextUtils.isEmpty(imgItem) && imgItem.contains("&")
                    && (!imgItem.contains("&") || imgItem.indexOf("&") != imgItem.length() - 1)) {
                imgWidth = Integer.valueOf(imgItem.substring(0, imgItem.indexOf("&")));
                imgHeight = Integer.valueOf(imgItem.substring(imgItem.indexOf("&")
                        + 1));
                if (imgWidth != 0 && imgHeight != 0) {
                    // Both sides tiny: the longer side is shown at secondSize. Example with
                    // screenWidth 1080 and "80&60", ratio 1.33: height 216, width (int)(216 *
                    // 1.33) = 287.
                    if (imgWidth < firstSize && imgHeight < firstSize) {
                        if (imgWidth < imgHeight) {
                            thumbWidth = secondSize;
                            thumbHeight = (int) (secondSize / ratio);
                        } else {
                            thumbHeight = secondSize;
                            thumbWidth = (int) (secondSize * ratio);
                        }
                    } else if (imgWidth < firstSize) {
                        thumbWidth = secondSize;
                        thumbHeight = (int) (secondSize / ratio);
                    } else if (imgHeight < firstSize) {
                        thumbHeight = secondSize;
                        thumbWidth = (int) (secondSize * ratio);
                        if (thumbWidth > ImageUtils.screenWidth) {
                            thumbWidth = ImageUtils.screenWidth;
                            widthType = 1;
                        }
                    } else if (imgWidth > firstSize && imgWidth <= ImageUtils.screenWidth / 2) {
                        thumbWidth = imgWidth * 2;
                        thumbHeight = (int) (thumbWidth / ratio);
                    } else {
                        thumbWidth = ImageUtils.screenWidth;
                        thumbHeight = (int) (thumbWidth / ratio);
                    }
                } else {
                    thumbWidth = ImageUtils.screenWidth;
                    thumbHeight = (int) (thumbWidth / ratio);
                }
            } else {
                thumbWidth = ImageUtils.screenWidth;
                thumbHeight = (int) (thumbWidth / ratio);
            }

        }
        // Caps any result at three screen widths tall; with screenWidth 1080 the height becomes
        // 3240 and the width is recomputed as 3240 * ratio.
        if (thumbHeight > ImageUtils.screenWidth * 3) {
            thumbHeight = ImageUtils.screenWidth * 3;
            thumbWidth = (int) (ImageUtils.screenWidth * 3 * ratio);
        }
        list.add(thumbWidth); // 宽度
        list.add(thumbHeight); // 高度
        list.add(widthType); // 宽度显示方式
        return list;
    }

    /**
     * 获取指定宽高的图片地址
     *
     * @param sourceUrl 原图地址
     * @param width 宽度
     * @param height 高度
     * @return 新的图片地址
     */
    public static String buildScaledUrl(String sourceUrl, int width, int height) {
        // Passes 0 as the way value, so the size parameters end up Base64-encoded JSON that
        // includes the project key.
        return buildPicUrl(sourceUrl, width, height, 0);
    }

    /**
     * 生成指定宽高的图片地址，type 为 3 时参数不做 Base64 编码；地址中不含 "data.x" 时原样返回
     */
    public static String buildPicUrl(String sourceUrl, int width, int height, int type) {

    	String picUrl = sourceUrl;
        // Null or empty input gives an empty string. A non-empty address without the "data.x"
        // marker is returned unchanged.
        if (TextUtils.isEmpty(sourceUrl)) {
            picUrl = "";
        } else {
            try {
                StringBuffer buffer = new StringBuffer();
                if (sourceUrl.indexOf("data.x") >= 0) {
                    String demain = sourceUrl.substring(0, sourceUrl.indexOf("data.x"));
                    // Skips the six marker characters plus the one after them, then turns the
                    // directory part into a single segment. For "…/data.x/a/b/c.jpg" the prefix is
                    // everything before "data.x", the path is "a_b" and fileName is "c.jpg".
                    String path = sourceUrl.substring(sourceUrl.indexOf("data.x") + 7, sourceUrl.lastIndexOf("/"))
                            .replace('/', '_');
                    String fileName = sourceUrl.substring(sourceUrl.lastIndexOf("/") + 1);
                    JSONObject rootJsonObject = new JSONObject();
                    // Only non-3 types get the project and way keys; type 3 sends just width and
                    // height.
                    if (type != 3) {
                        rootJsonObject.put("project", "yly");
                    }
                    rootJsonObject.put("width", width);
                    rootJsonObject.put("height", height);
                    if (type != 3) {
                        rootJsonObject.put("way", type);
                        // NO_WRAP keeps the encoded JSON on one line so it fits as one path
                        // segment. For width 200 the result reads prefix +
                        // "pic.x/a_b/c.jpg/200/<encoded JSON>/".
                        String base64Json = Base64.encodeToString(rootJsonObject.toString().getBytes(), Base64.NO_WRAP);
                        picUrl = buffer.append(demain).append("pic.x/").append(path).append("/").append(fileName)
                                .append("/").append(width).append("/").append(base64Json).append("/").toString();
                    } else {
                        String stringJson = rootJsonObject.toString();
                        picUrl = buffer.append(demain).append("pic.x/").append(path).append("/").append(fileName)
                                .append("/").append(width).append("/").append(stringJson).append("/").toString();
                    }

                }
            } catch (Exception e) {
                // Any exception while slicing or building JSON, for example an address with no '/'
                // after the marker, leaves picUrl as the original sourceUrl.
                e.printStackTrace();
            }
        }

        return picUrl;
    }


    /**
     * 获取图片旋转角度
     */
    public static int getExifRotation(String filepath) {
        int rotation = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(filepath);
            // A missing tag reads as ORIENTATION_UNDEFINED. That value, the flip and transpose
            // tags, and an unreadable file (IOException) all yield 0 degrees.
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_UNDEFINED);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return rotation;
    }

    /**
     * 旋转图片，旋转失败时返回原图
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int rotation) {
        // On success the result is a new rotated bitmap and the input is left as it is; if
        // createBitmap throws, the unrotated input is returned instead.
        Bitmap newBmp = bitmap;
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        // The true flag asks for filtered sampling while the matrix turns the image, so for 90 or
        // 270 degrees the width and height swap.
        try {
            newBmp = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return newBmp;
    }

    /**
     * 旋转图片文件位图
     */
    public static void fixImageOrientation(String photoPath) {
        if (TextUtils.isEmpty(photoPath)) {
            return;
        }
        AppLog2.info("rotateImageFile: " + System.currentTimeMillis());
        // 检查图片方向
        int rotation = ImageUtils.getExifRotation(photoPath);
        AppLog2.info("rotateImageFile1: " + System.currentTimeMillis());
        // 调整图片
        if (rotation != 0) {
            AppLog2.info("rotateImageFile2: " + System.currentTimeMillis());
            // Decodes at full resolution with no sampling, which costs memory in proportion to the
            // photo's pixel count.
            Bitmap bitmap = BitmapFactory.decodeFile(photoPath);
            AppLog2.info("rotateImageFile3: " + System.currentTimeMillis());
            bitmap = ImageUtils.rotateBitmap(bitmap, rotation);
            AppLog2.info("rotateImageFile4: " + System.currentTimeMillis());
            // Overwrites the source file with the rotated pixels at quality 100.
            BitmapUtil.saveBitmap(bitmap, photoPath, 100);
            AppLog2.info("rotateImageFile5: " + System.currentTimeMillis());
        }
    }

    /**
     * 获取缩略图路径
     */
    public static String getThumbPath(Context context, String srcPath) {

        // The network-dependent value is used as the maximum pixel count for compression, e.g.
        // 8000000, or 700000 on the slow mobile types.
        int scaleSize = getNetworkImageQuality(context);
        String targetPath = compressImage(scaleSize, srcPath);
        return targetPath;
    }

    /**
     * 压缩图片 pixel:最大像素数 path:路径 return ：压缩图片后的路径，未压缩时返回原路径
     */
    public static String compressImage(int pixel, String path) {
        String targetPathString = path;
        File destFile = new File(path);
        // A path that does not exist is returned unchanged without being decoded.
        if (destFile.exists()) {
            Bitmap scaledImg;
            ExifInterface exifInterface;
            int orientation = 0;
            try {
                // The orientation is read from the original first because a decoded Bitmap holds
                // no EXIF data; it is written into the new file afterwards so viewers rotate it
                // the same way. The pixels themselves are not rotated.
                exifInterface = new ExifInterface(path);
                orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_UNDEFINED);
            } catch (IOException e) {
                e.printStackTrace();
                orientation = ExifInterface.ORIENTATION_UNDEFINED;
            }
            // 根据图片的像素数量压缩
            scaledImg = decodeSampledBitmap(path, pixel);
            if (scaledImg != null) {// 压缩成功
                // Saves at JPEG quality 70 to a fresh path from StorageUtils.createImagePath();
                // the path that saveBitmap returns becomes the result.
                targetPathString = BitmapUtil.saveBitmap(scaledImg, StorageUtils.createImagePath(), 70);
                try {
                    exifInterface = new ExifInterface(targetPathString);
                    exifInterface.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
                    exifInterface.saveAttributes();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return targetPathString;
    }

    /**
     * 解释出一个根据最大像素数压缩的压缩率过的位图。内存不足时把最大像素数缩小为四分之一后重试。
     *
     * @return the decoded bitmap, or null.
     */
    public static Bitmap decodeSampledBitmap(String pathName, int maxPixelNumber) {
        // The loop ends only by returning. Each OutOfMemoryError divides the pixel cap by 4, which
        // roughly halves each side on the next attempt.
        for (int scalePixelNumber = maxPixelNumber; ; scalePixelNumber /= 4) {
            try {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                // The first decode reads only the dimensions without allocating pixels; the pixel
                // count is their product.
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(pathName, opts);
                int pixel = opts.outWidth * opts.outHeight;

                // calculate sample size
                opts = new BitmapFactory.Options();
                opts.inJustDecodeBounds = false;
                // Otherwise the sample size is k = ceil(sqrt(pixel / cap)), rounded up to a power
                // of two up to 64; since each side shrinks by the sample size, the pixel count
                // drops by at least the ratio.
                if (pixel <= scalePixelNumber) { // no need to scale
                    opts.inSampleSize = 1;
                } else {
                    double ratio = (double) pixel / scalePixelNumber;
                    // Example: 4000x3000 = 12,000,000 px with cap 8,000,000 gives ratio 1.5, sqrt
                    // 1.22 and k 2, so sample 2 decodes 2000x1500. With cap 700,000 the ratio is
                    // 17.14 and k is 5, so sample 8 decodes 500x375.
                    switch ((int) Math.ceil((float) Math.sqrt(ratio))) {

                        case 1:
                            opts.inSampleSize = 1;
                            break;
                        case 2:
                            opts.inSampleSize = 2;
                            break;
                        case 3:
                        case 4:
                            opts.inSampleSize = 4;
                            break;
                        default:
                            if ((int) Math.ceil((float) Math.sqrt(ratio)) >= 5
                                    && (int) Math.ceil((float) Math.sqrt(ratio)) <= 8) {
                                opts.inSampleSize = 8;
                            } else if ((int) Math.ceil((float) Math.sqrt(ratio)) >= 9
                                    && (int) Math.ceil((float) Math.sqrt(ratio)) <= 16) {
                                opts.inSampleSize = 16;
                            } else if ((int) Math.ceil((float) Math.sqrt(ratio)) >= 17
                                    && (int) Math.ceil((float) Math.sqrt(ratio)) <= 32) {
                                opts.inSampleSize = 32;
                            } else if ((int) Math.ceil((float) Math.sqrt(ratio)) >= 33
                                    && (int) Math.ceil((float) Math.sqrt(ratio)) <= 64) {
                                opts.inSampleSize = 64;
                            } else {
                                // Above 64, k itself is used rather than the next power of two.
                                opts.inSampleSize = (int) Math.ceil((float) Math.sqrt(ratio));
                            }
                            break;
                    }
                }
                return BitmapFactory.decodeFile(pathName, opts);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                AppLog2.warn("scaleBitmapWithMaxPixels : OutOfMemoryError");
            }
        }
    }

    public static int getMaxCount(int maxCount) {
        // Half the input, capped at 30: 80 gives 30 and 20 gives 10; integer division makes 7 give
        // 3.
        int result = maxCount / 2;
        if (result >= 30) {
            result = 30;
        }
        return result;
    }

    public static ArrayList queryAlbums(Activity activity) {
        ArrayList albums = new ArrayList();
        ContentResolver cr = activity.getContentResolver();
        String[] photoColumn = {MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = null;
        try {
            // 读取结果时按相册分组并计数
            cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    photoColumn, null,
                    null, MediaStore.Images.Media.DATE_MODIFIED + " desc");
            if (cursor != null && cursor.moveToFirst()) {
                int idColumn = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                int dataColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                int bucketIdColumn = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
                int bucketColumn = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                Map<Integer, ImageFolderInfo> buckets = new HashMap<>();
                do {
                    int _id = cursor.getInt(idColumn);
                    String path = cursor.getString(dataColumn);
                    int bucketId = cursor.getInt(bucketIdColumn);
                    String bucket = cursor.getString(bucketColumn);
                    // Grouping is by BUCKET_ID. A later row for a known bucket only increments the
                    // count on the same object that may already be in albums.
                    ImageFolderInfo existing = buckets.get(bucketId);
                    if (existing != null) {
                        existing.imageCount++;
                        // In a do-while, continue jumps to the moveToNext() condition, so counting
                        // a duplicate still advances the cursor.
                        continue;
                    }

                    ImageFolderInfo info = new ImageFolderInfo();
                    info.path = path;
                    info.folderName = bucket;
                    info.imageCount = 1;
                    buckets.put(bucketId, info);
                    // A bucket whose display name occurs within the external storage root path is
                    // counted in the map but left out of the returned list.
                    if (!Environment.getExternalStorageDirectory().getPath().contains(bucket)) {
                        albums.add(info);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return albums;
    }


    public static ArrayList queryAllImagePaths(Context context) {
        ArrayList<String> images = new ArrayList<>();
        ContentResolver cr = context.getContentResolver();
        String[] photoColumn = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
        Cursor cursor = null;
        try {
            // Paths are returned newest-added first; any query error returns the paths collected
            // so far, possibly none.
            String sSortOrder = MediaStore.Images.Media.DATE_ADDED + " desc";
            cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photoColumn,
                    null, null, sSortOrder);
            if (cursor != null && cursor.getCount() > 0
                    && cursor.moveToFirst()) {
                int colIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                do {
                    String path = cursor.getString(colIndex);
                    images.add(path);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return images;
    }

    public static ArrayList findImagePaths(Context context, String path) {
        ArrayList<String> images = new ArrayList<>();
        String[] photoColumn = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
        String selection = MediaStore.Images.Media.DATA + " LIKE  ?";
        selection += "";
        // Substring match on the stored file path: any image whose DATA column contains path
        // anywhere is included.
        String[] selectionArgs = {"%" + path + "%"};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    photoColumn, selection, selectionArgs, null);
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    String imagePath =
                            cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    // Inserting at index 0 reverses the provider's row order in the result.
                    images.add(0, imagePath);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return images;
    }

    public static List getImageInfos(Context context, String[] paths) {
        if (paths == null || paths.length == 0) {
            return null;
        }
        List infos = new ArrayList();
        // Four parallel arrays indexed like paths, so entry i in each describes paths[i].
        String[] outPathArray = new String[paths.length];
        String[] ratioArray = new String[paths.length];
        String[] sizeArray = new String[paths.length];
        String[] srcPathArray = new String[paths.length];

        int index = 0;
        for (String path : paths) {
            // The file ID plus the pixel cap form the key for an upload record saved earlier.
            String fileID = main.jniMd5ForFile(path);

            String thumbPath = null;
            String outPath = path;
            String ratio = null;
            String size = null;
            // 检查数据库是否保存过图片
            int quality = getNetworkImageQuality(context);
            UploadPicInfo params = UploadPicManager.findUploadInfo(context, fileID, quality);
            // 判断保存值是否可用
            if (params != null) {
                outPathArray[index] = path;
                ratioArray[index] = params.getRatio();
                sizeArray[index] = params.getWh();
                srcPathArray[index] = params.getUrl();
            } else {
                // 开始缩略图压缩
                thumbPath = compressImage(quality, path);
                BitmapFactory.Options ops = new BitmapFactory.Options();
                ops.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(thumbPath, ops);
                int orientation;
                try {
                    // Orientation comes from the original, which matches the thumbnail because
                    // compressImage copies the tag across.
                    ExifInterface exifInterface = new ExifInterface(outPath);
                    orientation = exifInterface
                            .getAttributeInt(ExifInterface.TAG_ORIENTATION,
                                    ExifInterface.ORIENTATION_UNDEFINED);
                } catch (IOException e) {
                    e.printStackTrace();
                    orientation = ExifInterface.ORIENTATION_UNDEFINED;
                }
                // For 90 or 270 degrees the stored dimensions are swapped. A 1200x1600 thumbnail
                // tagged ROTATE_90 gives ratio "1.33" and size "1600&1200"; otherwise it gives
                // "0.75" and "1200&1600".
                if (orientation == ExifInterface.ORIENTATION_ROTATE_90
                        || orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                    ratio = String.format(Locale.CHINA, "%.2f", ops.outHeight / ((double) ops.outWidth));
                    size = ops.outHeight + "&" + ops.outWidth;
                } else {
                    ratio = String.format(Locale.CHINA, "%.2f", ops.outWidth / ((double) ops.outHeight));
                    size = ops.outWidth + "&" + ops.outHeight;
                }

                // 保存缩略图路径
                PrefUtil.putString(context, path, thumbPath);

                outPathArray[index] = outPath;
                ratioArray[index] = ratio;
                sizeArray[index] = size;
                // Without a cached record the source entry is the local original path.
                srcPathArray[index] = outPath;
            }
            index++;
        }
        // 结果依次为：路径、宽高比、尺寸、源路径数组
        infos.add(outPathArray);
        infos.add(ratioArray);
        infos.add(sizeArray);
        infos.add(srcPathArray);
        return infos;
    }

    public static List getImageSizes(String[] paths) {
        if (paths == null || paths.length == 0) {
            return null;
        }

        List infos = new ArrayList();
        String[] ratioArray = new String[paths.length];
        String[] sizeArray = new String[paths.length];

        int index = 0;
        for (String path : paths) {

            String outPath = path;
            String ratio = null;
            String size = null;

            BitmapFactory.Options ops = new BitmapFactory.Options();
            ops.inJustDecodeBounds = true;
            // Reads only the bounds of the original, with no compression or cache lookup; the
            // ratio and the "W&H" size use the same orientation swap as getImageInfos.
            BitmapFactory.decodeFile(path, ops);
            int orientation;
            try {
                ExifInterface exifInterface = new ExifInterface(outPath);
                orientation = exifInterface
                        .getAttributeInt(ExifInterface.TAG_ORIENTATION,
                                ExifInterface.ORIENTATION_UNDEFINED);
            } catch (IOException e) {
                e.printStackTrace();
                orientation = ExifInterface.ORIENTATION_UNDEFINED;
            }
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90
                    || orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                ratio = String.format(Locale.CHINA, "%.2f", ops.outHeight / ((double) ops.outWidth));
                size = ops.outHeight + "&" + ops.outWidth;
            } else {
                ratio = String.format(Locale.CHINA, "%.2f", ops.outWidth / ((double) ops.outHeight));
                size = ops.outWidth + "&" + ops.outHeight;
            }

            ratioArray[index] = ratio;
            sizeArray[index] = size;

            index++;
        }
        // 结果依次为：宽高比、尺寸数组
        infos.add(ratioArray);
        infos.add(sizeArray);
        return infos;
    }


    public static String[] getImageInfo(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        String[] params = new String[4];

        String fileID = main.jniMd5ForFile(path);

        String thumbPath = null;
        String outPath = path;
        String size = null;
        String ratio = null;
        // 检查数据库是否保存过图片
        int quality = getNetworkImageQuality(context);
        // Same cache check and fallback as getImageInfos, but for a single path; the returned
        // array is path, ratio, "W&H" size and source.
        UploadPicInfo entity = UploadPicManager.findUploadInfo(context, fileID, quality);
        // 判断保存值是否可用
        if (entity != null) {
            params[0] = path;
            params[1] = entity.getRatio();
            params[2] = entity.getWh();
            params[3] = entity.getUrl();
        } else {
            // 开始缩略图压缩
            thumbPath = getThumbPath(context, path);
            BitmapFactory.Options ops = new BitmapFactory.Options();
            ops.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(thumbPath, ops);
            int orientation;
            try {
                ExifInterface exifInterface = new ExifInterface(outPath);
                orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_UNDEFINED);
            } catch (IOException e) {
                e.printStackTrace();
                orientation = ExifInterface.ORIENTATION_UNDEFINED;
            }
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90
                    || orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                ratio = String.format(Locale.CHINA, "%.2f", ops.outHeight / ((double) ops.outWidth));
                size = ops.outHeight + "&" + ops.outWidth;
            } else {
                ratio = String.format(Locale.CHINA, "%.2f", ops.outWidth / ((double) ops.outHeight));
                size = ops.outWidth + "&" + ops.outHeight;
            }

            // 保存缩略图路径
            PrefUtil.putString(context, path, thumbPath);

            params[0] = outPath;
            params[1] = ratio;
            params[2] = size;
            // With no cached record the source is the local path, just as in getImageInfos.
            params[3] = outPath;
        }
        return params;
    }

    public static int getNetworkImageQuality(Context context) {
        // The default cap applies to Wi-Fi, to other network types and to no active network (null
        // info).
        int quality = 8000000;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Only mobile links of the GPRS, EDGE or CDMA subtypes lower the cap to 700000; other
        // mobile subtypes keep 8000000.
        if (info != null && info.getType() == ConnectivityManager.TYPE_MOBILE) {
            int subType = info.getSubtype();
            switch (subType) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                    quality = 700000;
                    break;
            }
        }
        return quality;
    }

    /**
     * 按比例计算缩放尺寸
     */
    public static int getScaledSize() {
        // Example: screenScale 1080 gives (int)(1080 * 0.423) = (int)456.84 = 456.
        return (int) (ImageUtils.screenScale * 0.423);
    }
}
