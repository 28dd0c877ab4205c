// Stand-in written for this project. It replaces com.google.android.gms.ads.AdRequest of the
// mobile ads SDK; there is no ad service here, so a request carries nothing.
package com.google.android.gms.ads;

public class AdRequest {

    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
