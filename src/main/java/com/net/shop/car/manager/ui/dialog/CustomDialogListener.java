/*
 * Callbacks the dialogs invoke on confirm (onDone) or cancel (onCancel).
 */
package com.net.shop.car.manager.ui.dialog;

public interface CustomDialogListener {
    public abstract void onDone();

    public abstract void onCancel();
}
