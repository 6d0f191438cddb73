/*
 * Receives either a parsed response or a failure code with a description.
 */
package com.net.shop.car.manager.base;

/**
 * 网络请求回调（在主线程回调）
 */
public interface NetWorkCallBack<T extends Response> {

	void onSuccess(T response);

	void onFail(int code, String errorDes);
}
