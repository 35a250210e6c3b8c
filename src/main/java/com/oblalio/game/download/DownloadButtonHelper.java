/*
 * Drives a game's download and install button. showDownloadButtonWithCache reads whether the
 * package is installed, a pending-update flag stored in preferences and the DownloadManager task
 * status, then hands off to one of the show*State renderers. handleButtonClick reads the same
 * state and acts on it: it launches the game, installs it, pauses, resumes or starts a download,
 * or shows a dialog. Zip downloads are extracted by unzipFile, which records the extracted APK and
 * OBB locations in preferences under keys built from the zip path; isApkReady, getApkPath,
 * copyObbFolder and the renderers read those keys back. Each renderer fills either the detail
 * views, when detailProgress is set, or the compact button styling.
 */
package com.oblalio.game.download;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;

import com.oblalio.comm.broadcast.CommforApkInstalledBroadcast;
import com.oblalio.comm.AppConfig;
import com.oblalio.comm.router.zip.ZipExtractor;
import com.oblalio.comm.util.AppLog2;
import com.oblalio.comm.util.CommUtils;
import com.oblalio.comm.util.FileUtils;
import com.oblalio.comm.util.FileUtils2;
import com.oblalio.comm.util.RequestUtils;
import com.oblalio.game.data.GameRepository;
import com.oblalio.game.data.model.GameButtonHolder;
import com.oblalio.game.data.model.GameInfo;
import com.oblalio.game.download.model.DownloadInfo;
import com.oblalio.game.manager.GameInstallManager;
import com.oblalio.game.detail.GameDetailActivity;
import com.oblalio.group.GroupActivity;
import com.oblalio.group.dd.R;
import com.oblalio.home.HomeActivity;
import com.oblalio.library.util.CommonUtils;
import com.oblalio.library.util.PrefUtil;
import com.oblalio.message.reply.ReplyActivity;
import com.oblalio.search.SearchActivity;
import com.oblalio.search.SearchMoreActivity;
import com.oblalio.settings.floatdialog.KeywordFilter;
import com.oblalio.view.GameTipsDialog;
import com.oblalio.view.GameUpdateTipsDialog;
import com.oblalio.view.WemeTipsDialog;
import com.oblalio.view.ToastDialogs;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Holds no instance state; everything it works on lives in the GameButtonHolder, the
 * DownloadManager singleton and preference keys.
 */
public final class DownloadButtonHelper {

    /**
     * Action string of the broadcast sent by sendDownloadChangeBroadcast, which puts the game id
     * in the "gameId" extra; receivers must register for this exact string.
     */
    public static String DOWNLOAD_CHANGE_ACTION = "com.oblalio.group.dd.download.change";

    /**
     * Tag values for onButtonClick; they are public and non-final, so any code can reassign them,
     * and they are compared with equals, so only the string content matters.
     */
    public static String TAG_0 = "0";
    public static String TAG_1 = "1";
    public static String TAG_2 = "2";
    public static String TAG_4 = "4";
    public static String TAG_5 = "5";
    public static String TAG_6 = "6";
    public static String TAG_7 = "7";
    public static String TAG_8 = "8";
    public static String TAG_9 = "9";
    public static String TAG_10 = "10";
    public static String TAG_11 = "11";
    public static String TAG_12 = "12";

    public static String TAG_EMPTY = "";

    /**
     * Copied from TAG_EMPTY once at class initialization; a later reassignment of TAG_EMPTY does
     * not change it.
     */
    public static final String DOWNLOAD_SOURCE = TAG_EMPTY;

    public static final boolean DEFAULT_MODE = false;

    /**
     * Binds without a cache, so every status lookup goes to the DownloadManager.
     */
    public static void showDownloadButton(Context c, GameButtonHolder gbHolder) {
        showDownloadButtonWithCache(c, gbHolder, null);
    }

    /**
     * Picks the button state in a fixed order. A non-http URL hides the container. Status 5, or an
     * installed game with no pending update, shows Start. A task known to the manager is rendered
     * by its status: 4 complete, 3 paused, 2 downloading, 0 or 1 waiting. Any other game shows
     * Start or Download depending on whether it is installed. idAndInfo, when given, is a cache
     * keyed by game id; this method reads it first and fills it with the entries it resolves, so
     * later binds of the same game skip the manager.
     */
    public static void showDownloadButtonWithCache(Context c, GameButtonHolder gbHolder, Map<String, DownloadInfo> idAndInfo) {
        AppLog2.debug("showDownloadBtn");
        // The manager is set lazily so callers may pass a holder built without one;
        // handleButtonClick uses it without a null check, so a bind must come before a click.
        if (gbHolder.manager == null) {
            gbHolder.manager = DownloadManager.getInstance(c);
        }

        // Games without an http download URL get no button at all; the container is made VISIBLE
        // again below so that a container hidden by an earlier bind reappears.
        if (!RequestUtils.isHttpUrl(gbHolder.url)) {
            if (gbHolder.getContainer() != null) {
                gbHolder.getContainer().setVisibility(View.GONE);
            }
            return;
        }
        if (gbHolder.getContainer() != null) {
            gbHolder.getContainer().setVisibility(View.VISIBLE);
        }

        AppLog2.debug("dealWithDownloadBtn() time3: " + System.currentTimeMillis());
        DownloadInfo dlInfo = null; // 定义一个中间变量

        // Without a cache dlInfo stays null, and the status then comes from the holder or the
        // manager.
        if (idAndInfo != null) {
            // 1.获取下载日志信息
            dlInfo = idAndInfo.get(gbHolder.gameId);
        }

        AppLog2.debug("dealWithDownloadBtn() time4: " + System.currentTimeMillis());

        // 2.标记游戏是否需要更新
        boolean isGameUpdate = false;
        // The pending-update flag is any non-empty preference string under "isGameUpdate" plus the
        // game id, and it is only read when the context is HomeActivity; in other activities no
        // update is ever shown.
        if (c instanceof HomeActivity) {
            isGameUpdate = !TextUtils.isEmpty(PrefUtil.getString(c, "isGameUpdate" + gbHolder.gameId));
        }

        AppLog2.debug("dealWithDownloadBtn() time5: " + System.currentTimeMillis());

        // 3.是否安装
        boolean isInstalled = false;
        // Installation is decided by package name alone, and the result feeds every branch below.
        if (FileUtils.isPackageInstalled(c, gbHolder.packageName)) {
            isInstalled = true;
        } else {
            AppLog2.debug("dealWithDownloadBtn() time6: " + System.currentTimeMillis());
            // A flag for a game that is not installed means only an update package exists, so the
            // game is rendered as a fresh install; the stored flag is left untouched here, whereas
            // handleButtonClick clears it.
            if (isGameUpdate) { // 如果游戏需更新且未安装，说明有更新包的下载
                isInstalled = false;
                isGameUpdate = false;
            }
        }
        AppLog2.debug("dealWithDownloadBtn() time7: " + System.currentTimeMillis());

        // Example: no cache entry, an installed game and no update flag take this branch and show
        // Start.
        if ((dlInfo != null && dlInfo.getStatus() == 5) || (isInstalled && !isGameUpdate)) {
            showStartState(c, gbHolder);
            // Stores a synthetic status-5 entry, so the next bind of this game from the same cache
            // takes this branch straight from dlInfo.
            if (dlInfo == null && idAndInfo != null) {
                DownloadInfo dInfo = new DownloadInfo();
                dInfo.setUrl(gbHolder.url);
                dInfo.setPackageName(gbHolder.packageName);
                dInfo.setDownloadId(gbHolder.gameId);
                dInfo.setStatus(5);
                idAndInfo.put(gbHolder.gameId, dInfo);
            }
            // The preference is read again because isGameUpdate may have been reset locally above;
            // only when no update is pending are the leftover downloaded package deleted and the
            // manager task stopped.
            if (TextUtils.isEmpty(PrefUtil.getString(c, "isGameUpdate" + gbHolder.gameId))) {
                KeywordFilter.deleteDownloadedPackage(c, gbHolder.url);
                gbHolder.manager.stopTask(gbHolder.gameId, 152);

            }
        } else if (gbHolder.manager.hasTask(gbHolder.gameId)) { // 判断是否已加入DownTaskMap
            // Cached info takes precedence over any info the holder kept from a previous bind.
            if (dlInfo != null) {
                gbHolder.info = dlInfo;
            }

            // With neither cache nor holder info, the manager is asked. If it has no info either,
            // the button falls back to Start or Download; info it does return is put into the
            // cache for later binds.
            if (gbHolder.info == null) {
                gbHolder.info = gbHolder.manager.getDownloadInfo(gbHolder.gameId);
                if (gbHolder.info == null) {
                    if (isInstalled) {
                        showStartState(c, gbHolder);
                    } else {
                        showDownloadState(c, gbHolder);
                    }
                    return;
                } else if (idAndInfo != null) {
                    idAndInfo.put(gbHolder.gameId, gbHolder.info);
                }
            }

            // A finished download is either a single file at getLocalPath or split parts, which
            // the other branch checks with isSplitFileComplete. A running install is checked first
            // so it is not shown as Install again.
            if (gbHolder.info.getStatus() == 4) { // 下载完成
                if (gbHolder.info.isSingleFile()) {
                    File apkFile = new File(gbHolder.getLocalPath());
                    if (CommforApkInstalledBroadcast.isInstalling(gbHolder.packageName)) {
                        showInstallingState(c, gbHolder); // 正在安装中
                    } else if (isArchiveFile(gbHolder.url)) { // 压缩包
                        String tempApkPath = PrefUtil.getString(c, "APK_PATH_" + gbHolder.getLocalPath());
                        if (!TextUtils.isEmpty(tempApkPath) && !new File(tempApkPath).exists()) {
                            gbHolder.manager.removeTask(gbHolder.gameId, gbHolder.url, gbHolder.getLocalPath(), 180);
                            if (isInstalled) {
                                showStartState(c, gbHolder);
                            } else {
                                showDownloadState(c, gbHolder);
                            }
                        } else if (isApkReady(c, gbHolder.getLocalPath())) {
                            showInstallState(c, gbHolder);
                        } else if (isFileMissing(gbHolder.getLocalPath())) {
                            gbHolder.manager.removeTask(gbHolder.gameId, gbHolder.url, gbHolder.getLocalPath(), 147);
                            if (isInstalled) {
                                showStartState(c, gbHolder);
                            } else {
                                showDownloadState(c, gbHolder);
                            }
                        } else {// 解压中
                            showUnzipingState(c, gbHolder);
                        }
                    } else if (apkFile.exists() && apkFile.length() == gbHolder.info.getTotalSize()) {
                        showInstallState(c, gbHolder);
                    } else { // 完成时删除了文件
                        // The finished file was deleted or has the wrong size, so the task is
                        // removed and the button falls back to Start or Download.
                        gbHolder.manager.removeTask(gbHolder.gameId, gbHolder.url, gbHolder.getLocalPath(), 193);
                        if (isInstalled) {
                            showStartState(c, gbHolder);
                        } else {
                            showDownloadState(c, gbHolder);
                        }
                    }
                } else {

                    // Same checks as the single-file branch, with one more check for complete
                    // split parts before the task is given up.
                    File apkFile = new File(gbHolder.getLocalPath());
                    if (CommforApkInstalledBroadcast.isInstalling(gbHolder.packageName)) {
                        showInstallingState(c, gbHolder); // 正在安装中
                    } else if (isArchiveFile(gbHolder.url)) { // 压缩包
                        String tempApkPath = PrefUtil.getString(c, "APK_PATH_" + gbHolder.getLocalPath());
                        if (!TextUtils.isEmpty(tempApkPath) && !new File(tempApkPath).exists()) {
                            gbHolder.manager.removeTask(gbHolder.gameId, gbHolder.url, gbHolder.getLocalPath(), 147);
                            if (isInstalled) {
                                showStartState(c, gbHolder);
                            } else {
                                showDownloadState(c, gbHolder);
                            }
                        } else if (isApkReady(c, gbHolder.getLocalPath())) {
                            showInstallState(c, gbHolder);
                        } else if (isFileMissing(gbHolder.getLocalPath())) {
                            gbHolder.manager.removeTask(gbHolder.gameId, gbHolder.url, gbHolder.getLocalPath(), 147);
                            if (isInstalled) {
                                showStartState(c, gbHolder);
                            } else {
                                showDownloadState(c, gbHolder);
                            }
                        } else {// 解压中
                            showUnzipingState(c, gbHolder);
                        }
                    } else if (apkFile.exists() && apkFile.length() == gbHolder.info.getTotalSize()) {
                        showInstallState(c, gbHolder);
                    } else if (isSplitFileComplete(gbHolder.getLocalPath(), gbHolder.info.getTotalSize())) {// 分片文件已下载完整
                        gbHolder.getProgressBar().setVisibility(View.GONE);
                        gbHolder.getButton().setVisibility(View.VISIBLE);
                        gbHolder.getButtonText().setText(R.string.game_waiting_txt);
                        if (gbHolder.detailProgress != null) {
                            gbHolder.detailProgress.setVisibility(View.GONE);
                            gbHolder.detailStatus.setText(R.string.game_waiting_txt);
                            gbHolder.detailSize.setText("");
                            gbHolder.detailExtra.setText("");
                        } else {
                            gbHolder.getButton().setBackgroundResource(R.drawable.shape_btn_r3_gray);
                            gbHolder.getButtonText().setTextColor(c.getResources().getColor(R.color.color_555555));
                        }
                    } else { // 完成时删除了文件
                        gbHolder.manager.removeTask(gbHolder.gameId, gbHolder.url, gbHolder.getLocalPath(), 189);
                        if (isInstalled) {
                            showStartState(c, gbHolder);
                        } else {
                            showDownloadState(c, gbHolder);
                        }
                    }
                }
            } else if (gbHolder.info.getStatus() == 3) { // 已暂停
                // A paused single-file task whose partial file was deleted cannot resume, so it is
                // dropped; paused tasks of the split layout are shown as resumable without any
                // file check.
                if (!new File(gbHolder.getLocalPath()).exists() && gbHolder.info.isSingleFile()) { // 如果文件被删了
                    gbHolder.manager.removeTask(gbHolder.gameId, gbHolder.url, gbHolder.getLocalPath(), 157);
                    if (isInstalled) {
                        showStartState(c, gbHolder);
                    } else {
                        showDownloadState(c, gbHolder);
                    }
                } else {
                    showResumeState(c, gbHolder);
                }
            } else if (gbHolder.info.getStatus() == 2) { // 下载中
                AppLog2.debug("showPauseStatus");
                gbHolder.getProgressBar().setVisibility(View.VISIBLE);
                if (gbHolder.info == null) {
                    gbHolder.getProgressBar().setMax(0);
                    gbHolder.getProgressBar().setProgress(0);
                } else {
                    // The bar's maximum is the total byte count and its position is the completed
                    // byte count, both ints taken from the download info.
                    gbHolder.getProgressBar().setMax(gbHolder.info.getTotalSize());
                    gbHolder.getProgressBar().setProgress(gbHolder.info.getCompleteSize());
                }
                gbHolder.getButtonText().setText(R.string.game_pause_txt);
                if (gbHolder.detailProgress != null) {
                    gbHolder.detailProgress.setVisibility(View.VISIBLE);
                    // The update flag is read again for the detail label only: on HomeActivity, a
                    // flagged game shows the updating text and icon instead of the downloading
                    // ones.
                    if (c instanceof HomeActivity) {
                        isGameUpdate = !TextUtils.isEmpty(PrefUtil.getString(c, "isGameUpdate" + gbHolder.gameId));
                    } else {
                        isGameUpdate = false;
                    }
                    if (isGameUpdate) {
                        gbHolder.detailStatus.setText(c.getString(R.string.game_updating_txt));
                        Drawable image2 = CommUtils.getDrawableCompat(c, R.drawable.game_update_ing);
                        image2.setBounds(0, 0, image2.getIntrinsicWidth(), image2.getIntrinsicHeight());
                        gbHolder.detailStatus.setCompoundDrawables(image2, null, null, null);
                    } else {
                        gbHolder.detailStatus.setText(c.getString(R.string.game_downloading_txt));
                        Drawable image2 = CommUtils.getDrawableCompat(c, R.drawable.game_download_ing);
                        image2.setBounds(0, 0, image2.getIntrinsicWidth(), image2.getIntrinsicHeight());
                        gbHolder.detailStatus.setCompoundDrawables(image2, null, null, null);
                    }
                    if (gbHolder.info == null) {
                        gbHolder.detailProgress.setMax(0);
                        gbHolder.detailProgress.setProgress(0);
                        gbHolder.detailSize.setText("");
                    } else {
                        gbHolder.detailProgress.setMax(gbHolder.info.getTotalSize());
                        gbHolder.detailProgress.setProgress(gbHolder.info.getCompleteSize());
                        // Example: 5242880 of 10485760 bytes reads "5.0M/10.0M".
                        gbHolder.detailSize.setText(formatProgress(gbHolder.info.getCompleteSize(), gbHolder.info.getTotalSize()));
                    }
                } else {
                    // The compact layout only changes background and text color; the progress bar
                    // above carries the numbers.
                    gbHolder.getButton().setBackgroundResource(R.drawable.selector_shape_btn_stroke_green_normal);
                    gbHolder.getButtonText().setTextColor(c.getResources().getColor(R.color.color_555555));
                }
            } else if (gbHolder.info.getStatus() == 1  // 等待中
                    || gbHolder.info.getStatus() == 0) {

                showWaitingState(c, gbHolder);
            } else {
                // Any other status value leaves the views as the previous bind left them.
                AppLog2.warn("下载状态非法");
            }
        } else { // 未加入DownTask
            // With no task, an installed game shows Start whether or not an update is flagged; the
            // update itself is offered on click.
            if (isGameUpdate) {
                showStartState(c, gbHolder);
            } else {
                if (isInstalled) {
                    showStartState(c, gbHolder);
                } else {
                    showDownloadState(c, gbHolder);
                }
            }
        }
    }

    /**
     * Entry point for button clicks; it passes the same arguments on to handleButtonClick.
     */
    public static void onButtonClick(Context c, ImageView view, GameButtonHolder gbHolder, String tag) {
        String config = AppConfig.TAG;

        handleButtonClick(c, view, gbHolder, tag);
    }

    /**
     * Acts on the same state the renderer reads, so a click matches what the button shows.
     * Removals of stale tasks, and a game that is neither installed nor in the manager, fall
     * through to the fresh download at the end of the method; every other case returns early.
     */
    public static void handleButtonClick(Context c, ImageView view, GameButtonHolder gbHolder, String tag) {
        if (TAG_EMPTY.equals(tag)
                || TAG_6.equals(tag)
                || TAG_7.equals(tag)
                || TAG_8.equals(tag)
                || TAG_9.equals(tag)) {
            String config = AppConfig.TAG;
        }

        boolean isGameUpdate = false;
        boolean isInstalled = false;

        // Unlike the renderer, this clears the flag in preferences as well when the game is not
        // installed, so later binds stop treating it as an update.
        if (c instanceof HomeActivity) {
            isGameUpdate = !TextUtils.isEmpty(PrefUtil.getString(c, "isGameUpdate" + gbHolder.gameId));
        }
        if (FileUtils.isPackageInstalled(c, gbHolder.packageName)) {
            isInstalled = true;
        } else if (isGameUpdate) {
            isInstalled = false;
            isGameUpdate = false;
            PrefUtil.putString(c, "isGameUpdate" + gbHolder.gameId, "");
        }

        // A launch failure is caught and reported with a toast instead of propagating.
        if (isInstalled && !isGameUpdate) { // 启动游戏
            try {
                FileUtils.launchGameApp(c, gbHolder.packageName);
            } catch (Exception e) {
                ToastDialogs.showToast(c, "启动游戏失败");
                e.printStackTrace();
            }

        } else {
            if (gbHolder.manager.hasTask(gbHolder.gameId)) {
                DownloadInfo dlInfo = gbHolder.manager
                        .getDownloadInfo(gbHolder.gameId);

                // The manager knows the task but has no info for it, so the task is removed and a
                // fresh download starts.
                if (dlInfo == null) {
                    gbHolder.manager
                            .removeTask(gbHolder.gameId, gbHolder.url, gbHolder.getLocalPath(),
                                    221);
                    checkNetworkAndDownload(c, view, gbHolder, false);
                    return;
                }

                if (dlInfo.getStatus() == 4) { // 下载完成
                    File apkFile = new File(gbHolder.getLocalPath());
                    // An install already in progress only gets a hint toast.
                    if (CommforApkInstalledBroadcast.isInstalling(gbHolder.packageName)) {
                        ToastDialogs.showToast(c, c.getString(R.string.installing_waiting_tips));
                        return;
                    }
                    if (isArchiveFile(gbHolder.url)) { // 压缩包
                        String tempApkPath = PrefUtil.getString(c, "APK_PATH_" + gbHolder.getLocalPath());
                        // A recorded APK that has been deleted makes the extraction stale: the
                        // task is dropped and the method falls through to a fresh download.
                        if (!TextUtils.isEmpty(tempApkPath) && !new File(tempApkPath).exists()) {
                            gbHolder.manager.removeTask(gbHolder.gameId, gbHolder.url, gbHolder.getLocalPath(), 241);
                        } else if (isApkReady(c, gbHolder.getLocalPath())) {
                            // For a zip, getApkPath resolves to the extracted APK recorded by
                            // unzipFile.
                            GameInstallManager.getInstance(c).install(gbHolder.gameId, getApkPath(c, gbHolder.getLocalPath()), gbHolder.packageName);
                            showInstallingState(c, gbHolder);
                            return;
                        } else if (isFileMissing(gbHolder.getLocalPath())) {
                            // Neither the zip nor its extraction folder exists, so the task is
                            // dropped and the game is downloaded again.
                            gbHolder.manager.removeTask(gbHolder.gameId, gbHolder.url, gbHolder.getLocalPath(), 363);
                        } else {// 解压中
                            ToastDialogs.showToast(c, c.getString(R.string.unziping_waiting_tips));
                            return;
                        }
                    } else if (apkFile.exists() && apkFile.length() == dlInfo.getTotalSize()) {
                        GameInstallManager.getInstance(c).install(gbHolder.gameId, apkFile.getPath(), gbHolder.packageName);
                        showInstallingState(c, gbHolder);
                        return;
                    } else if (isSplitFileComplete(gbHolder.getLocalPath(), dlInfo.getTotalSize())) {// 分片文件已下载完整
                        ToastDialogs.showToast(c, c.getString(R.string.download_waiting_tips));
                        return;
                    } else { // 完成时删除了文件
                        gbHolder.manager.removeTask(gbHolder.gameId, gbHolder.url, gbHolder.getLocalPath(), 241);
                    }
                } else if (dlInfo.getStatus() == 3) { // 已暂停，继续下载
                    // Paused: resuming goes through the same network check as a new download, with
                    // isResume true so that startDownload never uses the boost task.
                    checkNetworkAndDownload(c, view, gbHolder, true);
                    return;
                } else if (dlInfo.getStatus() == 2) { // 下载中，暂停下载
                    // Downloading: the task is stopped and the button switches to the resume state
                    // right away.
                    gbHolder.manager.stopTask(gbHolder.gameId, 348);

                    showResumeState(c, gbHolder);
                    return;
                } else if (dlInfo.getStatus() == 1 || dlInfo.getStatus() == 0) {
                    ToastDialogs.showToast(c, c.getString(R.string.download_waiting_tips));
                    return;
                } else {
                    AppLog2.warn("下载状态非法");
                    return;
                }
            } else { // 未加入DownTask
                // An installed game with a pending update gets the update dialog instead of a
                // download; outside an Activity nothing is shown and the click has no effect.
                if (isGameUpdate) {
                    if (c != null && c instanceof Activity) {
                        GameUpdateTipsDialog grDialog = new GameUpdateTipsDialog(c,
                                new GameUpdateTipsListener(c, gbHolder));
                        grDialog.setTips(gbHolder.updateTips);
                        grDialog.show();
                    }

                    return;
                }
            }

            // Reached for a new download and after a stale task was removed above.
            checkNetworkAndDownload(c, view, gbHolder, false);
        }
    }

    /**
     * Does nothing when RequestUtils.checkNetwork reports no network. Network type "1" starts at
     * once. Any other type first asks for confirmation through a dialog whose listener gets the
     * same arguments; outside an Activity no dialog is shown, so the download does not start.
     */
    private static void checkNetworkAndDownload(Context c, ImageView view, GameButtonHolder gbHolder, boolean isResume) {
        if (RequestUtils.checkNetwork(c)) {
            if ("1".equals(CommonUtils.getNetworkType(c))) {
                startDownload(c, view, gbHolder, isResume);
            } else {
                if (c != null && c instanceof Activity) {
                    WemeTipsDialog tipsDialog = new WemeTipsDialog(c,
                            c.getString(R.string.download_game_tips),
                            new WemeTipsListener(c, view, gbHolder, isResume));
                    tipsDialog.setConfirmText(c.getString(R.string.download_continue));
                    tipsDialog.setCancelText(c.getString(R.string.modify_error_cancel));
                    tipsDialog.show();
                }
            }
        }
    }

    /**
     * Starts the download, then may show a requirements dialog. A new download from one of the
     * listed activities with a non-null view goes through DownloadProgressTask; a resume, or a
     * call from any other context, asks the manager directly and shows the waiting state.
     */
    public static void startDownload(Context c, ImageView view, GameButtonHolder gbHolder, boolean isResume) {
        boolean isStartBoost = false;
        if (!isResume) {
            if (c instanceof HomeActivity || c instanceof GroupActivity
                    || c instanceof GameDetailActivity || c instanceof SearchActivity || c instanceof SearchMoreActivity
                    || c instanceof ReplyActivity) {

                isStartBoost = true;
            }
        }

        if (isStartBoost && view != null) {
            new DownloadProgressTask(view, gbHolder, c).start();
        } else {
            gbHolder.manager.startDownload(gbHolder.gameId, gbHolder.url, gbHolder.packageName);
            showWaitingState(c, gbHolder);
        }
        SpannableString spannableString = null;
        // The tips come from the stored game info; when none is stored no dialog appears.
        GameInfo tempGame = GameRepository.getGameInfo(c, gbHolder.gameId);

        if (tempGame == null) {
            spannableString = null;
            AppLog2.warn("getTipsSpannableString gameDetail");
        } else {
            boolean shouldShowTips = false;
            boolean shouldShowGmaeStoreTips = false;
            boolean shouldShowGameVpnTips = false;

            // Store tip: the game names a store package and FileUtils reports the Google store as
            // unavailable.
            if (!TextUtils.isEmpty(tempGame.getStorePackageName())) { // 1.游戏商店包名
                if (!FileUtils.isGoogleStoreAvailable(c)) {
                    shouldShowGmaeStoreTips = true;
                    shouldShowTips = true;
                }
            }

            // The VPN tip applies only to requirement value 2. "vpnPackageNames" is a
            // comma-separated list: when it is empty the check passes, otherwise at least one
            // listed package must be installed. Example: "a.vpn,b.vpn" with only b.vpn installed
            // passes.
            if (tempGame.getVpnRequirement() == 2) {
                boolean vpndata = true;
                String temp = PrefUtil.getString(c, "vpnPackageNames");
                if (!TextUtils.isEmpty(temp)) {
                    String[] vpnPackageNames = temp.split(",");
                    vpndata = false;
                    if (vpnPackageNames != null && vpnPackageNames.length > 0) {
                        for (int i = 0; i < vpnPackageNames.length; i++) {
                            if (FileUtils.isPackageInstalled(c, vpnPackageNames[i])) {
                                vpndata = true;
                                break;
                            }
                        }
                    }
                }
                // 未安装任何vpn应用
                boolean isErrorVpn = !vpndata;

                if (isErrorVpn) {
                    shouldShowGameVpnTips = true;
                    shouldShowTips = true;
                }
            }

            // The colored spans cover fixed character ranges of localized strings, so editing
            // those strings means matching these offsets; setSpan throws IndexOutOfBoundsException
            // when a string is shorter than an end offset.
            if (shouldShowTips) {
                int accelReqColor = c.getResources().getColor(R.color.color_1abc9c);
                ForegroundColorSpan fcs = new ForegroundColorSpan(accelReqColor);
                String text = null;
                // When both tips apply, the combined string gets two separate colored ranges.
                if (shouldShowGameVpnTips && shouldShowGmaeStoreTips) { // 两者都满足
                    text = c.getString(R.string.game_require_tips3);
                    spannableString = new SpannableString(text);
                    spannableString.setSpan(fcs, 5, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    spannableString.setSpan(new ForegroundColorSpan(c.getResources().getColor(R.color.color_1abc9c)),
                            10, 15,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if (shouldShowGameVpnTips) { // 满足游戏vpn要求
                    text = c.getString(R.string.game_require_tips1);
                    spannableString = new SpannableString(text);
                    spannableString.setSpan(fcs, 5, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if (shouldShowGmaeStoreTips) { // 满足游戏商店要求
                    text = c.getString(R.string.game_require_tips2);
                    spannableString = new SpannableString(text);
                    spannableString.setSpan(fcs, 5, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        // A non-null spannableString means at least one tip applied; the dialog needs an Activity
        // context.
        if (spannableString != null && c != null && c instanceof Activity) {
            GameTipsDialog gtDialog = new GameTipsDialog(c, new GameTipsListener());
            gtDialog.setContent(spannableString);
            gtDialog.setConfirmText(c.getString(R.string.game_tips_dialog_ok));
            gtDialog.setCancelText(c.getString(R.string.game_tips_dialog_cancel));
            gtDialog.show();
        }
    }

    /**
     * Start hides the progress bar. Detail pages clear their status, icon, size and extra texts;
     * compact buttons get the same color_1abc9c text and stroke background as the download state.
     */
    private static void showStartState(Context c, GameButtonHolder gbHolder) {
        gbHolder.getProgressBar().setVisibility(View.GONE);
        gbHolder.getButtonText().setText(R.string.game_start_txt);
        if (gbHolder.detailProgress != null) {
            gbHolder.detailProgress.setVisibility(View.GONE);
            gbHolder.detailStatus.setText("");
            gbHolder.detailStatus.setCompoundDrawables(null, null, null, null);
            gbHolder.detailSize.setText("");
            gbHolder.detailExtra.setText("");
        } else {
            gbHolder.getButtonText().setTextColor(
                    c.getResources().getColor(R.color.color_1abc9c));
            gbHolder.getButton().setBackgroundResource(R.drawable.selector_shape_btn_stroke_green);
        }
    }

    /**
     * Button forced visible with the unzipping text; compact buttons get the shape_btn_r3_gray
     * background with color_555555 text, like the installing state.
     */
    private static void showUnzipingState(Context c, GameButtonHolder gbHolder) {
        gbHolder.getProgressBar().setVisibility(View.GONE);
        gbHolder.getButton().setVisibility(View.VISIBLE);
        gbHolder.getButtonText().setText(R.string.game_unziping_txt);
        if (gbHolder.detailProgress != null) {
            gbHolder.detailProgress.setVisibility(View.GONE);
            gbHolder.detailStatus.setText(R.string.game_unziping_txt);
            gbHolder.detailStatus.setCompoundDrawables(null, null, null, null);
            gbHolder.detailSize.setText("");
            gbHolder.detailExtra.setText("");
        } else {
            gbHolder.getButton().setBackgroundResource(R.drawable.shape_btn_r3_gray);
            gbHolder.getButtonText().setTextColor(
                    c.getResources().getColor(R.color.color_555555));
        }
    }

    /**
     * Same layout as the unzipping state but with the installing text, shown while the install is
     * running.
     */
    private static void showInstallingState(Context c, GameButtonHolder gbHolder) {
        gbHolder.getProgressBar().setVisibility(View.GONE);
        gbHolder.getButton().setVisibility(View.VISIBLE);
        gbHolder.getButtonText().setText(R.string.game_installing_txt);
        if (gbHolder.detailProgress != null) {
            gbHolder.detailProgress.setVisibility(View.GONE);
            gbHolder.detailStatus.setText(R.string.game_installing_txt);
            gbHolder.detailStatus.setCompoundDrawables(null, null, null, null);
            gbHolder.detailSize.setText("");
            gbHolder.detailExtra.setText("");
        } else {
            gbHolder.getButton().setBackgroundResource(R.drawable.shape_btn_r3_gray);
            gbHolder.getButtonText().setTextColor(
                    c.getResources().getColor(R.color.color_555555));
        }

    }

    /**
     * Ready to install. Compact buttons get the main-theme background with white text, the only
     * renderer in this class that uses white text.
     */
    private static void showInstallState(Context c, GameButtonHolder gbHolder) {
        gbHolder.getProgressBar().setVisibility(View.GONE);
        gbHolder.getButton().setVisibility(View.VISIBLE);
        gbHolder.getButtonText().setText(R.string.game_install_txt);
        if (gbHolder.detailProgress != null) {
            gbHolder.detailProgress.setVisibility(View.GONE);
            gbHolder.detailStatus.setText("");
            gbHolder.detailStatus.setCompoundDrawables(null, null, null, null);
            gbHolder.detailSize.setText("");
            gbHolder.detailExtra.setText("");
        } else {
            gbHolder.getButton().setBackgroundResource(
                    R.drawable.selector_shape_btn_green_main_theme);
            gbHolder.getButtonText().setTextColor(c.getResources().getColor(R.color.white));
        }
    }

    /**
     * Progress stays at the paused position, or 0 of 0 when the holder has no info. Text and color
     * are only rewritten when the label is not already the resume text, so repeated binds leave
     * them alone.
     */
    private static void showResumeState(Context c, GameButtonHolder gbHolder) {
        AppLog2.debug("showResumeDownload");
        gbHolder.getProgressBar().setVisibility(View.VISIBLE);
        if (gbHolder.info == null) {
            gbHolder.getProgressBar().setMax(0);
            gbHolder.getProgressBar().setProgress(0);
        } else {
            gbHolder.getProgressBar().setMax(gbHolder.info.getTotalSize());
            gbHolder.getProgressBar().setProgress(gbHolder.info.getCompleteSize());
        }
        if (!c.getString(R.string.game_resume_txt).equals(
                gbHolder.getButtonText().getText().toString())) {
            if (gbHolder.detailProgress == null) {
                gbHolder.getButtonText().setTextColor(
                        c.getResources().getColor(R.color.color_555555));
            }
            gbHolder.getButtonText().setText(R.string.game_resume_txt);
        }

        if (gbHolder.detailProgress != null) {
            gbHolder.detailProgress.setVisibility(View.VISIBLE);
            gbHolder.detailStatus.setText(c.getString(R.string.paused_txt));
            Drawable image = CommUtils.getDrawableCompat(c, R.drawable.game_download_pause);
            // setCompoundDrawables uses the drawable's bounds, so they are set to the intrinsic
            // size first.
            image.setBounds(0, 0, image.getIntrinsicWidth(), image.getIntrinsicHeight());
            gbHolder.detailStatus.setCompoundDrawables(image, null, null, null);
            gbHolder.detailExtra.setText("");

            if (gbHolder.info == null) {
                gbHolder.detailProgress.setMax(0);
                gbHolder.detailProgress.setProgress(0);
                gbHolder.detailSize.setText("");
            } else {
                gbHolder.detailProgress.setMax(gbHolder.info.getTotalSize());
                gbHolder.detailProgress.setProgress(gbHolder.info.getCompleteSize());
                gbHolder.detailSize.setText(formatProgress(gbHolder.info.getCompleteSize(), gbHolder.info.getTotalSize()));
            }
        } else {
            gbHolder.getButton().setBackgroundResource(R.drawable.selector_shape_btn_stroke_green_normal);
        }
    }

    /**
     * Package-private so other classes in this package can show it. Progress reflects the info's
     * position, or 0 of 0 without info, and the detail texts are cleared.
     */
    static void showWaitingState(Context c, GameButtonHolder gbHolder) {
        gbHolder.getProgressBar().setVisibility(View.VISIBLE);
        if (gbHolder.info == null) {
            gbHolder.getProgressBar().setMax(0);
            gbHolder.getProgressBar().setProgress(0);
        } else {
            gbHolder.getProgressBar().setMax(gbHolder.info.getTotalSize());
            gbHolder.getProgressBar().setProgress(gbHolder.info.getCompleteSize());
        }
        gbHolder.getButtonText().setText(R.string.game_waiting_txt);
        if (gbHolder.detailProgress != null) {
            gbHolder.detailProgress.setVisibility(View.VISIBLE);
            gbHolder.detailStatus.setText("");
            gbHolder.detailStatus.setCompoundDrawables(null, null, null, null);
            gbHolder.detailSize.setText("");
            gbHolder.detailExtra.setText("");

            if (gbHolder.info == null) {
                gbHolder.detailProgress.setMax(0);
                gbHolder.detailProgress.setProgress(0);
            } else {
                gbHolder.detailProgress.setMax(gbHolder.info.getTotalSize());
                gbHolder.detailProgress.setProgress(gbHolder.info.getCompleteSize());
            }
        } else {
            gbHolder.getButton().setBackgroundResource(R.drawable.selector_shape_btn_stroke_green_normal);
            gbHolder.getButtonText().setTextColor(c.getResources().getColor(R.color.color_555555));
        }
    }

    /**
     * 游戏下载
     */
    private static void showDownloadState(Context c, GameButtonHolder gbHolder) {
        // When the button text carries a tag, its current label is kept; only an untagged view
        // gets the default download text.
        gbHolder.getProgressBar().setVisibility(View.GONE);
        if (gbHolder.getButtonText().getTag() == null) {
            gbHolder.getButtonText().setText(R.string.game_download_txt);
        }
        if (gbHolder.detailProgress != null) {
            gbHolder.detailProgress.setVisibility(View.GONE);
            gbHolder.detailStatus.setText("");
            gbHolder.detailStatus.setCompoundDrawables(null, null, null, null);
            gbHolder.detailSize.setText("");
            gbHolder.detailExtra.setText("");

            // The detail layout uses the gray stroke; the compact layout uses the green stroke
            // with color_1abc9c text.
            gbHolder.getButton().setBackgroundResource(R.drawable.selector_shape_btn_stroke_gray);
        } else {
            gbHolder.getButton().setBackgroundResource(R.drawable.selector_shape_btn_stroke_green);
            gbHolder.getButtonText().setTextColor(c.getResources().getColor(R.color.color_1abc9c));
        }
    }

    /**
     * Converts byte counts to megabytes with one decimal, using Locale.CHINA so the decimal mark
     * is a period. Example: cur 1572864 and max 10485760 give "1.5M/10.0M".
     */
    public static String formatProgress(int cur, int max) {
        StringBuilder totalBuilder = new StringBuilder();
        String cursize = String.valueOf(String.format(Locale.CHINA, "%.1fM",
                (double) cur / (1024 * 1024)));
        totalBuilder.append(cursize);
        totalBuilder.append("/");
        String totalsize = String.format(Locale.CHINA, "%.1fM",
                (double) max / (1024 * 1024)) + "";
        totalBuilder.append(totalsize);
        return totalBuilder.toString();
    }

    /**
     * Returns an empty string for max 0, which would otherwise divide by zero. p / max is labelled
     * as a rate; a second figure at 0.2 times that rate follows a plus sign and is colored
     * color_fec724.
     */
    public static CharSequence formatSpeedText(Context c, long max, int p) {
        if (max == 0) {
            return "";
        }

        ForegroundColorSpan fcs = new ForegroundColorSpan(c.getResources().getColor(R.color.color_fec724));
        SpannableString ss;
        double percent = (double) p / max;

        // A rate of 1024 or more is shown in M/s. Example: p 2048 and max 1 give "2.0M/s+0.4M/s",
        // and here the colored span starts at the plus sign.
        if ((percent / 1024) >= 1) {
            double dmb = percent / 1024;
            double dkb = dmb * 0.2;
            String mb = new StringBuilder(String.valueOf(String.format(Locale.CHINA, "%.1f", dmb))).append("M/s")
                    .toString();
            String kb = new StringBuilder(String.valueOf(String.format(Locale.CHINA, "%.1f", dkb))).append("M/s")
                    .toString();
            ss = new SpannableString(new StringBuilder(String.valueOf(mb)).append("+").append(kb).toString());
            ss.setSpan(fcs, mb.length(), ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        } else {
            // Below 1024 both figures are truncated to whole K/s. Example: p 500 and max 1 give
            // "500K/s+100K/s", with the colored span starting after the plus sign.
            String mb = new StringBuilder(String.valueOf((int) percent)).append("K/s").toString();
            String kb = new StringBuilder(String.valueOf((int) (percent * 0.2))).append("K/s").toString();
            ss = new SpannableString(new StringBuilder(String.valueOf(mb)).append("+").append(kb).toString());
            ss.setSpan(fcs, mb.length() + 1, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return ss;
    }

    public static void sendDownloadChangeBroadcast(Context c, String gameId) {
        // Tells listeners of DOWNLOAD_CHANGE_ACTION which game changed.
        Intent intent = new Intent();
        intent.putExtra("gameId", gameId);
        intent.setAction(DOWNLOAD_CHANGE_ACTION);
        c.sendBroadcast(intent);
    }

    /**
     * 判断分片文件是否都已存在且总大小等于max
     *
     * @param path
     * @param max
     * @return
     */
    public static boolean isSplitFileComplete(String path, int max) {
        // Drops the last four characters of path and appends part indices 0 to 4. Example:
        // "/d/game.apk" checks "/d/game0" through "/d/game4"; any missing part gives false, and
        // five parts of 10 bytes give true only for max 50. A path shorter than four characters
        // throws StringIndexOutOfBoundsException.
        String rootPath = path.substring(0, path.length() - 4);
        long totalLength = 0;

        for (int i = 0; i < 5; i++) {
            File apkFile = new File(rootPath + i);
            if (!apkFile.exists()) {
                return false;
            }

            totalLength += apkFile.length();
        }

        if (totalLength == max) {
            return true;
        }

        return false;
    }

    public static boolean checkLengthSpend(Context c) {
        // No stored value gives true, a number up to 70 gives false, a larger number gives true
        // and a non-numeric value gives false. Example: "70" is false, "71" is true.
        String spend = PrefUtil.getString(c, "SetLengthSpend");
        if (!TextUtils.isEmpty(spend)) {
            try {
                int temp = Integer.valueOf(spend);
                if (temp <= 70) {
                    return false;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return false;
            }
        }

        return true;
    }

    public static boolean isDownloadFileReady(Context c, DownloadInfo dlInfo) {
        // Zips count as ready when isApkReady says so; other files count as ready when they exist
        // with exactly getTotalSize bytes.
        String path = dlInfo.getLocalPath();
        int length = dlInfo.getTotalSize();

        if (isArchiveFile(path)) {
            if (isApkReady(c, path)) {
                return true;
            }
        } else {
            File file = new File(path);
            if (file.exists()) {
                if (file.length() == length) {
                    return true;
                }
            }
        }

        return false;
    }

    public static String getApkPath(Context c, String filePath) {
        // Non-zip paths are returned unchanged; a zip path is replaced by the APK path unzipFile
        // stored for it.
        String apkPath = filePath;
        if (isArchiveFile(apkPath)) {
            apkPath = PrefUtil.getString(c, "APK_PATH_" + apkPath);
        }

        return apkPath;
    }

    public static boolean isArchiveFile(String filePath) {

        // After trimming, only the exact suffixes ".zip" and ".ZIP" match, so "game.Zip" is not
        // treated as an archive; null or empty paths give false.
        if (!TextUtils.isEmpty(filePath)
                && (filePath.trim().endsWith(".ZIP") || filePath.trim().endsWith(".zip"))) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean unzipFile(Context c, String filePath) {
        // Extracts the zip into its path minus the last four characters, e.g. "/d/game.zip" into
        // "/d/game". Findings are stored in preferences keyed by the zip path: APK_PATH_ for an
        // extracted .apk, and OBB_PATH_ and OBB_FOLDER_ for an .obb found inside an extracted
        // folder; later matches overwrite earlier ones. Returns true when extraction yields files;
        // any exception is logged and gives false.
        File file = new File(filePath);
        if (file.exists()) {
            try {
                File[] files = ZipExtractor.unzip(filePath, filePath.substring(0,
                        filePath.length() - 4));
                if (files != null && files.length > 0) {
                    for (int i = 0; i < files.length; i++) {
                        AppLog2.debug("fileName:" + files[i].getAbsolutePath() + "" + i);
                        if (files[i].getAbsolutePath().endsWith(".apk")) {
                            PrefUtil.putString(c, "APK_PATH_"
                                    + filePath, files[i].getAbsolutePath());
                        } else if (files[i].isDirectory()) {
                            String obbPath = findObbFile(files[i].getAbsolutePath());
                            // A folder without an obb file is not the game's data.
                            if (obbPath == null) {
                                continue;
                            }
                            PrefUtil.putString(c, "OBB_PATH_" + filePath, obbPath);

                            AppLog2.debug("" + obbPath);
                            String obbFolder = new File(obbPath).getParent();
                            PrefUtil.putString(c, "OBB_FOLDER_"
                                    + filePath, obbFolder);

                            AppLog2.debug("obbFolder: " + obbFolder);
                        }
                    }
                    return true;
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // The zip is gone: extraction counts as done when the extraction folder still exists
            // and an APK path was recorded.
            String apkPath = filePath.substring(0, filePath.length() - 4);
            File filefile = new File(apkPath);
            if (filefile.exists()
                    && !TextUtils.isEmpty(PrefUtil.getString(c, "APK_PATH_" + filePath))) {
                return true;
            }
        }

        return false;
    }

    private static String findObbFile(String folderPath) {

        // Depth-first search that returns the first .obb file in listFiles order, entering each
        // subfolder before later entries; null when none is found or the path is not a directory.
        String zipPath = null;
        File file = new File(folderPath);
        if (file.exists() && file.isDirectory()) {
            File[] files = file.listFiles();
            if (files == null || files.length == 0) {
                return null;
            }

            for (File file2 : files) {
                if (file2.isDirectory()) {
                    zipPath = findObbFile(file2.getAbsolutePath());

                    if (!TextUtils.isEmpty(zipPath)) {
                        return zipPath;
                    }
                } else {
                    if (file2.getAbsolutePath().endsWith(".obb")) {
                        return file2.getAbsolutePath();
                    }
                }
            }
        }

        return zipPath;
    }

    public static boolean copyObbFolder(Context c, String filePath, String packageName) {
        try {
            // Copies the OBB folder that unzipFile recorded for this zip into
            // Android/obb/<packageName> on external storage; returns false if the copy throws.
            String sourceDir = PrefUtil.getString(c, "OBB_FOLDER_" + filePath);
            String targetDir = Environment.getExternalStorageDirectory()
                    + File.separator + "Android" + File.separator + "obb"
                    + File.separator + packageName;
            AppLog2.debug("zip obb sourceDir:" + sourceDir);
            AppLog2.debug("zip obb targetDir:" + targetDir);
            FileUtils2.copyDirectory(sourceDir, targetDir);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void deleteObbFolder(Context c, String packageName) {
        // Recursively deletes the folder stored under OBB_FOLDER_ followed by packageName.
        String path = PrefUtil.getString(c, "OBB_FOLDER_" + packageName);
        FileUtils2.deleteRecursive(new File(path));
    }

    public static boolean isApkReady(Context c, String filePath) {
        // Ready means the recorded APK exists and the recorded OBB folder does not, so a zip whose
        // OBB folder is still present is not reported as ready.
        String apkPath = PrefUtil.getString(c, "APK_PATH_"
                + filePath);
        if (!TextUtils.isEmpty(apkPath) && new File(apkPath).exists()) {
            String obbPath = PrefUtil.getString(c,
                    "OBB_FOLDER_" + filePath);
            if (!new File(obbPath).exists()) {
                return true;
            }
        }
        return false;
    }

    private static boolean isFileMissing(String filePath) {

        // Missing means neither the download file nor its extraction folder (the path minus its
        // last four characters) exists; if either is present the result is false.
        if (!new File(filePath).exists()) {
            String apkPath = filePath.substring(0, filePath.length() - 4);
            if (!new File(apkPath).exists()) {
                return true;
            }

        }

        return false;
    }

    public static void cleanUnzipFiles(String filePath, String packageName) {

        // filePath为资源文件(可能是ZIP)
        if (new File(filePath).exists()) {
            String apkPath = filePath.substring(0, filePath.length() - 4);
            File apkFile = new File(apkPath);
            if (apkFile.exists()) {
                apkFile.delete();
            }
        }

        String androidDir = File.separator + "Android" + File.separator + "obb"
                + File.separator + packageName;

        String apkPath = filePath.substring(0, filePath.length() - 4);

        String dir = apkPath + File.separator + "Android";
        // The external Android/obb/<packageName> directory is removed only when the extraction
        // folder contains an Android subfolder.
        if (new File(dir).exists()) {
            String sdCardObbFilePath = Environment.getExternalStorageDirectory()
                    + androidDir;
            File sdFile = new File(sdCardObbFilePath);
            if (sdFile.exists()) {
                sdFile.delete();
            }
        }
    }

    public static int getUninstalledCount(Context context) {
        // Counts download entries whose game info is known and whose package is not installed. As
        // a side effect, entries with no game info and a numeric id below 1000000000 are removed
        // from the manager; a non-numeric id makes Integer.valueOf throw NumberFormatException out
        // of this method.
        DownloadManager manager = DownloadManager.getInstance(context);
        List list = manager.getDownloadList();
        int errorCount = 0;
        if (list != null && list.size() > 0) {
            for (Object object : list) {
                DownloadInfo info = (DownloadInfo) object;
                GameInfo gameInfo = GameRepository.getGameInfo(context, info.getDownloadId());
                if (gameInfo != null) {
                    if (!FileUtils.isPackageInstalled(context, gameInfo.getPackageName())) {
                        errorCount++;
                        continue;
                    }
                } else {
                    if (!TextUtils.isEmpty(info.getDownloadId()) && Integer.valueOf(info.getDownloadId()) < 1000000000)
                        manager.removeTask(info.getDownloadId(), info.getUrl(), info.getLocalPath(), 74);
                }
            }
        }
        return errorCount;
    }

    public static void showErrorToast(Context c, int code) {
        // Codes 1, 2 and 3 have their own messages; every other code, including 0 and negatives,
        // shows the time-out message.
        if (code == 1) {
            ToastDialogs.showToast(c, c.getString(R.string.sd_space_crunch));
        } else if (code == 3) {
            ToastDialogs.showToast(c, c.getString(R.string.create_file_failed));
        } else if (code == 2) {
            ToastDialogs.showToast(c, c.getString(R.string.download_url_error));
        } else {
            ToastDialogs.showToast(c, c.getString(R.string.comm_error_time_out));
        }
    }

}
