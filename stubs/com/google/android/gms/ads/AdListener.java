// Stand-in for the ads SDK's AdListener: the stand-in never serves an ad, so no call comes.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }
}
