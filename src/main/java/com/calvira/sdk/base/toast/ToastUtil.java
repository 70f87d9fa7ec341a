/*
 * Shows a custom toast that is centred on screen and uses a layout looked up by resource name
 * through ResourceHelper. Every overload ends in the three-argument showToast. When that method is
 * called off the main thread, it re-posts itself to the main looper, so the toast is always built
 * and shown on the UI thread.
 */
package com.calvira.sdk.base.toast;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.calvira.sdk.ResourceHelper;

/**
 * 展示自定义的Toast
 */
public class ToastUtil {

    private static Handler handler = null;
    private static Object synObj = new Object();
    private static int sysVersion = Integer.parseInt(Build.VERSION.SDK);

    static {
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * 显示toast
     *
     * @param msg
     * @param context
     */
    public static void showToast(String msg, Context context) {
        showToast(context, msg, Toast.LENGTH_SHORT);
    }

    /**
     * 显示toast
     *
     * @param stringRes
     * @param context
     */
    public static void showToast(int stringRes, Context context) {
        showToast(context, context.getString(stringRes), Toast.LENGTH_SHORT);
    }

    /**
     * 指定长短显示toast
     *
     * @param context
     * @param msg
     * @param len
     */
    public static void showToast(final Context context, final String msg, final int len) {
        // Toast creation and view inflation must run on the main looper, so a call from any other
        // thread is queued there and repeated, and the current call returns at once.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showToast(context, msg, len);
                }
            });
            return;
        }
        // The text passed to makeText is a placeholder, because the default view is replaced by
        // the custom layout below.
        Toast toast = Toast.makeText(context, "", len);
        View toastView = ResourceHelper.getInstance(context).getLayoutView("toast_bg_layout");
        // The message is written into the custom layout's TextView by lookup name, so the layout
        // must contain a view with that name.
        TextView textView = ResourceHelper.getInstance(context).findView(toastView, "pay_toast_message_tv");
        textView.setText(msg);
        toast.setView(toastView);
        toast.setDuration(len);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
