// Stand-in for the maker's more-games service: it keeps the app's reference and opens a plain
// more-games screen; the real list needs the maker's server, which is not reachable here.
package com.jalreto.mmusia;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.jalreto.mmusia.activities.MMUSIAMoreGamesActivity;

public class MMUSIA {
	public void Init(Activity activity, String reference, String complement) {
		Log.i("MMUSIA", "reference " + reference + "/" + complement);
	}

	public static void launch(Activity activity, int requestCode) {
		activity.startActivityForResult(new Intent(activity, MMUSIAMoreGamesActivity.class), requestCode);
	}
}
