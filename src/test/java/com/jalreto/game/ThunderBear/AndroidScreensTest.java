/*
 * Robolectric tests that launch the game on a simulated device and check its Android screens. Each
 * test seeds the settings and then drives the options menu, the Options and About screens and the
 * rate prompt through Device steps. They check the results in the stages, the settings, the
 * started intents and the dialogs. Static game state is shared between tests, so each launch
 * builds a new Device.
 */
package com.jalreto.game.ThunderBear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.jalreto.game.ThunderBear.stages.PlayStage;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.StageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The game's Android screens: options menu, Options, About, the rate prompt.
 */
@RunWith(RobolectricTestRunner.class)
public class AndroidScreensTest {

	/**
	 * Seeds the play count, the last version seen (none when null) and the engine's launched flag
	 * before the launch, since the start reads them.
	 */
	private Device launch(int gameCount, String lastVersion, boolean launchedBefore) throws Exception {
		Device device = new Device(false);
		SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(device.app).edit();
		prefs.putInt("prefGameCount", gameCount);
		if (lastVersion != null)
			prefs.putString("LastVersion", lastVersion);
		prefs.commit();
		device.app.getSharedPreferences("engine", 0).edit().putBoolean("launched", launchedBefore).commit();
		// Resets the dialog record so the checks see only this launch's dialogs.
		ShadowAlertDialog.reset();
		device.launch();
		// Runs the looper and real time for 1.5 s after the launch.
		device.waitMs(1500);
		return device;
	}

	/**
	 * The rate prompt is the dialog with the Yes button; About shows no such button.
	 */
	private static boolean promptShown() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return d != null && d.isShowing() && d.findViewById(R.id.btnAskYes) != null;
	}

	@Test
	public void optionsMenuItemsDoWhatTheySay() throws Exception {
		Device device = launch(0, null, false);
		// With no last version and no earlier launch, About is not shown.
		assertNull("no About at the first launch", ShadowAlertDialog.getLatestAlertDialog());
		RoboMenu menu = new RoboMenu(device.top());
		assertTrue(device.game().onCreateOptionsMenu((Menu) menu));
		assertEquals(5, menu.size());
		assertEquals(device.app.getString(R.string.res_mmusia_menu), menu.findItem(1).getTitle());
		assertEquals("Privacy Policy", menu.findItem(4).getTitle());

		// Items with no activity component land in device.external instead of the stack.
		device.step("menu 4");
		assertEquals("http://studio.example/privacypolicy/", device.external.get(0).getDataString());
		device.step("menu 1");
		assertEquals("MMUSIAMoreGamesActivity", device.top().getClass().getSimpleName());
		device.step("key back");
		device.step("wait 100");

		// Menu item 0 goes back from mode select to the menu stage, and from the menu stage it
		// finishes the game, leaving the stack empty.
		Game.setStage(App.GAME_MODE_SELECT);
		device.waitMs(200);
		device.step("menu 0");
		device.waitMs(200);
		assertEquals(App.GAME_MODE_MENU, StageManager.getStage());
		assertFalse(device.game().isFinishing());
		device.step("menu 0");
		assertTrue(device.stack.isEmpty());
	}

	@Test
	public void optionsScreenShowsVersionAndItsSettingsReachTheGame() throws Exception {
		Device device = launch(0, null, false);
		device.step("menu 2");
		PreferenceActivity options = (PreferenceActivity) device.top();
		assertEquals("1.0", options.findPreference("version").getSummary());
		((CheckBoxPreference) options.findPreference("music")).setChecked(false);
		device.step("key back");
		device.waitMs(100);
		assertFalse(Game.opMusic);

		PlayStage.setGameMode(PlayStage.MODE_SURVIVOR);
		Game.setStage(App.GAME_MODE_PLAY);
		device.waitMs(200);
		// With music off, the play stage makes no music player.
		assertNull(PlayStage.mMusic);
	}

	@Test
	public void aboutShowsVersionAndHistory() throws Exception {
		Device device = launch(0, null, false);
		device.step("menu 3");
		AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("About " + device.app.getString(R.string.app_name), shadowOf(about).getTitle());
		String page = shadowOf((WebView) about.findViewById(R.id.webAbout)).getLastLoadDataWithBaseURL().data;
		assertTrue(page.contains("1.0"));
		assertTrue(page.contains(device.app.getString(R.string.about_history)));
		assertFalse(page.contains("\u00A4"));
	}

	@Test
	public void aboutShowsAfterAnUpgrade() throws Exception {
		// An earlier launch seen at version 0.9 shows About on start, and the start then stores
		// 1.0 as the last version.
		launch(0, "0.9", true);
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.webAbout));
		assertEquals("1.0", PreferenceManager.getDefaultSharedPreferences(Game.getApplication()).getString("LastVersion", ""));
	}

	@Test
	public void ratePromptEveryTenthLaunchUntilDeclinedForGood() throws Exception {
		// A stored count of 8 shows no prompt, 9 shows it, and 19 shows it again after a plain No.
		Device device = launch(8, "1.0", true);
		assertFalse(promptShown());

		device = launch(9, "1.0", true);
		assertTrue(promptShown());
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btnAskNo).performClick();
		// No without the check box does not stop later prompts.
		assertFalse(ModPreferences.prefAsk4RateNeverAskAgain);

		device = launch(19, "1.0", true);
		assertTrue(promptShown());
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		((CheckBox) prompt.findViewById(R.id.chkNeverAskAgain)).setChecked(true);
		prompt.findViewById(R.id.btnAskNo).performClick();
		// No with "never ask again" checked saves the choice in the default settings.
		assertTrue(PreferenceManager.getDefaultSharedPreferences(device.app).getBoolean("prefAsk4RateNeverAskAgain", false));
	}

	@Test
	public void ratePromptYesOpensTheStore() throws Exception {
		Device device = launch(9, "1.0", true);
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btnAskYes).performClick();
		// Yes starts a store intent, which follow records in external, and it also stops later
		// prompts.
		device.follow();
		assertTrue(device.external.get(0).getDataString().contains("details?id=com.jalreto.game.ThunderBear"));
		assertTrue(ModPreferences.prefAsk4RateNeverAskAgain);
	}
}
