/*
 * Shows the about screen: a title bar whose left icon closes the screen, the installed app's
 * version name added after the version label, and a tappable agreement text that opens
 * DealActivity.
 */
package com.privaria.cdmdoctor.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privaria.cdmdoctor.R;

/**
 * 关于我们界面
 * 
 */
public class AboutUsActivity extends BaseActivity implements View.OnClickListener {
	private TextView vision;
	private TextView deal;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutus);
		initTitle();
		initContent();
	}

	private ImageView left;
	private ImageView right;
	private TextView title;

	private void initTitle() {
		left = (ImageView) findViewById(R.id.title_left);
		right = (ImageView) findViewById(R.id.title_right);
		title = (TextView) findViewById(R.id.title_text);

		// Only the back icon is used here, so the right title icon is removed from the layout.
		right.setVisibility(View.GONE);
		title.setText(getStringFromSrc(R.string.about_us_about_us));

		left.setOnClickListener(this);

	}

	private void initContent() {
		deal = (TextView) findViewById(R.id.about_us_deal);
		vision = (TextView) findViewById(R.id.about_us_vision);

		deal.setOnClickListener(this);
		// append keeps the label text from the layout and adds the version after it.
		vision.append(getVision());
	}

	/**
	 * Looks up this package with flags 0 and returns its versionName, or null when the lookup
	 * throws NameNotFoundException.
	 */
	private String getVision() {
		PackageManager pm = getPackageManager();
		String visionName = null;
		try {
			PackageInfo pkg = pm.getPackageInfo(getPackageName(), 0);
			visionName = pkg.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return visionName;
	}

	private void toAnotherActivity(Class<?> c) {
		Intent i = new Intent();
		i.setClass(AboutUsActivity.this, c);
		startActivity(i);
	}

	private void end() {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.about_us_deal:
			toAnotherActivity(DealActivity.class);
			break;
		// The back icon finishes the screen and then falls into the empty default case.
		case R.id.title_left:
			end();
		default:
			break;
		}
	}
}
