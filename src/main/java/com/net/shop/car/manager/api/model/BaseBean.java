/*
 * Empty supertype extended by several model beans; it declares no fields or methods.
 */
package com.net.shop.car.manager.api.model;

public class BaseBean {
}
