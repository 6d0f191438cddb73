package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu Map SDK's MapPoi (a POI clicked on the base map).
 * The stand-in map has no base map, so none is ever clicked.
 */
public final class MapPoi {
}
