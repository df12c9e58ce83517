/* Stand-in for ExoMedia's OnErrorListener (ExoMedia is not served here). */
package com.devbrackets.android.exomedia.listener;

public interface OnErrorListener {
    /** @return true when the error was handled */
    boolean onError(Exception e);
}
