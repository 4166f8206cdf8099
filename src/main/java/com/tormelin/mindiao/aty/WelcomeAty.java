/*
 * Splash screen that fades in its image and skip label, then opens TabhostAty after a delay and
 * finishes itself. A single runnable carries the delayed navigation; tapping the skip label
 * removes it and navigates at once, and onDestroy removes it as well.
 */
package com.tormelin.mindiao.aty;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormelin.mindiao.news.aty.TabhostAty;
import com.tormelin.mindiaohuaxi.R;

public class WelcomeAty extends Activity{
	
	private ImageView view;
	private TextView tiaoguo;
	private Animation alphaAnimation = null;
	private Runnable mRunnable;
	private Handler handler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.welcome);
		view = (ImageView) findViewById(R.id.welcome);
		tiaoguo = (TextView) findViewById(R.id.tiaoguo);
		// One set drives both views from fully transparent to opaque, and its 1500 ms duration
		// applies to the child animation.
		alphaAnimation = new AlphaAnimation(0, 1);
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(alphaAnimation);
		set.setDuration(1500);
		view.startAnimation(set);
		tiaoguo.startAnimation(set);
		handler = new Handler();
		mRunnable = new Runnable() {
			
			@Override
			public void run() {
				Intent intent = new Intent(WelcomeAty.this,TabhostAty.class);
				startActivity(intent);
				finish();
			}
		};
		// The 3000 ms delay leaves the screen up for 1.5 seconds after the fade ends.
		handler.postDelayed(mRunnable, 3000);
		tiaoguo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Removing the pending runnable first keeps the timer from starting a second
				// TabhostAty.
				handler.removeCallbacks(mRunnable);
				Intent intent = new Intent(WelcomeAty.this,TabhostAty.class);
				startActivity(intent);
				finish();
			}
		});
	}
	
    @Override  
    protected void onDestroy() {  
        // Stops the delayed navigation if the activity is destroyed before it fires.
        handler.removeCallbacks(mRunnable);
        super.onDestroy();  
    }
}
