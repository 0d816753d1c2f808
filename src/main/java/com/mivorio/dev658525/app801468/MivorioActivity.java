package com.mivorio.dev658525.app801468;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;

/**
 * The frame of each screen: theme, layout, action bar with title and up navigation, immersive
 * mode, ads and the analytics screen name. The screens say what goes into it.
 */
public abstract class MivorioActivity extends AppCompatActivity {

	/** The app's screens, as class names; up navigation returns to the first. */
	public abstract String[] getActivityClassNames();

	protected abstract String getAnalyticsScreenName();

	protected abstract String getActivityTitle();

	protected abstract void inflateLayout();

	protected boolean isAdsEnabled() {
		return true;
	}

	protected boolean shouldShowInterstitial() {
		return false;
	}

	protected boolean isImmersiveEnabled() {
		return false;
	}

	protected boolean isCustomTitleEnabled() {
		return false;
	}

	/** The theme set before the content view; by default the one the manifest gives the screen. */
	public int getThemeResId() {
		try {
			return getPackageManager().getActivityInfo(getComponentName(), 0).getThemeResource();
		} catch (PackageManager.NameNotFoundException e) {
			return getApplicationInfo().theme;
		}
	}

	public void initAdBanner() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(getThemeResId());
		super.onCreate(savedInstanceState);
		inflateLayout();
		if (isImmersiveEnabled()) {
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
					| View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		}
		if (isAdsEnabled()) {
			initAdBanner();
		}
		if (shouldShowInterstitial()) {
			AdManager.showInterstitial(this);
		}
		Analytics.trackScreen(this, getAnalyticsScreenName());
	}

	/** Shows the screen's title, unless a custom title stands in for it, and up where it leads back. */
	protected void setUpActionBar() {
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setTitle(getActivityTitle());
			actionBar.setDisplayShowTitleEnabled(!isCustomTitleEnabled());
			actionBar.setDisplayHomeAsUpEnabled(!getClass().getName().equals(getActivityClassNames()[0]));
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			Intent intent = new Intent().setClassName(this, getActivityClassNames()[0]);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Navigator.launch(this, intent);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/** Tells whether an interstitial ad is due; the setting "none" turns them off. */
	public static class AdHelper {
		public boolean isInterstitialDue(Context context, String setting) {
			return !"none".equals(setting);
		}
	}

	/** Tells whether a custom title replaces the plain one; the setting "none" keeps the plain one. */
	public static class CustomTitleHelper {
		public boolean isEnabled(Context context, String setting) {
			return !"none".equals(setting);
		}
	}
}
