// Stand-in for the maker's more-games screen: a plain screen saying there is no list to show
// without the maker's server. Back closes it.
package com.jalreto.mmusia.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class MMUSIAMoreGamesActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setGravity(Gravity.CENTER);
		text.setTextSize(20);
		text.setText("More games\n\nThe list of games comes from the maker's server, which cannot be reached.");
		setContentView(text);
	}
}
