/*
 * Main activity: it counts launches to decide when to ask for a rating, shows the about dialog
 * after a version change, and starts analytics and the MMUSIA component. It builds the options
 * menu and handles its items, and it pauses and resumes the PlayStage sensor, music and pause
 * state with the activity lifecycle. On TV devices it maps the space key and D-pad keys to play
 * and pack-selection actions before passing them to the base activity.
 */
package com.jalreto.game.ThunderBear;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;

import com.jalreto.game.ThunderBear.stages.LevelPackSelectStage;
import com.jalreto.game.ThunderBear.stages.LevelSelectStage;
import com.jalreto.game.ThunderBear.stages.PlayStage;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.StageManager;
import com.jalreto.game.engine.menus.MenuEx;
import com.jalreto.game.engine.menus.MenuItemEx;
import com.jalreto.game.engine.thirdparty.GoogleAnalytics;
import com.jalreto.mmusia.MMUSIA;

public class GameActivity extends com.jalreto.game.engine.GameActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ModPreferences.LoadPreferences(this);
		// The launch count is incremented and saved on every launch, before the rating check reads
		// it.
		ModPreferences.prefGameCount++;
		ModPreferences.savePreferences(this);
		// A prompt fires once per ten launches. For example, with a count of 20 and 1 already
		// asked, 20 / 10 = 2 differs from 1, so the prompt shows and the stored value becomes 2;
		// the next prompt comes at 30. It never fires below 10 launches, after "never ask again",
		// or on TV.
		if ((ModPreferences.prefGameCount / 10) != ModPreferences.prefAskedMarketCount && (!ModPreferences.prefAsk4RateNeverAskAgain) && (ModPreferences.prefGameCount / 10 > 0) && !App.isGoogleTV) {
			ModPreferences.prefAskedMarketCount = (ModPreferences.prefGameCount / 10);
			ModCommon.showAsk4Rate(this);
			ModPreferences.savePreferences(this);
		}

		// When the version differs from the stored one, the about dialog is shown unless this is
		// the first use, and the new version is written under "LastVersion".
		if (!ModCommon.getAppVersion(this).equals(ModPreferences.prefLastVersion)) {
			if (!Game.isFirstUse())
				ModCommon.showAbout(this);
			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
			SharedPreferences.Editor editor = settings.edit();
			editor.putString("LastVersion", ModCommon.getAppVersion(this));
			editor.commit();
		}

		GoogleAnalytics.startAndDispatch(this, "home");

		new MMUSIA().Init(this, getString(R.string.res_mmusia), Game.getParameters().MMUSIA_REF_COMPLEMENT);
	}

	@Override
	public boolean onCreateOptionsMenu(MenuEx menu) {
		menu.add(0, 1, 0, R.string.res_mmusia_menu).setIcon(R.drawable.mmusiaicon);
		menu.add(0, 2, 0, R.string.res_menu_options).setIcon(android.R.drawable.ic_menu_manage);
		menu.add(0, 3, 0, R.string.res_menu_about).setIcon(R.drawable.icon);
		menu.add(0, 4, 0, "Privacy Policy").setIcon(android.R.drawable.ic_menu_info_details);
		// The menu item ids 0 to 4 are the values handled in onOptionsItemSelected.
		menu.add(0, 0, 0, R.string.res_menu_quit).setIcon(android.R.drawable.ic_menu_revert);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItemEx item) {
		switch (item.getItemId()) {
		case 0:
			// Quit first returns to the menu stage; it exits the game only when the menu stage is
			// already showing.
			if (StageManager.getStage() != App.GAME_MODE_MENU)
				Game.setStage(App.GAME_MODE_MENU);
			else
				Game.Quit();
			break;
		case 1:
			MMUSIA.launch(this, 0);
			break;
		case 2:
			Intent intent = new Intent(this, OptionsActivity.class);
			// Request code 1000 makes onActivityResult reload the preferences after the options
			// screen closes.
			startActivityForResult(intent, 1000);
			break;
		case 3:
			ModCommon.showAbout(this);
			break;
		case 4:
			// Failures to open the viewer are caught and logged so the menu action does not crash
			// the activity.
			try {
				Game.getContext().startActivityForResult(
						new Intent(Intent.ACTION_VIEW, Uri.parse("http://studio.example/privacypolicy/")), 2000);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}

		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1000) {
			ModPreferences.LoadPreferences(this);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onPause() {
		// Pausing stops sensor updates, marks play as paused and stops the music; onResume undoes
		// each of these steps.
		if (PlayStage.sensor != null)
			PlayStage.sensor.pause();
		PlayStage.paused = true;
		PlayStage.stopMusic();
		super.onPause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean rc = true;
		try {
			// The key handling below applies only on TV. In play, while not paused, space fires
			// and consumes the key, and left and right start a move but still reach the base
			// handler. In pack selection, left and right click the navigation buttons and consume
			// the key, and center launches and then falls through.
			if (App.isGoogleTV) {
				if (Game.getCurrentStage() instanceof PlayStage) {
					if (!PlayStage.paused) {
						if (keyCode == KeyEvent.KEYCODE_SPACE) {
							PlayStage.shoot();
							return rc;
						} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
							PlayStage.moveRight();
						} else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
							PlayStage.moveLeft();
						}
					}
				} else if (Game.getCurrentStage() instanceof LevelPackSelectStage) {
					if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
						LevelPackSelectStage.btnNext.focusClick = true;
						return rc;
					} else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
						LevelPackSelectStage.btnPrevious.focusClick = true;
						return rc;
					} else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
						LevelPackSelectStage.launch();
					}
				}
			}
			rc = super.onKeyDown(keyCode, event);
		} catch (Exception e) {
			rc = false;
		}
		return rc;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (App.isGoogleTV) {
			if (Game.getCurrentStage() instanceof PlayStage) {
				if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
					// Releasing either direction key stops movement, which pairs with moveLeft and
					// moveRight in onKeyDown.
					PlayStage.stopMoving();
				} else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
					PlayStage.stopMoving();
				}
			} else if (Game.getCurrentStage() instanceof LevelSelectStage) {
				if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
					LevelSelectStage.isReady = true;
				}
			}
		}

		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onResume() {
		if (PlayStage.sensor != null)
			PlayStage.sensor.resume();
		// Music restarts only if the play stage is current, but the paused flag is cleared and the
		// pause button icon is reset in every case.
		if (Game.getCurrentStage() instanceof PlayStage) {
			PlayStage.playMusic();
		}
		PlayStage.paused = false;
		if (PlayStage.pauseButton != null)
			PlayStage.pauseButton.setIcon(Game.getBitmap(96));
		super.onResume();
	}
}
