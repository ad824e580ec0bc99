/*
 * Splash screen shown before the main screen. It asks MobclickAgent to refresh the online config,
 * whose values CalibrationActivity reads later, then plays the welcome_appear animation on the
 * logo and the name. WelcomeAnimationListener receives the animation's callbacks.
 */
package com.tellefen.batterycalibration.business.activity;

import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellefen.batterycalibration.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 欢迎界面
 */
public class WelcomeActivity extends BaseActivity {

	LinearLayout logoView;
	TextView nameView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);
		MobclickAgent.updateOnlineConfig(this);
		startWelcomeAnimation();
	}

	private void startWelcomeAnimation() {
		logoView = (LinearLayout) findViewById(R.id.welcome_logo);
		nameView = (TextView) findViewById(R.id.welcome_name);
		Animation anim = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.welcome_appear);
		anim.setAnimationListener(new WelcomeAnimationListener(this));
		logoView.startAnimation(anim);
		// One Animation instance drives both views, so they move in step and its listener fires
		// for a single shared animation.
		nameView.startAnimation(anim);
	}
}
