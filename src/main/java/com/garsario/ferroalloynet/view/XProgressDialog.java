/*
 * Shows a modal progress indicator that cancels itself after a timeout. show() builds the content
 * each time, from the default layout or a view given through setView(). It applies the visibility,
 * background, dim and size options, then shows the dialog and schedules the timeout on a
 * single-thread executor. dismiss() and cancel() both stop that timer first, and report
 * onTimeOut(false) if a timeout was still pending. The timeout itself cancels the dialog and
 * reports true. The context is held as an Activity, and showing or closing is skipped once that
 * Activity is finishing.
 */
package com.garsario.ferroalloynet.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garsario.ferroalloynet.R;
import com.garsario.ferroalloynet.interfaces.ProgressDialogTimeOutListener;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class XProgressDialog extends Dialog {

    private Activity context;
    private String strMessage;
    private AnimationDrawable progressDialogAnim;
    private ScheduledFuture future;
    private ScheduledExecutorService executors;
    private ProgressDialogTimeOutListener listener;
    private Animation anim;
    private View rootView;
    /**
     * -1 means unset. It equals MATCH_PARENT when show() writes it into the root view's layout
     * params.
     */
    private int width = -1, height = -1;

    /**
     * isCircle decides whether the spinning image shows. isDefault becomes false once setView()
     * supplies a custom root.
     */
    private boolean isCircle = true, isDefault = true;

    public XProgressDialog(Context context, int theme) {
        super(context, theme);
        // The cast needs an Activity; any other Context throws ClassCastException here.
        this.context = (Activity) context;
        init(context);
    }

    public XProgressDialog(Context context) {
        this(context, R.style.progressDialogCustom);
    }

    private void init(Context context) {
        anim = AnimationUtils.loadAnimation(context, R.anim.public_rotate_anim);
    }

    public void setOnProgressDialogTimeOutListener(ProgressDialogTimeOutListener listener) {
        this.listener = listener;
    }

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
    }

    private void showDialog() {
        // Skips showing once the Activity is finishing.
        if (context != null && context.isFinishing() == false) {
            super.show();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    public void setIsCircle(boolean isCircle) {
        this.isCircle = isCircle;
    }

    /**
     * A custom view skips the default background and message handling in show() and turns dimming
     * off.
     */
    public void setView(View rootView) {
        this.rootView = rootView;
        isDefault = false;

    }

    public void setWindowSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public void show() {

        if (context == null) {
            return;
        } else {
            show(context);
        }
    }

    /**
     * Runs on every show(), so options set between shows take effect. The default layout is
     * inflated only the first time and is reused after that.
     */
    private void show(Context context) {
        Window window = getWindow();
        setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.CENTER;

        if (rootView == null)
            rootView = LayoutInflater.from(context).inflate(R.layout.progress_dialog_view, null);

        setContentView(rootView);

        ImageView imageView = (ImageView) findViewById(R.id.progressDialogImg);
        RelativeLayout progressLayout = (RelativeLayout) findViewById(R.id.mProgressDialogRL);

        if (!isCircle) {
            imageView.setVisibility(View.GONE);
        }

        if (isDefault) {
            // Without an explicit size, the background is transparent and the window keeps its
            // default dim. With a size, a shaped background is used and dimming is turned off.
            if (width == -1 || height == -1) {
                progressLayout.setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent));
            } else {
                progressLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.item_delete_dialog_shape));
                window.setDimAmount(0f);
            }

            TextView msgTxv = (TextView) findViewById(R.id.msgTxv);
            // The text from setMessage() is read here, so it must be set before show().
            if (TextUtils.isEmpty(strMessage)) {
                msgTxv.setVisibility(View.GONE);
            } else {
                msgTxv.setVisibility(View.VISIBLE);
                msgTxv.setText(strMessage);
            }

        } else {
            window.setDimAmount(0f);
        }
        // For example, setWindowSize(300, 200) fixes the root at 300 by 200 px, while the default
        // -1 makes it match the parent.
        rootView.getLayoutParams().width = width;
        rootView.getLayoutParams().height = height;

        if ((context instanceof Activity) && ((Activity) context).isFinishing()) {
            return;
        } else {
            try {
                showDialog();
                // Each show schedules a new timeout.
                startTimer(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Seconds before the dialog cancels itself. It is 30 unless setTimeout() is called before
     * show().
     */
    public int timeout = 30;

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    private synchronized void startTimer(final XProgressDialog progressDialog) {
        if (executors == null) {
            // Created again when needed, because stopTimer() shuts the executor down and drops it
            // on every dismiss or cancel.
            executors = Executors.newSingleThreadScheduledExecutor();
        }

        // cancel the dialog once the timeout elapses
        future = executors.schedule(new Runnable() {
            @Override
            public void run() {
                // Runs on the executor thread, not the UI thread. Listeners receive true only on
                // this timeout path; the future is dropped first so cancel() reports no false.
                synchronized (progressDialog) {
                    future = null;
                }
                progressDialog.cancel();
                if (listener != null) {
                    listener.onTimeOut(true);
                }
            }
        }, timeout, TimeUnit.SECONDS);

    }

    /**
     * Acts only while an executor is live. It cancels a pending timeout and reports
     * onTimeOut(false), then shuts down and drops the executor, so a repeated call does nothing.
     * Synchronized with startTimer, as the timeout calls it from the executor thread.
     */
    private synchronized void stopTimer(final XProgressDialog progressDialog) {
        if (executors == null || executors.isShutdown() || executors.isTerminated())
            return;

        if (executors != null && !executors.isShutdown()) {
            if (future != null) {
                future.cancel(true);
                if (listener != null) {
                    listener.onTimeOut(false);
                }
            }

            executors.shutdown();
            executors = null;
        }

    }

    @Override
    public void onAttachedToWindow() {

        // The image background must be an AnimationDrawable. Its frames run while the window is
        // attached and stop when it detaches.
        ImageView imageView = (ImageView) findViewById(R.id.progressDialogImg);
        if (imageView != null) {
            progressDialogAnim = (AnimationDrawable) imageView.getBackground();
            progressDialogAnim.start();
        }
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ImageView imageView = (ImageView) findViewById(R.id.progressDialogImg);
        if (imageView != null) {
            progressDialogAnim = (AnimationDrawable) imageView.getBackground();
            progressDialogAnim.stop();
        }

        // Detaching also dismisses the dialog, which stops the timer.
        dismiss();
    }

    public void setMessage(CharSequence message) {
        // The message must not be null, since toString() is called on it.
        this.strMessage = message.toString();
    }

    public void setMessage(int message) {
        this.strMessage = context.getString(message);
    }

    @Override
    public void dismiss() {
        // The timer stops even when the Activity is finishing and the dialog itself is left as it
        // is.
        stopTimer(this);
        if (context != null && context.isFinishing() == false) {

            super.dismiss();
        }
    }

    @Override
    public void cancel() {
        stopTimer(this);
        if (context != null && context.isFinishing() == false) {
            super.cancel();
        }
    }

}
