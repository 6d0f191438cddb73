package com.evgenii.jsevaluator.interfaces;

/**
 * Stand-in for jsevaluator's JsCallback: receives the result of a JavaScript
 * evaluation (only named as a parameter type by the project).
 */
public interface JsCallback {
	void onResult(String value);
}
