package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Stand-in for the Baidu Map SDK's TransitRouteResult (never delivered here:
 * the app only searches driving routes).
 */
public class TransitRouteResult extends SearchResult {
}
