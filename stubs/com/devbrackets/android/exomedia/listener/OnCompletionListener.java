/* Stand-in for ExoMedia's OnCompletionListener (ExoMedia is not served here). */
package com.devbrackets.android.exomedia.listener;

public interface OnCompletionListener {
    void onCompletion();
}
