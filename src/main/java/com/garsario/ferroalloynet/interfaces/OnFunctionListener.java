/*
 * Single hook through which a feature passes an android.os.Message to an implementer.
 */
package com.garsario.ferroalloynet.interfaces;

import android.os.Message;

/**
 * 某个功能定义一个功能消息监听器
 * 具体功能操作由上层实现
 */

public interface OnFunctionListener {
    void processMessage(Message msg);
}
