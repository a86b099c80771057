/*
 * ErrorCode has no values here, unlike the Google ads SDK, whose ErrorCode lists failure reasons
 * such as NO_FILL and NETWORK_ERROR.
 */
package com.google.ads;

/**
 * Stand-in for the Google ads SDK's ad request, which can't be had here. The stand-in ads
 * always load, so no error code is ever given.
 */
public class AdRequest {
	public enum ErrorCode {
	}
}
