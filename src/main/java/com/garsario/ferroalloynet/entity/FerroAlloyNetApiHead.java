/*
 * Shared header for API reply beans: subclasses such as RegisterInfo and UserBaseInfo inherit the
 * error code and message. The int code reads 0 until it is set.
 */
package com.garsario.ferroalloynet.entity;

import java.io.Serializable;

/**
 * 接口返回数据的公共头：错误码与错误信息
 */
public class FerroAlloyNetApiHead implements Serializable {

    private int errCode;
    private String errMsg;

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }
}
