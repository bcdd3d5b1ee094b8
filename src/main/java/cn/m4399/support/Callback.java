/*
 * Single-method interface that hands a finished Result, with its typed data, to whoever supplied
 * it.
 */
package cn.m4399.support;

public interface Callback<T> {

    void onResult(Result<T> result);

}
