/*
 * Declares a generic callback that hands one value of type T to its receiver.
 */
package com.net.shop.car.manager.ui.listener;

/**
 * description: 接口类
 */
public interface TaskCallBack<T> {
    void onCallBack(T data);
}
