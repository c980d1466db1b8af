/*
 * Tests LicenseCheck, the first screen, on a Robolectric host. On a first start it shows an
 * agreement dialog after one second; Agree stores agreed_to_terms and moves on to Begin, while
 * Quit finishes without storing anything, and later starts go straight to Begin. Launching also
 * seeds coins and needs, runs one-time migrations guarded by the update2loaded and update3loaded
 * flags, and logs score submissions and achievement unlocks, which the tests collect from
 * ShadowLog under the tags Score and Achievement.
 */
package com.RendaTro;

import static com.RendaTro.Play.next;
import static com.RendaTro.Play.prefs;
import static com.RendaTro.Play.pump;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LicenseCheckTest {

	/**
	 * setup() runs create, start, postCreate, resume and visible in turn, unlike Play.start.
	 */
	private ActivityController<LicenseCheck> launch() {
		return Robolectric.buildActivity(LicenseCheck.class).setup();
	}

	private AlertDialog eulaAfterOneSecond() {
		// Ten 100 ms steps; the dialog, once shown, is the latest one ShadowDialog has seen.
		pump(1000);
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void firstStartShowsTheEulaAfterOneSecondAndAgreeLeadsToBegin() {
		LicenseCheck screen = launch().get();
		// At 900 ms no dialog exists yet, so it appears only once the full second has passed.
		pump(900);
		assertNull(ShadowDialog.getLatestDialog());
		AlertDialog eula = eulaAfterOneSecond();
		assertTrue(eula.isShowing());
		assertEquals("End-User License Agreement", shadowOf(eula).getTitle());
		eula.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Lets the work posted by the click run before the stored flag and the next screen are
		// checked.
		pump(100);
		assertTrue(prefs().getBoolean("agreed_to_terms", false));
		assertEquals(Begin.class.getName(), next(screen).getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void quitFinishesAndStoresNothing() {
		LicenseCheck screen = launch().get();
		eulaAfterOneSecond().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		pump(100);
		assertTrue(screen.isFinishing());
		// Quitting stores no agreement flag at all, not even false, and starts no screen.
		assertFalse(prefs().contains("agreed_to_terms"));
		assertNull(next(screen));
	}

	@Test
	public void aStartAfterAgreeingGoesStraightToBegin() {
		prefs().edit().putBoolean("agreed_to_terms", true).commit();
		LicenseCheck screen = launch().get();
		pump(1000);
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(Begin.class.getName(), next(screen).getComponent().getClassName());
	}

	@Test
	public void firstStartSeedsCoinsAndFullNeedsWithTheirCounters() {
		launch();
		SharedPreferences p = prefs();
		// A first start seeds 200 coins into both counts, and each need gets index 9 with its own
		// minute count.
		assertEquals(200, p.getInt("petPoints", -1));
		assertEquals(200, p.getInt("totalPetCoins", -1));
		String[] needs = {"cleanliness", "happiness", "hunger", "fatigue", "bathroom"};
		float[] minutes = {85, 85, 130, 265, 45};
		for (int i = 0; i < needs.length; i++) {
			assertEquals(9, p.getInt(needs[i] + "_index", -1));
			assertEquals(minutes[i], p.getFloat(needs[i] + "Minutes", -1), 0);
		}
		assertTrue(p.getBoolean("update2loaded", false));
	}

	@Test
	public void laterStartsKeepStoredValuesAndRunEachMigrationOnce() {
		// Both migration flags are already set, so this launch keeps 75, 900 and hunger 3, and
		// derives no sky index from window 20.
		prefs().edit().putInt("petPoints", 75).putInt("totalPetCoins", 900).putBoolean("update2loaded", true)
				.putInt("hunger_index", 3).putBoolean("update3loaded", true).putInt("hall_windows_index", 20).commit();
		launch();
		assertEquals(75, prefs().getInt("petPoints", -1));
		assertEquals(900, prefs().getInt("totalPetCoins", -1));
		assertEquals(3, prefs().getInt("hunger_index", -1));
		assertFalse(prefs().contains("hall_sky_index"));
	}

	@Test
	public void skyMigrationTurnsEachWindowIntoItsTier() {
		// The same window-to-sky bands the shop uses when saving a window.
		int[][] windowToSky = {{0, 0}, {3, 0}, {4, 1}, {7, 1}, {8, 2}, {14, 2}, {15, 3}, {21, 3}, {22, 4}, {25, 4},
				{26, 5}, {29, 5}, {30, 6}, {36, 6}, {37, 7}, {38, 8}};
		for (int[] pair : windowToSky) {
			// Clearing also drops update3loaded, so every round reruns the sky migration for all
			// four rooms.
			prefs().edit().clear().putInt("hall_windows_index", pair[0]).putInt("bedroom_window_index", pair[0])
					.putInt("kitchen_window_index", pair[0]).putInt("livingroom_window_index", pair[0]).commit();
			launch();
			for (String room : new String[] {"hall", "bedroom", "kitchen", "livingroom"}) {
				assertEquals(room + " window " + pair[0], pair[1], prefs().getInt(room + "_sky_index", -1));
			}
			// The migration also stores daytime.
			assertTrue(prefs().getBoolean("isDaytime", false));
			assertTrue(prefs().getBoolean("update3loaded", false));
		}
	}

	/** What the game sent to the score stand-ins on a start. */
	private List<String> sentOnStart(int totalCoins, int jumps, int gold, int coins, int vets) {
		prefs().edit().putInt("totalPetCoins", totalCoins).putInt("totalJumps", jumps).putInt("goldMedals", gold)
				.putInt("petPoints", coins).putInt("vetCount", vets).commit();
		// Clears the log so only this launch's entries are collected, in the order they were
		// logged.
		ShadowLog.clear();
		launch();
		List<String> sent = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			if (item.tag.equals("Score") || item.tag.equals("Achievement")) {
				sent.add(item.msg);
			}
		}
		return sent;
	}

	@Test
	public void everyStartSendsTheFourTotalsAndTheAchievementsReached() {
		// The first four entries are the submissions of total coins, jumps, gold medals and vet
		// visits in that order; petPoints is not submitted, and none of these counts reaches a
		// threshold, so nothing is unlocked.
		List<String> below = sentOnStart(1234, 99, 99, 49999, 49);
		assertEquals(List.of("submit 1234 to leaderboard 735537", "submit 99 to leaderboard 736477",
				"submit 99 to leaderboard 736487", "submit 49 to leaderboard 737847"), below);

		List<String> at = sentOnStart(1234, 100, 100, 50000, 50);
		// At 100, 100, 50000 and 50 four unlocks follow the four submissions, hence subList(4,
		// size).
		assertEquals(List.of("unlock 961912", "unlock 961922", "unlock 961942", "unlock 962422"), at.subList(4, at.size()));

		// 700 jumps and 100 vet visits unlock three more, each in a fixed position.
		List<String> top = sentOnStart(1234, 700, 100, 50000, 100);
		assertEquals(List.of("unlock 961912", "unlock 961922", "unlock 961942", "unlock 962442", "unlock 961952",
				"unlock 962422", "unlock 962432"), top.subList(4, top.size()));

		// With jumps at 299 and vet visits at 99, only the two unlocks whose thresholds those
		// counts reach are sent.
		List<String> justBelow = sentOnStart(0, 299, 0, 0, 99);
		assertEquals(List.of("unlock 961942", "unlock 962422"), justBelow.subList(4, justBelow.size()));
	}
}
