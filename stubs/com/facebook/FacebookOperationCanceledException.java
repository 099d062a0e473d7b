package com.facebook;

/**
 * Stand-in for the Facebook SDK's error when the user cancels.
 */
public class FacebookOperationCanceledException extends FacebookException {
}
