/*
 * Builds the app's custom toasts, dialogs and popup menu by inflating layouts and filling in their
 * views. The static toast methods that go through showToastAt or showErrorToast share the static
 * lastToast and cancel it before showing a new one, while showBottomToast and showAwardToast
 * create independent toasts. Instance methods share one Dialog field between the menu and
 * delete-reason dialogs and one PopupWindow for the popup menu, so dismissMenuDialog and
 * dismissPopupMenu close whatever that instance last showed. showUpdateProgressDialog turns a
 * task-result JSON either into a bottom toast with a delayed level-up notifier or into a progress
 * dialog driven by a list of LevelItem stages, and showLevelAnimDialog runs an endlessly rotating
 * level badge until its listeners stop it.
 */
package com.oblalio.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.oblalio.comm.AppConfig;
import com.oblalio.comm.util.AppLog;
import com.oblalio.comm.util.ImageLoaderHelper;
import com.oblalio.group.dd.R;
import com.oblalio.library.util.CommonUtils;
import com.oblalio.library.util.PrefUtil;
import com.oblalio.message.manager.DelayScheduler;
import com.oblalio.message.manager.ImageUtils;
import com.oblalio.message.manager.MessageTextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ToastDialogs {
    /**
     * Appending AppConfig.VERSION_CODE gives each app version its own key string, so a value
     * stored under one version's key is not read under another's.
     */
    public static final String MIUI_DIALOG_FLAG_KEY = "show_miui_dialog_flag_" + AppConfig.VERSION_CODE;
    private static String tipsDialogKey = "my_show_tips_dialog";
    /**
     * Latest toast from showToastAt or showErrorToast; both cancel it before making a new one, so
     * rapid calls replace the visible toast instead of queueing behind it.
     */
    private static Toast lastToast;

    boolean flag;

    /**
     * Shared by showMenuDialog and showDeleteReasonDialog: each call swaps in its own content view
     * on this one Dialog, so an instance shows at most one of them at a time.
     */
    private Dialog dialog;
    
    public ToastDialogs(Context context) {
        dialog = new Dialog(context, R.style.MyDialogStyle_alpha);
    }
    
    /**
     * 发送成功提示
     * @param time 显示时长，之后关闭
     */
    @SuppressLint("InflateParams")
    public static void showSendOkToast(Context context,int iconId, String message,int time) {
        LayoutInflater inflater = LayoutInflater.from(context.getApplicationContext());
        View layout = inflater.inflate(R.layout.weme_send_ok_toast, null);
        ImageView imageView = (ImageView) layout.findViewById(R.id.toast_send_ok_img);
        TextView textView = (TextView) layout.findViewById(R.id.toast_send_ok_txt);
        textView.setText(message);
        
        // An iconId of 0 means no icon, and the image view is removed from the layout.
        if (iconId == 0) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setImageResource(iconId);
        }
        
        // A Dialog is used rather than a Toast so the display time can be any number of
        // milliseconds instead of only the short or long toast durations.
        Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(layout);
        dialog.show();
        // The no-argument Handler binds to the calling thread's Looper, so this must be called on
        // a thread that has one, normally the UI thread.
        new Handler().postDelayed(new DelayedDismiss(context,dialog), time);
    }
    
    public static void showToast(Context context, String message) {
        // Passing iconId 0 gives a centered toast with text only, unless the message matches one
        // of the two error strings that showToastAt maps to an icon.
        showIconToast(context, 0, message);
    }

    /**
     * 显示Toast 信息
     * 
     * @param iconId  icon id
     */
    @SuppressLint("InflateParams")
    public static void showIconToast(Context context, int iconId, String message) {
        showToastAt(context, iconId, message, 0, null, false);
    }
    
    @SuppressLint("InflateParams")
    private static void showToastAt(Context context, int iconId, String message, int backgroundId,
            View target, boolean top){
        // Cancelling first means only the newest message is on screen when several arrive in a
        // row.
        if (lastToast != null) {
            lastToast.cancel();
        }
        // The empty text is never seen, because setView below replaces the toast's default view
        // with the inflated layout.
        lastToast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.weme_toast, null);
        ImageView imageView = (ImageView) layout.findViewById(R.id.toast_img);
        TextView textView = (TextView) layout.findViewById(R.id.toast_txt);
        // 超时要加载iocn为官方的错误图片
        if (context.getString(R.string.comm_error_time_out).equals(message)) {
            iconId = R.drawable.expression_cared_20;
        }
        // 服务器异常要加载iocn为官方的错误图片
        else if (context.getString(R.string.comm_error_server).equals(message)) {
            iconId = R.drawable.expression_cared_26;
        }
        // With either error icon the text is limited to 6 ems per line, otherwise to 13.
        textView.setMaxEms((iconId == R.drawable.expression_cared_20
                || iconId == R.drawable.expression_cared_26) ? 6 : 13);
        textView.setText(message);


        if (iconId == 0) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(iconId);
        }
        // A backgroundId of 0 keeps the background defined in the inflated layout.
        if (backgroundId != 0) {
            layout.setBackgroundResource(backgroundId);
        }
        if (target != null) {
            int location[] = new int[2];
            target.getLocationOnScreen(location);
            // The y offset is measured from the top of the screen. Example, if dpToPx gives 84 for
            // 28 and 75 for 25, with the target at y 1000 and 150 px tall: top gives 1000 - 84 -
            // 150 = 766, otherwise 1000 - 84 + (150 - 75) / 2 = 953.
            int y = top ? location[1] - CommonUtils.dpToPx(context, 28) - target.getHeight()
                    : location[1] - CommonUtils.dpToPx(context, 28)
                            + (target.getHeight() - CommonUtils.dpToPx(context, 25)) / 2;
            lastToast.setGravity(Gravity.TOP, 0, y);
        } else {
            // Without a target the toast is centered and the top argument has no effect.
            lastToast.setGravity(Gravity.CENTER, 0, 0);
        }
        lastToast.setView(layout);
        lastToast.show();
    }
    
    @SuppressLint("InflateParams")
    public static void showErrorToast(Context context, String message) {
        // Same steps as showToastAt but with no caller icon: an icon appears only when the message
        // equals one of the two error strings.
        if (lastToast != null) {
            lastToast.cancel();
        }
        lastToast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.weme_toast, null);
        ImageView imageView = (ImageView) layout.findViewById(R.id.toast_img);
        int iconId = 0;
        // 超时要加载iocn为官方的错误图片
        if (context.getString(R.string.comm_error_time_out).equals(message)) {
            iconId = R.drawable.expression_cared_20;
        }
        // 服务器异常要加载iocn为官方的错误图片
        else if (context.getString(R.string.comm_error_server).equals(message)) {
            iconId = R.drawable.expression_cared_26;
        }
        int toastMaxEms = iconId == R.drawable.expression_cared_20 || iconId == R.drawable.expression_cared_26
                ? 6
                : 13;
        if (iconId == 0) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setImageResource(iconId);
        }
        TextView textView = (TextView) layout.findViewById(R.id.toast_txt);
        textView.setMaxEms(toastMaxEms);
        textView.setText(message);
        lastToast.setView(layout);
        // Always centered, with the layout's own background.
        lastToast.setGravity(Gravity.CENTER, 0, 0);
        lastToast.show();
    }

    @SuppressLint("InflateParams")
    public static void showToastOnView(Context context, View target, String message) {
        showToastAt(context, 0, message, R.drawable.share_toast_bg, target, false);
    }
    
    @SuppressLint("InflateParams")
    public static void showShareToast(Context context, String message) {
        showToastAt(context, 0, message, R.drawable.share_toast_bg, null, true);
    }

    /**
     * 底部弹出的Toast
     */
    @SuppressLint("InflateParams")
    public static void showBottomToast(Context context, String message) {
        // Custom Toast Layout
        LayoutInflater inflater = LayoutInflater.from(context);
        // This toast is not stored in lastToast, so it is not cancelled by later toasts and can
        // queue behind them.
        View layout = inflater.inflate(R.layout.weme_toast, null);
        ImageView imageView = (ImageView) layout.findViewById(R.id.toast_img);
        imageView.setVisibility(View.GONE);

        TextView textView = (TextView) layout.findViewById(R.id.toast_txt);
        textView.setTextSize(14.0f);
        textView.setText(message);
        Toast toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
        
        // Sits 100 dp above the bottom edge, horizontally centered.
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, CommonUtils.dpToPx(context, 100));
        toast.setView(layout);
        toast.show();
    }


    /**
     * 显示列表菜单对话框
     * 
     * @param title 标题，为空时隐藏
     */
    @SuppressLint("InflateParams")
    public final void showMenuDialog(Context context, String title, List menuList,
            AdapterView.OnItemClickListener listener, DialogInterface.OnCancelListener cancelListener) {
        // 上下文为null
        if (context == null) {
            // A null context is only logged, since no toast can be shown without one.
            AppLog.logInfo("Wind", "show menu dialog error", "context is null");
            return;
        }
        // 数据错误
        if (menuList == null || menuList.size() == 0 || listener == null) {
            // An empty or null list, or a missing item listener, shows an error toast instead of
            // an empty menu.
            showToast(context, context.getString(R.string.dialog_menu_paras_error));
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        // The inflater created above is the one handed to MenuAdapter for its rows.
        View view = LayoutInflater.from(context).inflate(R.layout.c_group_list_dialog, null);
        if (!TextUtils.isEmpty(title)) {
            // 设置标题
            ((TextView) view.findViewById(R.id.cgld_tv_title)).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.cgld_tv_title)).setText(title);
        } else {
            // 隐藏标题
            ((TextView) view.findViewById(R.id.cgld_tv_title)).setVisibility(View.GONE);
        }
        ((ListView) view.findViewById(R.id.cgld_lv_list)).setOnItemClickListener(listener);
        ((ListView) view.findViewById(R.id.cgld_lv_list)).setAdapter(new MenuAdapter(this, menuList,
                inflater));
        if (dialog == null) {
            dialog = new Dialog(context, R.style.MyDialogStyle_alpha);
        }
        // Width comes from the dp_280 dimension; the height wraps the list.
        dialog.setContentView(view, new LayoutParams((int) context.getResources().getDimension(
                R.dimen.dp_280), LayoutParams.WRAP_CONTENT));
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setGravity(Gravity.CENTER);
        // With a null cancelListener, any listener set on this shared dialog by an earlier call
        // stays in place.
        if (cancelListener != null) {
            dialog.setOnCancelListener(cancelListener);
        }
        dialog.show();
    }

    /**
     * 取消列表菜单
     */
    public final void dismissMenuDialog() {
        // Closes whichever content the shared dialog holds, including a delete-reason dialog.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
    
    /**
     * 显示获得的金币奖励
     * 
     * @param coin 金币数
     * @param descirption 描述
     */
    @SuppressLint("InflateParams")
    public static void showAwardToast(Context context, String coin, String descirption) {
        // Custom Toast Layout
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.weme_award_toast, null);
        ImageView imageView = (ImageView) layout.findViewById(R.id.toast_award_img);
        TextView coinTextView = (TextView) layout.findViewById(R.id.toast_award_coins_txt);
        TextView descirptiontTextView = (TextView) layout
                .findViewById(R.id.toast_award_descirp_txt);
       
        // Shows the plus_sign string directly followed by coin, which is used as given.
        coinTextView.setText(new StringBuilder(context.getResources().getString(
                R.string.plus_sign)).append(coin).toString());
        descirptiontTextView.setText(descirption);
        imageView.setImageResource(R.drawable.coin_icon_big);
        Toast toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(layout);
        toast.show();
    }

    @SuppressLint("InflateParams")
    public static void showUpdateProgressDialog(Context context, String type,
            final JSONObject result) {
        // Any missing argument is only logged and nothing is shown.
        if (context == null || type == null || result == null) {
            AppLog.logInfo("Wind", "update progress dialog error", "method params error");
            return;
        }
        AppLog.logInfo("Wind", "update progress dialog--->" + type, result.toString());
        try {
            // A missing content, user_info, level_info or level object makes getJSONObject throw;
            // the catch at the end prints it and nothing is shown.
            JSONObject content = result.getJSONObject("content");
            JSONArray taskInfo = content.optJSONArray("task_info");
            // With no task entries there is nothing to report, so neither a toast nor a dialog
            // appears.
            if (taskInfo == null || taskInfo.length() == 0) {
                return;
            }
            JSONObject userInfo = content.getJSONObject("user_info");
            String taskName = context.getString(R.string.task_dialog_title);
            int gold = 0;
            int exp = 0;
            // Gold and exp are summed over every task; the title becomes the name of the last
            // entry that has one. Example: tasks with gold 5 and 10 and exp 3 and 0 give gold 15
            // and exp 3.
            for (int i = 0; i < taskInfo.length(); i++) {
                JSONObject object = taskInfo.getJSONObject(i);
                taskName = object.optString("name", taskName);
                gold += object.optInt("task_gold");
                exp += object.optInt("task_exp");
            }

            JSONObject levelInfo = userInfo.getJSONObject("level_info");
            JSONObject beforeLevel = levelInfo.getJSONObject("before_level_info");
            int levelExp = beforeLevel.optInt("level_exp");
            int baseExp = beforeLevel.optInt("exp");
            JSONObject afterLevel = levelInfo.getJSONObject("after_level_info");
            // When the tasks report no exp, it is derived from the change in total exp, for
            // example 150 after and 120 before gives 30. If that is also 0 nothing is shown, and
            // the new total is saved only in this branch.
            if (exp == 0) {
                int totalExp = afterLevel.optInt("total_exp");
                exp = totalExp - beforeLevel.optInt("total_exp");
                if (exp == 0) {
                    return;
                }
                // 保存升级后的总经验值
                String key = "last_offline_exp_" + userInfo.optString("userid");
                PrefUtil.putString(context, key, String.valueOf(totalExp));
            }
            final JSONArray upgradeInfo = userInfo.getJSONArray("upgrade_info");
            // 签名、昵称、手机号、空间背景、头像显示进度对话框，其他类型只弹底部Toast，如果要修改此处要一起修改
            if (!"exp_action_id_signature".equals(type)
                    && !"exp_action_id_modify_nickname".equals(type)
                    && !"exp_action_id_bind_phone".equals(type)
                    && !"exp_action_id_zome_bg".equals(type)
                    && !"exp_action_id_modify_avatar".equals(type)) {
                // Example: taskName Share with exp 5 and gold 0 builds the quoted name, a space,
                // then the exp label followed by +5.
                String message = "\"" + taskName + "\" ";
                if (exp > 0) {
                    // 经验
                    message += " " + context.getString(R.string.task_dialog_exp) + "+" + exp;
                }
                if (gold > 0) {
                    // 金币
                    message += " " + context.getString(R.string.task_dialog_golden) + "+" + gold;
                }
                showBottomToast(context, message);
                // The level-up notifier is posted 2000 ms later, so it comes after the bottom
                // toast, and only when upgrade_info is non-empty or the level number went up.
                if (upgradeInfo.length() > 0
                        || (afterLevel.optInt("level") - beforeLevel.optInt("level") > 0)) {
                    Handler handler = new Handler();
                    LevelUpNotifier levelUpNotifier = new LevelUpNotifier(context, type, afterLevel);
                    handler.postDelayed(levelUpNotifier, 2000);
                }
                return;
            }
            final Dialog dialog = new Dialog(context, R.style.MyDialogStyle_alpha);
            // 加载自定义布局
            View view = LayoutInflater.from(context).inflate(R.layout.comm_update_pro_dialog, null);
            TextView titleInvisible = (TextView) view.findViewById(R.id.cppd_tv_title_invisible);
            TextView title = (TextView) view.findViewById(R.id.cppd_tv_title);
            // 设置标题
            titleInvisible.setText(taskName);
            title.setText(taskName);
            // 显示获得的经验的值
            final TextView expTextView = (TextView) view.findViewById(R.id.cppd_tv_exp);
            // exp is never 0 here, because both zero cases returned above.
            expTextView.setText("+" + exp + context.getString(R.string.task_dialog_exp));
            TextView coin = (TextView) view.findViewById(R.id.cppd_tv_coin);
            // A gold total of 0 removes the coin line.
            if (gold == 0) {
                // 没有金币时隐藏
                coin.setVisibility(View.GONE);
            } else {
                coin.setText("+" + gold + context.getString(R.string.task_dialog_golden));
            }
            // 获得等级的初始值
            final TextView lvTextView = (TextView) view.findViewById(R.id.cppd_tv_level);
            final TextProgressBar progressBar = (TextProgressBar) view.findViewById(R.id.cppd_tpb);
            final TextView percentage = (TextView) view.findViewById(R.id.cppd_tv_percentage);
            lvTextView.setText(context.getString(R.string.lv_dot)
                    + String.valueOf(beforeLevel.optInt("level")));
            // The bar starts at the exp already held within the before level, out of that level's
            // level_exp.
            progressBar.setMax(levelExp);
            progressBar.setProgress(baseExp);
            // Integer percentage, truncated: baseExp 45 of levelExp 200 gives 4500 / 200 = 22. A
            // levelExp of 0 throws ArithmeticException, which is caught below, so no dialog
            // appears.
            int intPercentage = (baseExp * 100) / levelExp;
            percentage.setText(intPercentage + "%");

            if (exp == 0) {
                expTextView.setText("+" + exp + context.getString(R.string.task_dialog_exp));
            }
            // 要跳动的大小的集合
            final List<LevelItem> levelItemList = new ArrayList<>();
            final int base = beforeLevel.optInt("exp");
            // Same level and no upgrade list: one stage within the current level, from the old exp
            // to the new exp.
            if (upgradeInfo.length() == 0) {
                if (afterLevel.optInt("level") - beforeLevel.optInt("level") == 0) {
                    LevelItem levelItem = new LevelItem();
                    levelItem.levelExp = afterLevel.optInt("level_exp");
                    levelItem.level = afterLevel.optInt("level");
                    levelItem.baseExp = base;
                    levelItem.exp = afterLevel.optInt("exp");
                    levelItem.smallIcon = afterLevel.optString("level_small_icon");
                    levelItemList.add(levelItem);
                } else {
                    // Tag 1 is set on every path except the same-level one.
                    view.setTag(1);
                    // Level rose without upgrade_info: the old level fills from base to full, then
                    // the new level fills from 0. Example: level 3 at 150 of 200, then level 4 at
                    // 40, gives stages 150 to 200 and 0 to 40.
                    LevelItem before = new LevelItem();
                    before.levelExp = beforeLevel.optInt("level_exp");
                    before.level = beforeLevel.optInt("level");
                    before.baseExp = base;
                    before.exp = before.levelExp; // 当前等级升满
                    before.smallIcon = "";
                    levelItemList.add(before);

                    LevelItem after = new LevelItem();
                    after.levelExp = afterLevel.optInt("level_exp");
                    after.level = afterLevel.optInt("level");
                    after.baseExp = 0;
                    after.exp = afterLevel.optInt("exp");
                    after.smallIcon = afterLevel.optString("level_small_icon");
                    levelItemList.add(after);
                }
            } else {
                view.setTag(1);
                // Every entry but the last is an intermediate level filled to full, starting at
                // base only for the first; the last slot uses after_level_info, starting from 0.
                // For three entries: entry 0 from base to full, entry 1 from 0 to full, then the
                // after level from 0 to its exp.
                for (int i = 0; i < upgradeInfo.length(); i++) {
                    LevelItem levelItem = new LevelItem();
                    if (i == upgradeInfo.length() - 1) {
                        levelItem.levelExp = afterLevel.optInt("level_exp");
                        levelItem.level = afterLevel.optInt("level");
                        levelItem.baseExp = 0;
                        levelItem.exp = afterLevel.optInt("exp");
                        levelItem.smallIcon = afterLevel.optString("level_small_icon");
                        levelItemList.add(levelItem);
                    } else {
                        JSONObject object = upgradeInfo.getJSONObject(i);
                        levelItem.levelExp = object.optInt("level_exp");
                        levelItem.level = object.optInt("level");
                        levelItem.baseExp = i == 0 ? base : 0;
                        levelItem.exp = levelItem.levelExp;
                        levelItem.smallIcon = "";
                        levelItemList.add(levelItem);
                    }
                }
            }
            TextView hint = (TextView) view.findViewById(R.id.cppd_tv_hint);
            // Only the signature action shows the next-sign reward hint, read from the first
            // task's others.sign_info; if that object is missing the exception abandons the whole
            // dialog.
            if ("exp_action_id_signature".equals(type)) {
                hint.setVisibility(View.VISIBLE);
                JSONObject signInfo = taskInfo.getJSONObject(0).getJSONObject("others")
                        .getJSONObject("sign_info");
                String text = context.getString(R.string.task_dialog_next_sign)
                        + signInfo.optInt("next_sign_gold")
                        + context.getString(R.string.task_dialog_golden2)
                        + signInfo.optInt("next_sign_exp")
                        + context.getString(R.string.task_dialog_exp);
                hint.setText(text);
            } else {
                hint.setVisibility(View.GONE);
                // Without the hint, the cppd_v_8 view is shown in its place.
                view.findViewById(R.id.cppd_v_8).setVisibility(View.VISIBLE);
            }
            // The dialog is 76 percent of the screen width, truncated: 1080 px gives 820.
            dialog.setContentView(view, new LayoutParams(
                    (int) ((context.getResources().getDisplayMetrics().widthPixels) * 0.76),
                    LayoutParams.WRAP_CONTENT));

            // One controller is shared by the show and cancel listeners, so both paths act on the
            // same upgrade state.
            final UpgradeController upgradeController = new UpgradeController(dialog, view,
                    context, type, afterLevel);
            // 显示监听，显示完毕后执行动画方法
            dialog.setOnShowListener(new ProgressShowListener(progressBar, levelItemList, lvTextView,
                    context, percentage, dialog, view, upgradeController));
            dialog.setOnCancelListener(new ProgressCancelListener(view, upgradeController));
            // Not cancelable, so the back key and outside touches do not cancel it; the cancel
            // listener runs only when cancel is called on the dialog.
            dialog.setCancelable(false);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示升级对话框
     * 
     * @param level 等级
     * @param icon 等级图标
     */
    @SuppressLint("InflateParams")
    public static void showLevelAnimDialog(Context context, int level, String icon,
            final LevelAnimCallback callback) {
        // A null icon would leave the level image empty, so both a null context and a null icon
        // only log and return.
        if (context == null || icon == null) {
            AppLog.logInfo("Wind", "show update progress dialog error", "method params error");
            return;
        }
        try {
            final Dialog dialog = new Dialog(context, R.style.MyDialogStyle_alpha);
            // 加载自定义布局
            View view = LayoutInflater.from(context).inflate(R.layout.comm_level_anim_dialog, null);
            final View rotaView = view.findViewById(R.id.clad_iv_rota);
            final RotateAnimation rotateAnimation = new RotateAnimation(0f, 360f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setDuration(2000);
            // 0 - 1 equals Animation.INFINITE, so with 2000 ms per linear turn the glow spins
            // until something stops it.
            rotateAnimation.setRepeatCount(0 - 1);
            rotateAnimation.setRepeatMode(Animation.RESTART);
            rotateAnimation.setInterpolator(new LinearInterpolator());

            final ImageView alphaView = (ImageView) view.findViewById(R.id.clad_iv_alph);
            // The stopper holds the alpha image, the dialog and the root view so it can end this
            // dialog's animation later.
            final AnimationStopper ranimationStopper = new AnimationStopper(alphaView, dialog, view);

            ImageView levelImg = (ImageView) view.findViewById(R.id.clad_iv_level);
            ImageLoaderHelper.displayImage(levelImg, icon);

            TextView levelText = (TextView) view.findViewById(R.id.clad_tv_level);
            levelText.setText(String.valueOf(level));
            dialog.setContentView(view);

            // The same end listener goes to both the show and the cancel listener, so either path
            // can finish the rotation and reach the callback.
            final AnimationEndListener endListener = new AnimationEndListener(rotaView, callback,
                    dialog);
            // 显示监听，显示完毕后执行动画方法
            dialog.setOnShowListener(new LevelAnimShowListener(rotaView, rotateAnimation, view,
                    ranimationStopper, endListener));
            dialog.setOnCancelListener(new LevelAnimCancelListener(view, ranimationStopper,
                    endListener));
            // Not cancelable, so the back key and outside touches cannot interrupt the animation.
            dialog.setCancelable(false);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示删除原因对话框
     * 
     * @param reasonText 删除原因
     * @param gold 扣除的金币
     * @return 原因输入框
     */
    @SuppressLint("InflateParams")
    public final EditText showDeleteReasonDialog(Context context, String reasonText,
            String gold, int inputMode, View.OnClickListener sureClickListener,
            View.OnClickListener cancelClickListener) {
        // Reuses the dialog shared with showMenuDialog, so showing this replaces an open menu.
        if (dialog == null) {
            dialog = new Dialog(context, R.style.MyDialogStyle_alpha);
        }
        View delReasonView = LayoutInflater.from(context).inflate(R.layout.delete_reason_dialog,
                null);
        // Holds the dialog's views so ReasonTextWatcher can reach them after this method returns.
        DeleteReasonViews reasonViews = new DeleteReasonViews(this);
        reasonViews.middleLayout = (RelativeLayout) delReasonView
                .findViewById(R.id.delete_reason_middle_rl);
        reasonViews.titleText = (TextView) delReasonView.findViewById(R.id.delete_reason_title);
        reasonViews.reasonText = (TextView) delReasonView.findViewById(R.id.delete_reason_txt);
        reasonViews.duomiText = (TextView) delReasonView.findViewById(R.id.delete_reason_duomi_txt);
        reasonViews.editText = (EditText) delReasonView.findViewById(R.id.delete_reason_edt);
        reasonViews.cancelButton = (Button) delReasonView.findViewById(R.id.delete_reason_cancel_btn);
        reasonViews.deleteButton = (Button) delReasonView.findViewById(R.id.delete_reason_del_btn);
        LinearLayout.LayoutParams params = null;
        // Mode 0 shows the reason and the gold deduction with cancel and delete buttons; mode 1
        // shows a text box with a single full-width button. Any other value shows the layout as
        // inflated with no click listeners set.
        if (inputMode == 0) {
            reasonViews.middleLayout.getLayoutParams().height = context.getResources()
                    .getDimensionPixelSize(R.dimen.dp_80);
            reasonViews.reasonText.setVisibility(View.VISIBLE);
            reasonViews.duomiText.setVisibility(View.VISIBLE);
            reasonViews.titleText.setText(context.getResources().getString(R.string.delete_reason));
            reasonViews.reasonText.setText(reasonText);
            // Builds the deduct label, a space, the gold amount and the gold unit; the color span
            // runs from the first space to the end, so it covers the amount and the unit.
            String duomiText = new StringBuilder(context.getResources().getString(R.string.deduct))
                    .append(" ").append(gold)
                    .append(context.getResources().getString(R.string.my_space_gold_tv)).toString();
            SpannableString ss = new SpannableString(duomiText);
            ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(
                    R.color.color_ff9d35)),
                    duomiText.indexOf(" "), ss.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            reasonViews.duomiText.setText(ss);
            reasonViews.cancelButton.setText(context.getResources().getString(
                    R.string.register_error_exist_cancel));
            reasonViews.deleteButton
                    .setText(context.getResources().getString(R.string.delete_str));
            reasonViews.cancelButton.setOnClickListener(cancelClickListener);
            reasonViews.deleteButton.setOnClickListener(sureClickListener);
        } else if (inputMode == 1) {
            reasonViews.middleLayout.getLayoutParams().height = context.getResources()
                    .getDimensionPixelSize(R.dimen.dp_120);
            delReasonView.findViewById(R.id.delete_reason_cut_view).setVisibility(View.GONE);
            reasonViews.cancelButton.setVisibility(View.GONE);
            reasonViews.editText.setVisibility(View.VISIBLE);
            reasonViews.editText.requestFocus();
            // The cast requires the button's parent to be a LinearLayout; otherwise a
            // ClassCastException is thrown here.
            params = (LinearLayout.LayoutParams) reasonViews.deleteButton.getLayoutParams();
            params.width = LinearLayout.LayoutParams.MATCH_PARENT;
            reasonViews.deleteButton.setLayoutParams(params);
            reasonViews.deleteButton.setBackgroundResource(R.drawable.item_select_bottom_borders);
            reasonViews.deleteButton.setText(context.getResources().getString(
                    R.string.del_topic_str));
            reasonViews.titleText.setText(context.getResources().getString(
                    R.string.other_reason));
            reasonViews.deleteButton.setOnClickListener(sureClickListener);

            MessageTextUtils.setupEditText(context, reasonViews.editText);
            // The watcher gets the view holder so it can react to edits in the reason box.
            reasonViews.editText.addTextChangedListener(new ReasonTextWatcher(this, reasonViews, context));
        }
        dialog.setContentView(delReasonView, new LayoutParams((int) context.getResources()
                .getDimension(R.dimen.dp_280), LayoutParams.WRAP_CONTENT));
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();
        // Registers the reason box for a context menu on this dialog.
        dialog.registerForContextMenu(reasonViews.editText);

        // 对话框关闭时的处理
        dialog.setOnDismissListener(new DeleteReasonDismissListener(this, context));
        // Callers read the typed reason from this box; in mode 0 it stays hidden.
        return reasonViews.editText;
    }

    /**
     * showWindowDialog:显示浮框，3秒后自动关闭
     */
    public static Dialog showWindowDialog(Context context, View view,DialogInterface.OnShowListener DialogOnShowListener) {
        Dialog dialog = new Dialog(context, R.style.MyDialogStyle_alpha);
        Window window = dialog.getWindow();
        // TYPE_TOAST gives the dialog a toast-type window.
        window.setType(WindowManager.LayoutParams.TYPE_TOAST);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = LayoutParams.WRAP_CONTENT;
        lp.height = LayoutParams.WRAP_CONTENT;
        //将属性设置给窗体
        window.setAttributes(lp);
        // The same attributes object set on the window above is reused as the layout params for
        // the content view.
        dialog.setContentView(view,lp);
        dialog.setCanceledOnTouchOutside(false);
        // BackKeyListener decides what the back key does while this dialog is showing.
        dialog.setOnKeyListener(new BackKeyListener());
        dialog.setOnShowListener(DialogOnShowListener);
        dialog.show();
        long time = System.currentTimeMillis();
        // DismissTimer is scheduled with the show time and a 3000 ms delay, matching the
        // three-second auto close.
        DelayScheduler.schedule(time, 3000, new DismissTimer(dialog));
        // Returned so callers can close the dialog before the timer fires.
        return dialog;
    }

    /**
     * Created on the first showPopupMenu call and reused after that; dismissPopupMenu only acts on
     * it once it exists.
     */
    private PopupWindow popupWindow;
    @SuppressLint({ "InflateParams", "NewApi" })
    public final void showPopupMenu(Context context, View view,
            List menuList, AdapterView.OnItemClickListener listener) {
        // 上下文为null
        if (context == null) {
            // As in showMenuDialog, a null context is logged and a bad list or missing listener
            // shows an error toast.
            AppLog.logInfo("Wind", "show menu dialog error", "context is null");
            return;
        }
        // 数据错误
        if (menuList == null || menuList.size() == 0 || listener == null) {
            showToast(context, context.getString(R.string.dialog_menu_paras_error));
            return;
        }
        View contentView = LayoutInflater.from(context).inflate(R.layout.menu_popup, null);
        ListView listView = (ListView) contentView.findViewById(R.id.menu_popu_list);
        // 添加单击监听
        listView.setOnItemClickListener(listener);
        // The adapter receives this instance, the context and the menu list for its rows.
        PopupMenuAdapter adapter = new PopupMenuAdapter(this, context,menuList);
        
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        
        // The popup is created once and takes each call's content view, so the current list shows.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(contentView,
                    ImageUtils.menuWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            popupWindow.setContentView(contentView);
        }
        // A background drawable is needed for setOutsideTouchable to work, so taps outside and the
        // back key close the popup; older platform versions ignore outside touches without one.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        int xoff = ImageUtils.screenScale;
        // The popup drops below the anchor view, shifted right by ImageUtils.screenScale pixels
        // and using the width from ImageUtils.menuWidth given when it was first created.
        popupWindow.showAsDropDown(view, xoff, 0);
    }
    
    public final void dismissPopupMenu(){
        // Checking isShowing makes this a no-op before the first popup and after it has already
        // closed.
        if (popupWindow!= null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
