/*
 * Shows short text toasts in two ways. initToast() builds a new Toast from the app's toast layout
 * on each call. It places the toast at the bottom, using the vertical offset and background taken
 * from a default system toast in the constructor. showToast() reuses one Toast and posts a Handler
 * message that cancels it after a chosen delay, or after one worked out from the text length. The
 * Handler binds to the thread that constructs the XToast, so that thread needs a Looper.
 */
package com.garsario.ferroalloynet.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.garsario.ferroalloynet.R;

/**
 * <p/>
 * 简介：自定义Toast
 */
public class XToast {
    private static final int MESSAGE_HIDE_TOAST = 1;

    private Toast mToast;
    private LayoutInflater inflater;
    private Context context;
    private Drawable drawable;
    private int y;

    public XToast(Context context) {

        this.context = context;
        inflater = LayoutInflater.from(context);

        mToast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
        //获取toast弹出时的高度
        View view = mToast.getView();
        // Reading the offset and background from a default toast lets the custom layouts below
        // match its position and look.
        y = mToast.getYOffset();
        //获取toast的背景
        drawable = view.getBackground();
    }

    public void initToast(String msg, int duration) {

        View layout = inflater.inflate(R.layout.toast, null);
        TextView text = (TextView) layout.findViewById(R.id.message);
        text.setText(msg);

        Toast toast = new Toast(context);
        toast.setGravity(Gravity.BOTTOM, 0, y);
        toast.setDuration(duration);
        toast.setView(layout);
        layout.setBackgroundDrawable(drawable);
        toast.show();
    }

    public void initToast(int resId, int duration) {

        View layout = inflater.inflate(R.layout.toast, null);
        TextView text = (TextView) layout.findViewById(R.id.message);
        text.setText(resId);

        Toast toast = new Toast(context);
        toast.setGravity(Gravity.BOTTOM, 0, y);
        toast.setDuration(duration);
        toast.setView(layout);
        layout.setBackgroundDrawable(drawable);
        toast.show();
    }

    /**
     * The timeout is in milliseconds; 0 picks a delay based on the text length instead.
     */
    public void showToast(String msg, int timeout) {
        if (mToast == null) {
            mToast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(msg);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }

        mToast.show();
        // an earlier call's hide must not cut this text short
        handler.removeMessages(MESSAGE_HIDE_TOAST);
        if (timeout == 0) {
            hideAfterTextTime(msg);
        } else {
            Message message = handler.obtainMessage(MESSAGE_HIDE_TOAST);
            handler.sendMessageDelayed(message, timeout);
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_HIDE_TOAST:
                    cancelToast();
                    break;

            }
        }
    };

    public void hideAfterTextTime(String msg) {
        // show time grows with the text length
        int length = msg.length();
        // 500 ms per character: a 6-character text is hidden after 3000 ms, and an empty text
        // gives 0, so it is hidden at once.
        int showTime = length * 500;
        Message message = handler.obtainMessage(MESSAGE_HIDE_TOAST);
        handler.sendMessageDelayed(message, showTime);
    }

    public void cancelToast() {
        // Cancels only the shared toast from showToast(). Toasts from initToast() are not tracked.
        if (mToast != null)
            mToast.cancel();
    }

}
