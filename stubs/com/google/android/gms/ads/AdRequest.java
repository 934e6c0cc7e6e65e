// Stand-in for the ad SDK (not served here): a request carries nothing, with no ad network behind it.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
