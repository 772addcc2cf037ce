/*
 * Single callback that gives its implementer a timed-out flag.
 */
package com.garsario.ferroalloynet.interfaces;

public interface ProgressDialogTimeOutListener {
    void onTimeOut(boolean isTimeOut);
}
