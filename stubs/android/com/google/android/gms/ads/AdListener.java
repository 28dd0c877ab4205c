// Stand-in written for this project. It replaces com.google.android.gms.ads.AdListener of the
// mobile ads SDK (the old int error code form).
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
