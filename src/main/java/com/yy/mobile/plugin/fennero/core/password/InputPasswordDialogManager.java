/*
 * Builds and shows a PIN entry dialog with four input boxes and reports the result through
 * InputPasswordCallback. showInputPasswordDialog checks the context with isActivityValid, shows an
 * AlertDialog and swaps in a custom layout. It then wires keyboard display, focus movement between
 * the boxes, and the ok, cancel and close actions. dismissDialog is the guarded close shared by
 * those actions. keepDialogOpt decides whether ok closes the dialog and whether back or outside
 * taps can cancel it; when it is set, the caller must close the dialog from onOk.
 */
package com.yy.mobile.plugin.fennero.core.password;

import helper.ActivityHelper;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.baidu.yy.mobile.pandora.base.LogInjectManager;
import com.yy.mobile.plugin.fennero.R;
import com.yy.mobile.util.KeyboardUtils;
import com.yy.mobile.util.log.Logger;
import com.yy.peiwan.baseui.widget.toast.ToastUtil;

/**
 * 显示输入密码
 */
public class InputPasswordDialogManager {
    private static final String TAG = "InputPasswordDialogManager";

    /**
     * Returns false for a null context or for an Activity that is finishing or destroyed. Any
     * context that is not an Activity, such as an application context, counts as valid.
     * isDestroyed needs API 17, hence the TargetApi annotation.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static boolean isActivityValid(Context context) {
        LogInjectManager.info("Inject_InputPasswordDialogManager", new Object[]{"checkActivityValid", context});
        if (null == context) {
            return false;
        }
        // 传入context为Context而非Activity
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Quietly does nothing for a null context, a null dialog, a dialog without a window, or a
     * finishing Activity. Only isFinishing is checked here, not isDestroyed. It calls dismiss
     * rather than cancel, so any OnCancelListener is not triggered and onCancel is not reported a
     * second time.
     */
    public static void dismissDialog(Context context, Dialog dialog) {
        LogInjectManager.info("Inject_InputPasswordDialogManager", new Object[]{"dismissDialog", context, dialog});
        if (context == null) {
            return;
        }
        if (dialog == null) {
            return;
        }
        if (dialog.getWindow() == null) {
            return;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return;
            }
        }
        dialog.dismiss();
    }


    /**
     * onOk receives the four-character code plus the dialog and context, so a caller using
     * keepDialogOpt can close the dialog itself. onCancel comes from the cancel text, the close
     * icon, or, when keepDialogOpt is false, the dialog's own cancel listener.
     */
    public interface InputPasswordCallback {

        //点击ok的回调
        void onOk(String text, Dialog dialog, Context context);

        //点击取消或者关闭的回调
        void onCancel();
    }


    /**
     * @param title         标题
     * @param context       上下文
     * @param callback      可以接收回调 结果的callback
     * @param keepDialogOpt true需要手动处理关闭，点击ok时不会自动关闭弹框
     * @return 弹框的实例
     */

    public static Dialog showInputPasswordDialog(CharSequence title, final Context context, final InputPasswordCallback callback, final boolean keepDialogOpt) {
        // Returns null without showing anything when the context fails isActivityValid; otherwise
        // returns the dialog already on screen.
        LogInjectManager.info("Inject_InputPasswordDialogManager", new Object[]{"showInputPasswordDialog", title, context, callback, keepDialogOpt});
        //先检查activity
        if (!isActivityValid(context)) {
            Logger.debug(TAG, "showInputDialog ActivityInvalid....");
            return null;
        }
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.MobTheme_AlertDialog).create();

        // With keepDialogOpt true, back presses and outside taps cannot close the dialog; only ok
        // handling by the caller, cancel or the close icon can.
        dialog.setCancelable(!keepDialogOpt);
        dialog.setCanceledOnTouchOutside(!keepDialogOpt);

        // show() runs before setContentView because an AlertDialog installs its own content when
        // it is first shown, which would overwrite a layout set earlier.
        dialog.show();
        final Window window = dialog.getWindow();
        window.setContentView(R.layout.layout_popup_voiceauth);
        // AlertDialog sets FLAG_ALT_FOCUSABLE_IM when its own content has no text editor, which
        // keeps the soft keyboard away. Clearing the flag lets the four boxes bring up the
        // keyboard.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        //设置显示的内容
        TextView title_tv = (TextView) window.findViewById(R.id.title);
        title_tv.setText(title);


        // Each box is meant to hold one digit; ok joins them in order, et1 to et4, to build the
        // code.
        final EditText pwd_et1 = (EditText) window.findViewById(R.id.pwd_et1);
        final EditText pwd_et2 = (EditText) window.findViewById(R.id.pwd_et2);
        final EditText pwd_et3 = (EditText) window.findViewById(R.id.pwd_et3);
        final EditText pwd_et4 = (EditText) window.findViewById(R.id.pwd_et4);

        final TextView cancel_tv = (TextView) window.findViewById(R.id.cancel_tv);

        final TextView ok_tv = (TextView) window.findViewById(R.id.ok_tv);
        final ImageView close_icon = (ImageView) window.findViewById(R.id.close_icon);


        //  第一个输入框获得焦点时弹出键盘
        pwd_et1.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                LogInjectManager.info("Inject_InputPasswordDialogManager$1", new Object[]{"onGlobalLayout"});
                // The listener runs on every layout pass until pwd_et1 actually has focus. It then
                // shows the keyboard once and removes itself. For a non-Activity context the
                // Activity is resolved through ActivityHelper; if none is found, the keyboard is
                // skipped but the listener is still removed.
                if (pwd_et1.isFocused()) {
                    if (context instanceof Activity) {
                        KeyboardUtils.showKeyboard(((Activity) context), pwd_et1);
                    } else {
                        Activity activity = ActivityHelper.ActivityResolver.getActivity(context);
                        if (activity != null) {
                            KeyboardUtils.showKeyboard(activity, pwd_et1);
                        }
                    }
                    pwd_et1.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });

        //根据参数来设置
        if (keepDialogOpt) {
            close_icon.setVisibility(View.VISIBLE);
            cancel_tv.setVisibility(View.VISIBLE);
        } else {
            close_icon.setVisibility(View.GONE);
            cancel_tv.setVisibility(View.GONE);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    LogInjectManager.info("Inject_InputPasswordDialogManager$2", new Object[]{"onCancel", dialog});
                    if (null != callback) {
                        callback.onCancel();
                    }
                }
            });
        }
        Logger.debug(TAG, "showInputPasswordDialog ,setOnClickListener");

        //设置点击监听
        close_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogInjectManager.info("Inject_InputPasswordDialogManager$3", new Object[]{"onClick", v});
                // Hides the keyboard, reports onCancel, and only then closes the dialog, so the
                // callback runs while the dialog is still attached.
                if(context!=null){
                    KeyboardUtils.hideKeyboard(context, pwd_et1);
                }
                if (null != callback) {
                    callback.onCancel();
                }
                dismissDialog(context, dialog);

            }
        });

        ok_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogInjectManager.info("Inject_InputPasswordDialogManager$4", new Object[]{"onClick", v});
                //得到密码
                StringBuilder sb = new StringBuilder();
                sb.append(pwd_et1.getText().toString());
                sb.append(pwd_et2.getText().toString());
                sb.append(pwd_et3.getText().toString());
                sb.append(pwd_et4.getText().toString());

                //检查密码的合法性
                if (sb.toString().length() != 4) {
                    //密码输入错误，
                    ToastUtil.show("请检查输入");
                    return;
                }

                if(context!=null){
                    KeyboardUtils.hideKeyboard(context, pwd_et1);
                }
                //dialog dismiss
                if (!keepDialogOpt) {
                    dismissDialog(context, dialog);
                }

                if (null != callback) {
                    callback.onOk(sb.toString(), dialog, context);
                }
            }
        });
        // Does the same as the close icon: hides the keyboard, reports onCancel, then dismisses
        // the dialog through the guarded helper.
        cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogInjectManager.info("Inject_InputPasswordDialogManager$5", new Object[]{"onClick", v});
                if(context!=null){
                    KeyboardUtils.hideKeyboard(context, pwd_et1);
                }

                if (null != callback) {
                    callback.onCancel();
                }
                dismissDialog(context, dialog);
            }
        });

        //设置密码的自动的 焦点切换
        pwd_et1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                LogInjectManager.info("Inject_InputPasswordDialogManager$6", new Object[]{"beforeTextChanged", s, start, count, after});

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogInjectManager.info("Inject_InputPasswordDialogManager$6", new Object[]{"onTextChanged", s, start, before, count});

            }

            @Override
            public void afterTextChanged(Editable s) {
                LogInjectManager.info("Inject_InputPasswordDialogManager$6", new Object[]{"afterTextChanged", s});
                // Once a box holds exactly one character, focus moves to the next box. Clearing a
                // box does not move focus here; the key listeners below handle that.
                if (!TextUtils.isEmpty(s) && s.length() == 1) {
                    pwd_et2.requestFocus();
                }

            }
        });

        pwd_et2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                LogInjectManager.info("Inject_InputPasswordDialogManager$7", new Object[]{"beforeTextChanged", s, start, count, after});
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogInjectManager.info("Inject_InputPasswordDialogManager$7", new Object[]{"onTextChanged", s, start, before, count});

            }

            @Override
            public void afterTextChanged(Editable s) {
                LogInjectManager.info("Inject_InputPasswordDialogManager$7", new Object[]{"afterTextChanged", s});

                if (!TextUtils.isEmpty(s) && s.length() == 1) {
                    pwd_et3.requestFocus();
                }
            }
        });
        pwd_et3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                LogInjectManager.info("Inject_InputPasswordDialogManager$8", new Object[]{"beforeTextChanged", s, start, count, after});
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogInjectManager.info("Inject_InputPasswordDialogManager$8", new Object[]{"onTextChanged", s, start, before, count});

            }

            @Override
            public void afterTextChanged(Editable s) {
                LogInjectManager.info("Inject_InputPasswordDialogManager$8", new Object[]{"afterTextChanged", s});

                // pwd_et4 has no watcher, so focus stays on the last box after its digit is typed.
                if (!TextUtils.isEmpty(s) && s.length() == 1) {
                    pwd_et4.requestFocus();
                }
            }
        });


        //设置删除按钮的 焦点切换

        pwd_et2.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                LogInjectManager.info("Inject_InputPasswordDialogManager$9", new Object[]{"onKey", v, keyCode, event});
                //如果删除到pwd_et2 为空时 需要将焦点转移到第一个密码框上
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (TextUtils.isEmpty(pwd_et2.getText().toString())) {
                        //如果删除时editText为空的话，则往前移
                        pwd_et1.requestFocus();
                    }
                }
                return false;
            }
        });
        pwd_et3.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                LogInjectManager.info("Inject_InputPasswordDialogManager$10", new Object[]{"onKey", v, keyCode, event});
                //如果删除到pwd_et3 为空时 需要将焦点转移到第二个密码框上
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (TextUtils.isEmpty(pwd_et3.getText().toString())) {
                        //如果删除时editText为空的话，则往前移
                        pwd_et2.requestFocus();
                    }
                }
                return false;
            }
        });
        pwd_et4.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                LogInjectManager.info("Inject_InputPasswordDialogManager$11", new Object[]{"onKey", v, keyCode, event});
                //如果删除到pwd_et4 为空时 需要将焦点转移到第三个密码框上
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (TextUtils.isEmpty(pwd_et4.getText().toString())) {
                        //如果删除时editText为空的话，则往前移
                        pwd_et3.requestFocus();
                    }
                }
                return false;
            }
        });

        // The caller gets the showing dialog and can keep it to dismiss it later through
        // dismissDialog.
        return dialog;
    }


}
