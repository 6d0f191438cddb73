/*
 * Encrypts or decrypts a string with a password and delivers the result through a JsCallback; it
 * also tests whether data is already encrypted.
 */
package com.net.shop.car.manager.thirdparty.aescrypto;

import com.evgenii.jsevaluator.interfaces.JsCallback;

public interface JsEncryptorInterface {

    void decrypt(String data, String pass, JsCallback callback);

    void encrypt(String data, String pass, JsCallback callback);

    boolean isEncrypted(String data);

}
