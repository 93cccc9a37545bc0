/*
 * Shows the user agreement text from R.string.deal under a title bar whose back icon closes the
 * screen.
 */
package com.privaria.cdmdoctor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privaria.cdmdoctor.R;

public class DealActivity extends BaseActivity implements View.OnClickListener {
	private TextView deal;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.deal);
		// The content and the title are set independently, so their order does not matter.
		initDael();
		initTitle();
	}

	private ImageView left;
	private ImageView right;
	private TextView title;

	private void initTitle() {
		left = (ImageView) findViewById(R.id.title_left);
		right = (ImageView) findViewById(R.id.title_right);
		title = (TextView) findViewById(R.id.title_text);

		right.setVisibility(View.GONE);
		title.setText(getStringFromSrc(R.string.register_user_deal));

		left.setOnClickListener(this);
	}

	private void initDael() {
		deal = (TextView) findViewById(R.id.deal_content);
		deal.setText(getStringFromSrc(R.string.deal));
	}

	private void back() {
		finish();
	}

	@Override
	public void onClick(View v) {
		// Any click finishes the screen, since the back icon is the only view given this listener.
		back();
	}
}
