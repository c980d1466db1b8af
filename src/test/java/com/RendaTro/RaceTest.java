/*
 * Tests the outside screen, the race, its two help pages, the results and the 100-gold screen.
 * toOutside gets a pet intent through toRoom, opens the Hall and follows its outside button;
 * startRace seeds one gold medal so Outside's race button skips the rules page. During a race,
 * lit() reads which run button shows the active background, pressUntilIn presses buttons until
 * none lights, and opponentsIn reads the race's private finish flags by reflection. results()
 * starts RaceResults from a finished race's intent with the three places set as chosen.
 */
package com.RendaTro;

import static com.RendaTro.Play.next;
import static com.RendaTro.Play.prefs;
import static com.RendaTro.Play.text;
import static com.RendaTro.Play.pump;
import static com.RendaTro.Play.start;
import static com.RendaTro.Play.toRoom;
import static com.RendaTro.RoomsTest.assertCarriesThePet;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Outside, the race, its help pages, the results and the 100-gold screen. */
@RunWith(RobolectricTestRunner.class)
public class RaceTest {

	/**
	 * Six run buttons; the one to press shows the activerunbutton background.
	 */
	private static final int[] RUN = {R.id.run1, R.id.run2, R.id.run3, R.id.run4, R.id.run5, R.id.run6};

	/** The intent the Hall's outside button sends, and the Hall's own intent. */
	private Intent hallIntent;

	private Intent toOutside() {
		// Stores the pet intent so later checks can compare the extras each screen forwards.
		hallIntent = toRoom("Hall");
		Hall hall = start(Hall.class, hallIntent);
		hall.findViewById(R.id.outside).performClick();
		Intent out = next(hall);
		// Destroys the Hall so its timers stop once its intent has been read.
		Play.destroy(hall);
		return out;
	}

	private static int background(View view) {
		// The resource id the background drawable was made from, compared with R.drawable ids.
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	@Test
	public void outsideShowsPointsMedalsTierAndTheTimeOfDay() {
		prefs().edit().putInt("petPoints", 420).putInt("goldMedals", 3).putInt("silverMedals", 2).putInt("bronzeMedals", 1).commit();
		Intent in = toOutside();
		// Tier names indexed by racingTier 0 to 7.
		String[] tiers = {"SlowBall", "Tumbleweed", "Big Bouncer", "High Roller", "Speedy Sphere", "Vicious Circle", "FastBall", "ProBall"};
		for (int tier = 0; tier < tiers.length; tier++) {
			// Even tiers run in the day and odd ones at night, so both backgrounds get checked.
			prefs().edit().putInt("racingTier", tier).putBoolean("isDaytime", tier % 2 == 0).commit();
			Outside outside = start(Outside.class, in);
			assertEquals(tiers[tier], text(outside, R.id.tier));
			assertEquals(tier % 2 == 0 ? R.drawable.outside_day : R.drawable.outside_night, background(outside.findViewById(R.id.background)));
			assertEquals("420", text(outside, R.id.points));
			assertEquals("3", text(outside, R.id.gold));
			assertEquals("2", text(outside, R.id.silver));
			assertEquals("1", text(outside, R.id.bronze));
			outside.finish();
		}
	}

	@Test
	public void homeAndBackReturnToTheHallWithThePet() {
		Intent in = toOutside();
		Outside outside = start(Outside.class, in);
		outside.findViewById(R.id.return_home).performClick();
		Intent home = next(outside);
		assertEquals(Hall.class.getName(), home.getComponent().getClassName());
		assertCarriesThePet(hallIntent, home);
		outside = start(Outside.class, in);
		// Returns true, showing that Back is handled by the screen and does not fall through to
		// the default behaviour.
		assertTrue(outside.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(Hall.class.getName(), next(outside).getComponent().getClassName());
		assertTrue(outside.isFinishing());
	}

	@Test
	public void outsideNeedsFallAsInTheRooms() {
		// After 6.5 s outside, hunger_index drops from 2 to 1 and hungerMinutes from 30.5 to 29.5.
		prefs().edit().putInt("hunger_index", 2).putFloat("hungerMinutes", 30.5f).commit();
		Outside outside = start(Outside.class, toOutside());
		pump(6500);
		assertEquals(1, prefs().getInt("hunger_index", -1));
		assertEquals(29.5f, prefs().getFloat("hungerMinutes", -1), 0);
	}

	@Test
	public void withTheBillUnpaidAndNothingLeftThePetGetsSickOutside() {
		prefs().edit().putInt("cleanliness_index", 0).putInt("happiness_index", 0).putInt("hunger_index", 0)
				.putInt("fatigue_index", 0).putInt("bathroom_index", 0).commit();
		Outside outside = start(Outside.class, toOutside());
		// With every need at 0 the pet is not sick after 59 s but is after 60.5 s, and the Hall it
		// returns to sends it straight to the Veterinarian.
		pump(59000);
		assertFalse(prefs().getBoolean("gotSickOutside", false));
		pump(1500);
		assertTrue(prefs().getBoolean("gotSickOutside", false));
		outside.findViewById(R.id.return_home).performClick();
		Hall hall = start(Hall.class, next(outside));
		assertEquals(Veterinarian.class.getName(), next(hall).getComponent().getClassName());
	}

	@Test
	public void aFirstRaceShowsTheRulesFirstAndTheHelpPagesLeadThrough() {
		Intent in = toOutside();
		Outside outside = start(Outside.class, in);
		// With no medals this is a first race, so the race button sets firstRace and opens the
		// rules page (RaceHelp2) instead of the race.
		outside.findViewById(R.id.race).performClick();
		Intent rules = next(outside);
		assertEquals(RaceHelp2.class.getName(), rules.getComponent().getClassName());
		assertTrue(prefs().getBoolean("firstRace", false));
		RaceHelp2 help2 = start(RaceHelp2.class, rules);
		help2.findViewById(R.id.next).performClick();
		Intent race = next(help2);
		assertEquals(Race.class.getName(), race.getComponent().getClassName());
		assertCarriesThePet(hallIntent, race);
		assertFalse(prefs().getBoolean("firstRace", true));

		// A single medal means the race button opens Race directly.
		prefs().edit().putInt("bronzeMedals", 1).commit();
		outside = start(Outside.class, in);
		outside.findViewById(R.id.race).performClick();
		assertEquals(Race.class.getName(), next(outside).getComponent().getClassName());

		outside = start(Outside.class, in);
		// The help button opens RaceHelp and leaves Outside running.
		outside.findViewById(R.id.racehelp).performClick();
		assertFalse(outside.isFinishing());
		RaceHelp help = start(RaceHelp.class, next(outside));
		help.findViewById(R.id.next).performClick();
		help2 = start(RaceHelp2.class, next(help));
		help2.findViewById(R.id.next).performClick();
		// With firstRace now false, RaceHelp2's next starts nothing and only finishes.
		assertNull(next(help2));
		assertTrue(help2.isFinishing());
	}

	private Race startRace(int tier) {
		// One gold medal makes sure Outside does not send this player to the rules page first.
		prefs().edit().putInt("goldMedals", 1).putInt("racingTier", tier).commit();
		Outside outside = start(Outside.class, toOutside());
		outside.findViewById(R.id.race).performClick();
		return start(Race.class, next(outside));
	}

	private static List<Integer> lit(Race race) {
		List<Integer> lit = new ArrayList<Integer>();
		for (int i = 0; i < RUN.length; i++) {
			if (background(race.findViewById(RUN[i])) == R.drawable.activerunbutton) {
				lit.add(i);
			}
		}
		return lit;
	}

	/** Presses the lit button; returns how many presses it took until no button lights any more. */
	private static int pressUntilIn(Race race) {
		int presses = 0;
		// Clicks the unlit neighbour first, then the lit button, so a pet that also moved on unlit
		// presses would need fewer presses than counted; the loop ends once no button is lit.
		while (!lit(race).isEmpty()) {
			int button = lit(race).get(0);
			race.findViewById(RUN[(button + 1) % 6]).performClick();
			race.findViewById(RUN[button]).performClick();
			presses++;
		}
		return presses;
	}

	@Test
	public void theLightsTurnGreenAndOnlyTheLitButtonMovesThePet() {
		Race race = startRace(0);
		// Nothing is lit at 2.9 s, and exactly one button is lit by 3.1 s.
		pump(2900);
		assertTrue(lit(race).isEmpty());
		pump(200);
		assertEquals(1, lit(race).size());
		// 24 presses bring a tier 0 pet in; the race starts no screen yet because the opponents
		// are still running.
		assertEquals(24, pressUntilIn(race));
		assertNull(next(race));

		prefs().edit().putInt("hunger_index", 3).commit();
		race = startRace(0);
		pump(3100);
		// With hunger_index 3 the pet needs 47 presses.
		assertEquals("a hungry pet moves 5 px a press", 47, pressUntilIn(race));
	}

	@Test
	public void theOpponentsRunByTheTierAndTheResultsGetThePlaces() {
		Race race = startRace(0);
		pump(3100);
		pressUntilIn(race);
		// 3.1 + 23.8 s into a tier 0 race no results have started, and 12.5 s later they have; the
		// player came in first, while the two opponents' order can vary.
		pump(23800);
		assertNull("tier 0 opponents need at least 24 s", next(race));
		pump(12500);
		Intent results = next(race);
		assertEquals(RaceResults.class.getName(), results.getComponent().getClassName());
		assertEquals("pet1", results.getStringExtra("firstPlace"));
		assertTrue(results.getStringExtra("secondPlace").matches("pet[23]"));
		assertTrue(results.getStringExtra("thirdPlace").matches("pet[23]"));
		assertCarriesThePet(hallIntent, results);

		race = startRace(7);
		pump(3100);
		// At tier 7 and with no presses, results start within 23.6 s, with the player third.
		pump(20500);
		results = next(race);
		assertNotNull("tier 7 opponents are in within 21 s", results);
		assertEquals("pet1", results.getStringExtra("thirdPlace"));
	}

	/** The opponents the race has placed so far, read from its flags: "", "pet2", "pet3" or "pet2pet3". */
	private static String opponentsIn(Race race) throws ReflectiveOperationException {
		String in = "";
		for (String pet : new String[] {"pet2", "pet3"}) {
			// Reads the private pet2finished and pet3finished flags; the field names must match
			// Race's.
			Field finished = Race.class.getDeclaredField(pet + "finished");
			finished.setAccessible(true);
			in += finished.getBoolean(race) ? pet : "";
		}
		return in;
	}

	@Test
	public void aPauseOnceTwoAreInKeepsEveryPlace() throws ReflectiveOperationException {
		for (boolean playerFirst : new boolean[] {true, false}) {
			Race race;
			String in;
			// Races again until pet2 alone is in first; with playerFirst the player finishes
			// before both opponents, otherwise after pet2.
			do {
				race = startRace(0);
				pump(3100);
				if (playerFirst) {
					pressUntilIn(race);
				}
				while ((in = opponentsIn(race)).isEmpty()) {
					pump(100);
				}
			} while (!in.equals("pet2")); // pet3 first, or both in within one step: race again
			if (!playerFirst) {
				pressUntilIn(race);
			}
			// A pause and resume after two are in must keep every place through the next 60 s.
			Play.pauseAndResume(race);
			pump(60000);
			Intent results = next(race);
			assertEquals(playerFirst ? "pet1" : "pet2", results.getStringExtra("firstPlace"));
			assertEquals(playerFirst ? "pet2" : "pet1", results.getStringExtra("secondPlace"));
			assertEquals("pet3", results.getStringExtra("thirdPlace"));
		}
	}

	/** RaceResults as a race that ended with these places starts it. */
	private RaceResults results(Intent fromRace, String first, String second, String third) {
		// Copies the race's intent so the pet's extras come along, then sets the three places.
		return start(RaceResults.class, new Intent(fromRace).putExtra("firstPlace", first).putExtra("secondPlace", second).putExtra("thirdPlace", third));
	}

	private Intent aFinishedRace() {
		Race race = startRace(7);
		// A tier 7 race with no presses has ended by 23.6 s; its intent is reused for every
		// results screen.
		pump(23600);
		return next(race);
	}

	@Test
	public void thePlaceGivesAMedalAndCoinsByTier() {
		Intent race = aFinishedRace();
		// Rows by racingTier, columns first, second and third; for example tier 3 pays 100, 60 and
		// 40, and tier 8 pays the same as tier 7.
		int[][] coins = {{30, 20, 10}, {40, 30, 20}, {50, 40, 30}, {100, 60, 40}, {125, 80, 50}, {150, 100, 60}, {175, 120, 70}, {250, 150, 100}, {250, 150, 100}};
		// Row i puts pet1 in place i.
		String[][] places = {{"pet1", "pet2", "pet3"}, {"pet3", "pet1", "pet2"}, {"pet2", "pet3", "pet1"}};
		for (int tier = 0; tier < coins.length; tier++) {
			for (int place = 0; place < 3; place++) {
				// Resets the counts every round, so each check adds one place's coins and medal to
				// the same base.
				prefs().edit().putInt("racingTier", tier).putInt("goldMedals", 1).putInt("silverMedals", 5).putInt("bronzeMedals", 7)
						.putInt("petPoints", 1000).putInt("totalPetCoins", 2000).commit();
				RaceResults screen = results(race, places[place][0], places[place][1], places[place][2]);
				int earned = coins[tier][place];
				assertEquals("tier " + tier + " place " + place, Integer.toString(earned), text(screen, R.id.coins));
				assertEquals(1000 + earned, prefs().getInt("petPoints", -1));
				assertEquals(2000 + earned, prefs().getInt("totalPetCoins", -1));
				assertEquals(place == 0 ? 2 : 1, prefs().getInt("goldMedals", -1));
				assertEquals(place == 1 ? 6 : 5, prefs().getInt("silverMedals", -1));
				assertEquals(place == 2 ? 8 : 7, prefs().getInt("bronzeMedals", -1));
				int[] medal = {R.drawable.wonfirst, R.drawable.wonsecond, R.drawable.wonthird};
				assertEquals(medal[place], shadowOf(((android.widget.ImageView) screen.findViewById(R.id.place)).getDrawable()).getCreatedFromResId());
				screen.finish();
			}
		}
	}

	@Test
	public void everyTenthGoldUpToSeventyRaisesTheTier() {
		Intent race = aFinishedRace();
		// Goldies 9, 19 and so on up to 79 become 10 to 80; at tier 3 a new count of 70 or less
		// lifts the tier to 4 and pays that tier's 125, while 80 keeps tier 3 and its 100.
		for (int gold = 9; gold <= 79; gold += 10) {
			prefs().edit().putInt("goldMedals", gold).putInt("racingTier", 3).putInt("petPoints", 0).commit();
			results(race, "pet1", "pet2", "pet3").finish();
			assertEquals("gold " + (gold + 1), gold + 1 <= 70 ? 4 : 3, prefs().getInt("racingTier", -1));
			assertEquals(125 - (gold + 1 <= 70 ? 0 : 25), prefs().getInt("petPoints", -1));
		}
		// 10 becomes 11, which is not a multiple of ten, so the tier stays 3.
		prefs().edit().putInt("goldMedals", 10).putInt("racingTier", 3).commit();
		results(race, "pet1", "pet2", "pet3").finish();
		assertEquals(3, prefs().getInt("racingTier", -1));
	}

	@Test
	public void theHundredthGoldShowsItsScreenOnceAndReturnOtherwiseGoesOutside() {
		Intent race = aFinishedRace();
		// The win takes the count from 99 to 100, so return_outside opens Won100 and logs exactly
		// one unlock.
		prefs().edit().putInt("goldMedals", 99).commit();
		RaceResults screen = results(race, "pet1", "pet3", "pet2");
		ShadowLog.clear();
		screen.findViewById(R.id.return_outside).performClick();
		Intent won = next(screen);
		assertEquals(Won100.class.getName(), won.getComponent().getClassName());
		assertEquals(1, ShadowLog.getLogsForTag("Achievement").size());
		assertEquals("unlock 961912", ShadowLog.getLogsForTag("Achievement").get(0).msg);
		assertCarriesThePet(hallIntent, won);

		Won100 hundred = start(Won100.class, won);
		hundred.findViewById(R.id.return_outside).performClick();
		Intent outside = next(hundred);
		assertEquals(Outside.class.getName(), outside.getComponent().getClassName());
		assertCarriesThePet(hallIntent, outside);
		// Back on Won100 also goes Outside.
		hundred = start(Won100.class, won);
		assertTrue(hundred.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(Outside.class.getName(), next(hundred).getComponent().getClassName());

		// Reaching 100 again does not show Won100 a second time.
		prefs().edit().putInt("goldMedals", 99).commit();
		screen = results(race, "pet1", "pet3", "pet2");
		screen.findViewById(R.id.return_outside).performClick();
		assertEquals("only once", Outside.class.getName(), next(screen).getComponent().getClassName());

		// Back from a results screen where the player came second goes Outside.
		screen = results(race, "pet2", "pet1", "pet3");
		assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(Outside.class.getName(), next(screen).getComponent().getClassName());
	}
}
