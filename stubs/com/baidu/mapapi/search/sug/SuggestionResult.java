package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Stand-in for the Baidu Map SDK's SuggestionResult (never delivered here:
 * the app makes no suggestion request).
 */
public class SuggestionResult extends SearchResult {
}
