/*
 * Names the states a request result can report to its handler.
 */
package com.alrinor.library.request;

public enum LoadState {
	UNCONNECT, LOADING, LOAD_FAIL, NODATA, SUCCESS;
}
