/*
 * Callback pair for an asynchronous request: a typed result on success, or an exception with a
 * message on failure.
 */
package com.garsario.ferroalloynet.interfaces;

public interface HttpCallback<T>{
    void onSuccess(T t);
    void onFailure(Exception ex, String strMsg);
}
