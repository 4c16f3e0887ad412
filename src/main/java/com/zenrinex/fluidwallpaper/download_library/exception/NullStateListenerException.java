/*
 * Unchecked exception carrying no message or state of its own.
 */
package com.zenrinex.fluidwallpaper.download_library.exception;

public class NullStateListenerException extends RuntimeException {
}
