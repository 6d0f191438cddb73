package com.net.shop.car.manager.util;

/**
 * Declares a class with no fields, methods or behaviour.
 */
public class WXPay {
}
