/*
 * Stand-in for the gesture lock library (com.leo.gesturelibray), which no package registry serves:
 * written from this app's calls, with only the members the app uses.
 * A 3x3 grid of points; the pin is the touched point indexes (0..8) in order, e.g. "0124".
 */
package com.leo.gesturelibray.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.leo.gesturelibray.enums.LockMode;

import java.util.ArrayList;
import java.util.List;

public class CustomLockView extends View {
    private final List<Integer> touched = new ArrayList<>();
    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private OnCompleteListener listener;
    private LockMode mode = LockMode.SETTING_PASSWORD;
    private boolean show = true;
    private int errorNumber = 5;
    private int errorCount;
    private int passwordMinLength = 4;
    private boolean savePin;
    private String saveLockKey;
    private boolean clearPassword;
    private String oldPassword;
    private String firstPin;
    private boolean enteringNewPin;
    private boolean locked;
    private boolean drawing;
    private float fingerX;
    private float fingerY;

    public CustomLockView(Context context) {
        this(context, null);
    }

    public CustomLockView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomLockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        pointPaint.setStyle(Paint.Style.STROKE);
        pointPaint.setStrokeWidth(3f);
        pointPaint.setColor(Color.GRAY);
        selectedPaint.setStyle(Paint.Style.FILL);
        selectedPaint.setColor(Color.rgb(0x33, 0x99, 0xff));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(6f);
        linePaint.setColor(Color.rgb(0x33, 0x99, 0xff));
    }

    public interface OnCompleteListener {
        void onComplete(String pin, int[] result);

        void onError(String number);

        void onPasswordIsShort(int minLength);

        void onAginInputPassword(LockMode mode, String oldPin, int[] drawRegionAttr);

        void onInputNewPassword();

        void onEnteredPasswordsDiffer();

        void onErrorNumberMany();
    }

    public void setShow(boolean show) {
        this.show = show;
        invalidate();
    }

    public void setErrorNumber(int errorNumber) {
        this.errorNumber = errorNumber;
    }

    public void setPasswordMinLength(int passwordMinLength) {
        this.passwordMinLength = passwordMinLength;
    }

    public void setSavePin(boolean savePin) {
        this.savePin = savePin;
    }

    public void setSaveLockKey(String saveLockKey) {
        this.saveLockKey = saveLockKey;
    }

    public void setOnCompleteListener(OnCompleteListener listener) {
        this.listener = listener;
    }

    public void setMode(LockMode mode) {
        this.mode = mode;
        firstPin = null;
        enteringNewPin = false;
        errorCount = 0;
        locked = false;
        clearPath();
    }

    public LockMode getMode() {
        return mode;
    }

    public void setClearPasssword(boolean clearPassword) {
        // kept only: the clear mode removes the saved pin on its own
        this.clearPassword = clearPassword;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cellW = getWidth() / 3f;
        float cellH = getHeight() / 3f;
        if (cellW <= 0 || cellH <= 0) {
            return;
        }
        float radius = Math.min(cellW, cellH) / 4f;
        for (int i = 0; i < 9; i++) {
            canvas.drawCircle(centerX(i, cellW), centerY(i, cellH), radius, pointPaint);
        }
        if (!show || touched.isEmpty()) {
            return;
        }
        for (int i = 0; i < touched.size(); i++) {
            int point = touched.get(i);
            float x = centerX(point, cellW);
            float y = centerY(point, cellH);
            canvas.drawCircle(x, y, radius / 2f, selectedPaint);
            if (i > 0) {
                int previous = touched.get(i - 1);
                canvas.drawLine(centerX(previous, cellW), centerY(previous, cellH), x, y, linePaint);
            }
        }
        if (drawing) {
            int last = touched.get(touched.size() - 1);
            canvas.drawLine(centerX(last, cellW), centerY(last, cellH), fingerX, fingerY, linePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked || !isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                clearPath();
                drawing = true;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                addPointAt(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                for (int h = 0; h < event.getHistorySize(); h++) {
                    addPointAt(event.getHistoricalX(h), event.getHistoricalY(h));
                }
                addPointAt(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                addPointAt(event.getX(), event.getY());
                drawing = false;
                int[] result = new int[touched.size()];
                for (int i = 0; i < result.length; i++) {
                    result[i] = touched.get(i);
                }
                clearPath();
                if (result.length > 0) {
                    onPatternComplete(result);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                drawing = false;
                clearPath();
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    private void addPointAt(float x, float y) {
        fingerX = x;
        fingerY = y;
        float cellW = getWidth() / 3f;
        float cellH = getHeight() / 3f;
        if (cellW <= 0 || cellH <= 0) {
            return;
        }
        float hitRadius = Math.min(cellW, cellH) / 3f;
        for (int i = 0; i < 9; i++) {
            float dx = x - centerX(i, cellW);
            float dy = y - centerY(i, cellH);
            if (dx * dx + dy * dy <= hitRadius * hitRadius && !touched.contains(i)) {
                touched.add(i);
                return;
            }
        }
    }

    private void onPatternComplete(int[] result) {
        StringBuilder builder = new StringBuilder();
        for (int point : result) {
            builder.append(point);
        }
        String pin = builder.toString();
        if (listener == null) {
            return;
        }
        if (result.length < passwordMinLength) {
            listener.onPasswordIsShort(passwordMinLength);
        } else if (mode == LockMode.SETTING_PASSWORD || enteringNewPin) {
            setNewPin(pin, result);
        } else if (!pin.equals(oldPassword)) {
            errorCount++;
            if (errorCount >= errorNumber) {
                locked = true;
                listener.onErrorNumberMany();
            } else {
                listener.onError(String.valueOf(errorNumber - errorCount));
            }
        } else if (mode == LockMode.EDIT_PASSWORD) {
            errorCount = 0;
            enteringNewPin = true;
            listener.onInputNewPassword();
        } else if (mode == LockMode.CLEAR_PASSWORD) {
            errorCount = 0;
            if (saveLockKey != null) {
                preferences().edit().remove(saveLockKey).apply();
            }
            listener.onComplete(pin, result);
        } else {
            errorCount = 0;
            listener.onComplete(pin, result);
        }
    }

    private void setNewPin(String pin, int[] result) {
        if (firstPin == null) {
            firstPin = pin;
            listener.onAginInputPassword(mode, pin, result);
        } else if (firstPin.equals(pin)) {
            firstPin = null;
            enteringNewPin = false;
            oldPassword = pin;
            if (savePin && saveLockKey != null) {
                preferences().edit().putString(saveLockKey, pin).apply();
            }
            listener.onComplete(pin, result);
        } else {
            firstPin = null;
            listener.onEnteredPasswordsDiffer();
        }
    }

    private SharedPreferences preferences() {
        return getContext().getSharedPreferences(saveLockKey, Context.MODE_PRIVATE);
    }

    private void clearPath() {
        touched.clear();
        invalidate();
    }

    private static float centerX(int point, float cellW) {
        return cellW * (point % 3 + 0.5f);
    }

    private static float centerY(int point, float cellH) {
        return cellH * (point / 3 + 0.5f);
    }
}
