/* Stand-in for ExoMedia's NativeMediaPlaybackException: an error of the platform's media player. */
package com.devbrackets.android.exomedia.core.exception;

public class NativeMediaPlaybackException extends Exception {
    public final int what;
    public final int extra;

    public NativeMediaPlaybackException(int what, int extra) {
        super("media player error " + what + ", " + extra);
        this.what = what;
        this.extra = extra;
    }
}
