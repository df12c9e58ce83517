/*
 * Callback for an ad load: it receives either a list of ads or no ad.
 */
package com.ralletro.flowapp.ads;

import java.util.List;

public interface AdListener<T> {
    void onADLoaded(List<T> ads);

    void onNoAD();
}
