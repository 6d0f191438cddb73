package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu Map SDK's OverlayOptions: the description of an
 * overlay that {@link BaiduMap#addOverlay(OverlayOptions)} turns into an
 * {@link Overlay}.
 */
public abstract class OverlayOptions {

	abstract Overlay createOverlay(BaiduMap map);
}
