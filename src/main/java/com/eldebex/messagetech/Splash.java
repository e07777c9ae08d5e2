/*
 * Full-screen splash that waits four seconds, then starts MainActivity and finishes itself. When
 * the timer ends, it also begins loading an interstitial ad whose id is built the same way as
 * MainActivity's banner id. The ad is shown from the listener once it has loaded. Back presses are
 * ignored while the splash is up.
 */
package com.eldebex.messagetech;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Splash extends Activity {

    private CountDownTimer timer;
    private String adPart1,adPart2,adPart3,adPart4,adPart5,adPart6;
    private InterstitialAd interstitial;
  private AdRequest adRequest;
    @Override
    public final void onCreate(final Bundle savedInstanceState) {

        // Window features must be requested before content is set; calling this after
        // setContentView throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.splash);
        
        
        adPart1="c";
         adPart2="a";
         adPart3="p";
         adPart4="u";
         adPart5="b";
         adPart6="/";
      // Create the interstitial.
         String AdsItr=adPart1+adPart2+"-"+adPart2+adPart3+adPart3+"-"+adPart3+adPart4+adPart5+"-"+"0000000000000000"+adPart6+"0000000000";
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(AdsItr);

        // Runs 4000 ms with a tick every 1000 ms. onTick is empty, so only onFinish matters.
        timer = new CountDownTimer(4000, 1000) {

            public void onTick(final long millisUntilFinished) {
            }

            public void onFinish() {
                timer.cancel();
                // Begin loading your interstitial.
                interstitial.loadAd(new AdRequest.Builder().build());
               interstitial.setAdListener(new AdListener() {
		@Override
		public void onAdLoaded() {
		 interstitial.show();
		}
		});
               
               // MainActivity starts right after the ad request, without waiting for the ad.
               // Calling finish removes the splash from the back stack.
               Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                        startActivity(intent);
                                        finish();
            }

        }.start();
    }
    
        @Override
public void onBackPressed() {
          }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the countdown so onFinish cannot start MainActivity after the splash is
        // destroyed.
        timer.cancel();
    }
}
