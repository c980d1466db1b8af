/*
 * Robolectric tests for the room screens, the vet, help and the social menu, all written in one
 * pattern. Each test seeds the shared preferences through prefs() and starts an activity with
 * start, or with enter, which builds the intent from the room's name. It then clicks views or
 * sends touch events, lets scheduled work run with pump, and checks the stored preferences, the
 * drawables and texts shown, and the intent started next. Before each test the default time zone
 * is shifted so the clock reads noon, and after the test the zone is put back.
 */
package com.RendaTro;

import static com.RendaTro.BathroomTest.shown;
import static com.RendaTro.Play.drag;
import static com.RendaTro.Play.next;
import static com.RendaTro.Play.pet;
import static com.RendaTro.Play.prefs;
import static com.RendaTro.Play.text;
import static com.RendaTro.Play.pump;
import static com.RendaTro.Play.start;
import static com.RendaTro.Play.toRoom;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Hall, Bedroom, Kitchen and Livingroom, the vet, help and the social screen. */
@RunWith(RobolectricTestRunner.class)
public class RoomsTest {

	/**
	 * Captured when the instance is built. JUnit builds a new instance for each test, so
	 * restoreZone always puts back the zone that was in force before daytime changed it.
	 */
	private final TimeZone zone = TimeZone.getDefault();

	/** The rooms read the hour from java.util.Date; a time zone puts the hour where a test wants it. */
	static void setHour(int hour) {
		// Whole hours since the epoch, modulo 24, give the current UTC hour, because the epoch
		// begins at midnight UTC.
		int utc = (int) ((System.currentTimeMillis() / 3600000) % 24);
		// The offset that turns the UTC hour into the wanted hour, kept in 0 to 23; for example,
		// wanting 20 at UTC hour 3 gives 17.
		int offset = (hour - utc + 24) % 24;
		// Offsets past 14 are turned negative, so the range becomes -9 to 14; the 17 from the
		// example becomes -7, which formats as GMT-7, and 3 - 7 wraps round to hour 20.
		if (offset > 14) {
			offset -= 24;
		}
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", offset)));
	}

	@Before
	public void daytime() {
		// Starting every test at noon means a room sees daytime unless the test calls setHour
		// itself.
		setHour(12);
	}

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	/**
	 * All five rooms share the timers, the pet tap and the dashboard, so those tests loop over
	 * this list; the help test names only four rooms.
	 */
	private static final List<Class<? extends Activity>> ROOMS = List.of(Hall.class, Bedroom.class, Kitchen.class, Livingroom.class, Bathroom.class);

	static <T extends Activity> T enter(Class<T> room) {
		// The intent comes from the class's simple name, so Hall.class is started with
		// toRoom("Hall").
		return start(room, toRoom(room.getSimpleName()));
	}

	static void assertCarriesThePet(Intent from, Intent to) {
		// The pet's look travels between screens as these six int-array extras. assertArrayEquals
		// also passes when both arrays are null.
		for (String key : new String[] {"skinArray", "furandhairArray", "eyesArray", "hatArray", "miscArray", "genderArray"}) {
			assertArrayEquals(key, from.getIntArrayExtra(key), to.getIntArrayExtra(key));
		}
	}

	@Test
	public void eachRoomShowsItsSavedFurnitureNeedsPointsAndNameAndStoresItself() {
		// Each slot gets its own index so that a room reading the wrong key shows the wrong
		// drawable. The bars asserted below pair fatigue index 2 with bar8 and happiness index 0
		// with bar10, and the needs test pairs hunger index 1 with bar9.
		prefs().edit().putInt("hall_wallpaper_index", 5).putInt("hall_windows_index", 6).putInt("hall_door_index", 7)
				.putInt("hall_floor_index", 8).putInt("hall_mat_index", 9).putInt("hall_sky_index", 1)
				.putInt("bedroom_wallpaper_index", 10).putInt("bedroom_window_index", 11).putInt("bedroom_bed_index", 12)
				.putInt("bedroom_floor_index", 13).putInt("bedroom_dresser_index", 14).putInt("bedroom_sky_index", 2)
				.putInt("kitchen_wallpaper_index", 15).putInt("kitchen_window_index", 16).putInt("kitchen_floor_index", 17)
				.putInt("kitchen_counters_index", 18).putInt("kitchen_sky_index", 3)
				.putInt("livingroom_wallpaper_index", 19).putInt("livingroom_window_index", 20).putInt("livingroom_floor_index", 21)
				.putInt("livingroom_stereo_index", 12).putInt("livingroom_sky_index", 4)
				.putInt("petPoints", 77).putInt("fatigue_index", 2).putInt("happiness_index", 0).commit();
		Hall hall = enter(Hall.class);
		assertEquals("Hall", prefs().getString("currentRoom", null));
		assertEquals(InitializeRoomContents.wallpaper[5], shown(hall, R.id.wallpaper));
		// One saved window index is drawn in both hall windows, and one sky index in both skies.
		assertEquals(InitializeRoomContents.window[6], shown(hall, R.id.left_window));
		assertEquals(InitializeRoomContents.window[6], shown(hall, R.id.right_window));
		assertEquals(InitializeRoomContents.door[7], shown(hall, R.id.door));
		assertEquals(InitializeRoomContents.floor[8], shown(hall, R.id.floor));
		assertEquals(InitializeRoomContents.mat[9], shown(hall, R.id.mat));
		assertEquals(InitializeRoomContents.sky[1], shown(hall, R.id.left_sky));
		assertEquals(InitializeRoomContents.sky[1], shown(hall, R.id.right_sky));
		assertEquals(R.drawable.bar8, shown(hall, R.id.fatigue_bar));
		assertEquals(R.drawable.bar10, shown(hall, R.id.happiness_bar));
		assertEquals(R.drawable.bar, shown(hall, R.id.hunger_bar));
		assertEquals("77", text(hall, R.id.points));
		// No newName has been saved at this point, so the name falls back to this text.
		assertEquals("Your pet", text(hall, R.id.name));

		Bedroom bedroom = enter(Bedroom.class);
		assertEquals("Bedroom", prefs().getString("currentRoom", null));
		assertEquals(InitializeRoomContents.wallpaper[10], shown(bedroom, R.id.wallpaper));
		assertEquals(InitializeRoomContents.window[11], shown(bedroom, R.id.window));
		assertEquals(InitializeRoomContents.bed[12], shown(bedroom, R.id.bed));
		assertEquals(InitializeRoomContents.floor[13], shown(bedroom, R.id.floor));
		assertEquals(InitializeRoomContents.dresser[14], shown(bedroom, R.id.dresser));
		assertEquals(InitializeRoomContents.sky[2], shown(bedroom, R.id.sky));
		assertEquals(R.drawable.bar8, shown(bedroom, R.id.fatigue_bar));

		Kitchen kitchen = enter(Kitchen.class);
		assertEquals("Kitchen", prefs().getString("currentRoom", null));
		assertEquals(InitializeRoomContents.wallpaper[15], shown(kitchen, R.id.wallpaper));
		assertEquals(InitializeRoomContents.window[16], shown(kitchen, R.id.window));
		assertEquals(InitializeRoomContents.floor[17], shown(kitchen, R.id.floor));
		assertEquals(InitializeRoomContents.counters[18], shown(kitchen, R.id.counters));
		assertEquals(InitializeRoomContents.sky[3], shown(kitchen, R.id.sky));

		// Saved before the living room starts, so that room shows the new name while the points
		// carry over unchanged.
		prefs().edit().putString("newName", "Fizz").commit();
		Livingroom livingroom = start(Livingroom.class, toRoom("Livingroom"));
		assertEquals("Livingroom", prefs().getString("currentRoom", null));
		assertEquals(InitializeRoomContents.wallpaper[19], shown(livingroom, R.id.wallpaper));
		assertEquals(InitializeRoomContents.window[20], shown(livingroom, R.id.window));
		assertEquals(InitializeRoomContents.floor[21], shown(livingroom, R.id.floor));
		assertEquals(InitializeRoomContents.stereo[12], shown(livingroom, R.id.stereo));
		assertEquals(InitializeRoomContents.sky[4], shown(livingroom, R.id.sky));
		assertEquals("77", text(livingroom, R.id.points));
		assertEquals("Fizz", text(livingroom, R.id.name));
	}

	@Test
	public void needsFallHalfAMinuteEveryThreeSecondsAndAStepAtEachBand() {
		for (Class<? extends Activity> room : ROOMS) {
			// Every need's minutes sit half a minute above a whole number, so each three-second
			// tick lands on a known value. Bathroom at 0.5 reaches 0 on the first tick, and
			// happiness starts at index 0.
			prefs().edit().putInt("cleanliness_index", 5).putFloat("cleanlinessMinutes", 50.5f)
					.putInt("happiness_index", 0).putFloat("happinessMinutes", 80.5f)
					.putInt("hunger_index", 2).putFloat("hungerMinutes", 30.5f)
					.putInt("fatigue_index", 7).putFloat("fatigueMinutes", 210.5f)
					.putInt("bathroom_index", 1).putFloat("bathroomMinutes", 0.5f).commit();
			Activity screen = enter(room);
			// 3500 ms is past the first tick at three seconds. Hunger has fallen from 30.5 to 30.0
			// and still holds index 2.
			pump(3500);
			assertEquals(room + " hunger", 2, prefs().getInt("hunger_index", -1));
			assertEquals(room + " hunger", 30.0f, prefs().getFloat("hungerMinutes", -1), 0);
			// The total is now 6500 ms, past the second tick but before the third. Hunger reaches
			// 29.5 and drops to index 1, cleanliness goes from 50.5 to 49.5 and index 5 to 4, and
			// fatigue goes from 210.5 to 209.5 and index 7 to 6.
			pump(3000);
			assertEquals(room + " cleanliness", 4, prefs().getInt("cleanliness_index", -1));
			assertEquals(49.5f, prefs().getFloat("cleanlinessMinutes", -1), 0);
			assertEquals(room + " a need at 0 has no timer", 80.5f, prefs().getFloat("happinessMinutes", -1), 0);
			assertEquals(0, prefs().getInt("happiness_index", -1));
			assertEquals(1, prefs().getInt("hunger_index", -1));
			assertEquals(29.5f, prefs().getFloat("hungerMinutes", -1), 0);
			assertEquals(R.drawable.bar9, shown(screen, R.id.hunger_bar));
			assertEquals(6, prefs().getInt("fatigue_index", -1));
			assertEquals(209.5f, prefs().getFloat("fatigueMinutes", -1), 0);
			assertEquals(room + " bathroom once more at 0", 0, prefs().getInt("bathroom_index", -1));
			// Six more seconds give two more ticks; bathroom, already at 0, must not go below it.
			pump(6000);
			assertEquals(room + " the timer of a need that reached 0 stops", 0, prefs().getInt("bathroom_index", -1));
			// The room is destroyed before the next one starts, so its timer cannot also write the
			// needs reseeded for the next room.
			Play.destroy(screen);
		}
	}

	@Test
	public void theArrowsAndOutsideLeadToTheNeighbouringRoomsWithThePet() {
		// Each row holds the starting room, the view id to click and the activity that must
		// follow.
		Object[][] ways = {{Hall.class, R.id.right_button, Bedroom.class}, {Hall.class, R.id.left_button, Kitchen.class},
				{Hall.class, R.id.outside, Outside.class}, {Bedroom.class, R.id.left_button, Hall.class},
				{Bedroom.class, R.id.right_button, Bathroom.class}, {Kitchen.class, R.id.right_button, Hall.class},
				{Kitchen.class, R.id.left_button, Livingroom.class}, {Livingroom.class, R.id.right_button, Kitchen.class},
				{Livingroom.class, R.id.left_button, Bathroom.class}};
		for (Object[] way : ways) {
			// asSubclass checks the class and types it, so that start accepts it.
			Class<? extends Activity> from = ((Class<?>) way[0]).asSubclass(Activity.class);
			Intent in = toRoom(from.getSimpleName());
			Activity room = start(from, in);
			room.findViewById((Integer) way[1]).performClick();
			Intent out = next(room);
			assertEquals(from + " -> " + way[2], ((Class<?>) way[2]).getName(), out.getComponent().getClassName());
			assertCarriesThePet(in, out);
			// Leaving a room must also finish it, so rooms do not pile up on the back stack.
			assertTrue(room.isFinishing());
		}
	}

	@Test
	public void draggingOrDoubleTappingMovesThePetAndLeavingSavesWhereItIs() {
		prefs().edit().putInt("petPoints", 55).commit();
		Hall hall = enter(Hall.class);
		// Coordinates are x, y pairs along the drag. The saved spot is the last touch point less
		// 70 across and 78 down, so 120,100 gives 50,22.
		drag(pet(hall), 170, 143, 160, 143, 120, 100);
		hall.findViewById(R.id.right_button).performClick();
		assertEquals(Bedroom.class.getName(), next(hall).getComponent().getClassName());
		assertEquals(50f, prefs().getFloat("petballX", -1), 0);
		assertEquals(22f, prefs().getFloat("petballY", -1), 0);

		Bedroom bedroom = enter(Bedroom.class);
		View view = pet(bedroom);
		long t = SystemClock.uptimeMillis();
		// Two taps 150 ms apart make a double tap. The second tap lifts at 250,200, which by the
		// same offset gives the saved 180,122.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 120, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 120, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 150, MotionEvent.ACTION_DOWN, 121, 101, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 200, MotionEvent.ACTION_UP, 250, 200, 0));
		// Saving and exiting stores the pet's place, finishes the room and starts nothing, and
		// leaves the points as they were.
		bedroom.findViewById(R.id.save_and_exit).performClick();
		assertEquals(180f, prefs().getFloat("petballX", -1), 0);
		assertEquals(122f, prefs().getFloat("petballY", -1), 0);
		assertEquals(55, prefs().getInt("petPoints", -1));
		assertTrue(bedroom.isFinishing());
		assertNull(next(bedroom));

		Kitchen kitchen = enter(Kitchen.class);
		// Editing the pet sets firstTime and goes back to Begin.
		kitchen.findViewById(R.id.edit_petball).performClick();
		assertTrue(prefs().getBoolean("firstTime", false));
		assertEquals(Begin.class.getName(), next(kitchen).getComponent().getClassName());
	}

	@Test
	public void aTapOnThePetMakesItJumpOrSpinWithASoundReleasedWhenItEnds() {
		for (Class<? extends Activity> roomClass : ROOMS) {
			prefs().edit().putInt("totalJumps", 0).commit();
			List<String> sounds = new ArrayList<String>();
			List<MediaPlayer> players = new ArrayList<MediaPlayer>();
			Activity room = enter(roomClass);
			// The provider is asked once for each data source set on a player, so the list records
			// one entry per sound played. It is set after enter, so only tap sounds are counted.
			ShadowMediaPlayer.setMediaInfoProvider(ds -> {
				sounds.add(ds.toString());
				return new ShadowMediaPlayer.MediaInfo();
			});
			// Every player created is kept, so the test can later check that each one was
			// released.
			ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
			View view = pet(room);
			for (int i = 0; i < 24; i++) {
				long t = SystemClock.uptimeMillis();
				// The touch at 180,178 lands on the pet. Each tap is given 500 ms to finish its
				// animation and sound before the next one.
				view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 180, 178, 0));
				view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 180, 178, 0));
				pump(500);
			}
			int jumps = prefs().getInt("totalJumps", 0);
			assertEquals(roomClass.toString(), 24, sounds.size());
			// Every tap plays a sound, but only some taps are jumps. A count strictly between 0
			// and 24 shows that both jumps and spins happened.
			assertTrue("jumps " + jumps, jumps > 0 && jumps < 24);
			String first = sounds.get(0);
			int same = 0;
			for (String s : sounds) {
				same += s.equals(first) ? 1 : 0;
			}
			// Jumps and spins each have a sound of their own, so the taps sharing the first tap's
			// sound number either the jumps or the spins.
			assertTrue(same == jumps || same == 24 - jumps);
			// A tap beside the pet does nothing.
			long t = SystemClock.uptimeMillis();
			// A touch at 10,10 misses the pet, so no sound is added.
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
			pump(1500);
			assertEquals(24, sounds.size());
			for (MediaPlayer player : players) {
				// The shadow's END state is reached only after release, which shows that each
				// player was freed when its sound ended.
				assertEquals(roomClass + " a played sound is released", ShadowMediaPlayer.State.END, shadowOf(player).getState());
			}
			Play.destroy(room);
		}
	}

	@Test
	public void aRoomLeftLeavesNoTimerRunning() {
		for (Class<? extends Activity> roomClass : ROOMS) {
			Play.destroy(enter(roomClass));
			pump(11000);
			// With nothing left to run, the paused main looper reports Duration.ZERO. Any timer
			// left by the destroyed room would report a later time.
			assertEquals(roomClass.toString(), Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
		}
	}

	private void assertRestores(Class<? extends Activity> roomClass, String need, float[] path, int pay) {
		// The need starts at 6 and the pet at 110,100. That places the pet under the touch at
		// 180,178 that each path starts from, given the same 70,78 offset.
		prefs().edit().putInt(need + "_index", 6).putInt("petPoints", 1000).putInt("totalPetCoins", 5000)
				.putFloat("petballX", 110).putFloat("petballY", 100).commit();
		Activity room = enter(roomClass);
		drag(pet(room), path);
		// After 4500 ms on the furniture the index must reach 9. The points and coins must rise by
		// exactly three payments, for example 1000 + 3 × 40 = 1120 for fatigue; a tick that does
		// not raise the need pays nothing.
		pump(4500);
		assertEquals(roomClass + " " + need, 9, prefs().getInt(need + "_index", -1));
		assertEquals(roomClass + " pays only the steps that raise", 1000 + 3 * pay, prefs().getInt("petPoints", -1));
		assertEquals(5000 + 3 * pay, prefs().getInt("totalPetCoins", -1));
		// Saving and exiting must not change the points that were paid.
		room.findViewById(R.id.save_and_exit).performClick();
		assertEquals(1000 + 3 * pay, prefs().getInt("petPoints", -1));
	}

	@Test
	public void thePetOnTheBedFridgeBallOrStereoRestoresItsNeedAndPays() {
		// Each path ends on a piece of furniture: the bed at 90,135, the fridge at 260,170, then
		// two spots in the living room, at 95,185 and 250,135. The last value is the payment for
		// one raised step.
		assertRestores(Bedroom.class, "fatigue", new float[] {180, 178, 170, 178, 90, 135}, 40);
		assertRestores(Kitchen.class, "hunger", new float[] {180, 178, 190, 178, 260, 170}, 15);
		assertRestores(Livingroom.class, "happiness", new float[] {180, 178, 170, 178, 95, 185}, 10);
		assertRestores(Livingroom.class, "happiness", new float[] {180, 178, 190, 178, 250, 135}, 10);
	}

	@Test
	public void draggingThePetAwayStopsTheRaise() {
		prefs().edit().putInt("hunger_index", 3).putInt("petPoints", 0).commit();
		Kitchen kitchen = enter(Kitchen.class);
		// Drops the pet on the fridge at 260,170, as the kitchen case of the restore test does.
		drag(pet(kitchen), 180, 178, 190, 178, 260, 170);
		pump(1500);
		// Dragging the pet off the fridge before five seconds have passed must stop further
		// raises. Hunger ends two steps up at 5, and the points are 2 × 15 = 30.
		drag(pet(kitchen), 260, 170, 250, 160, 120, 60, 110, 60);
		pump(5000);
		assertEquals(5, prefs().getInt("hunger_index", -1));
		assertEquals(30, prefs().getInt("petPoints", -1));
	}

	@Test
	public void nightfallAndDaybreakMoveEverySkyByNineOnce() {
		// isDaytime is true and every sky is below 9, so a shift at nightfall shows as +9 and one
		// at daybreak as -9.
		prefs().edit().putInt("hall_sky_index", 2).putInt("bedroom_sky_index", 3).putInt("kitchen_sky_index", 4)
				.putInt("livingroom_sky_index", 5).putBoolean("isDaytime", true).commit();
		// Entering any one room at hour 20 turns isDaytime off and moves all four saved skies at
		// once, including those of rooms not entered.
		setHour(20);
		Kitchen kitchen = enter(Kitchen.class);
		assertFalse(prefs().getBoolean("isDaytime", true));
		assertEquals(11, prefs().getInt("hall_sky_index", -1));
		assertEquals(12, prefs().getInt("bedroom_sky_index", -1));
		assertEquals(14, prefs().getInt("livingroom_sky_index", -1));
		assertEquals(InitializeRoomContents.sky[13], shown(kitchen, R.id.sky));
		// Hour 6 still counts as night, so the skies stay shifted.
		setHour(6);
		enter(Hall.class);
		assertEquals(11, prefs().getInt("hall_sky_index", -1));
		// At hour 7 day returns and every sky moves back by 9. At hour 19 it is still day, so the
		// livingroom sky stays at 5 and is not shifted twice.
		setHour(7);
		Bedroom bedroom = enter(Bedroom.class);
		assertTrue(prefs().getBoolean("isDaytime", false));
		assertEquals(InitializeRoomContents.sky[3], shown(bedroom, R.id.sky));
		assertEquals(4, prefs().getInt("kitchen_sky_index", -1));
		setHour(19);
		enter(Livingroom.class);
		assertEquals(5, prefs().getInt("livingroom_sky_index", -1));
	}

	@Test
	public void withTheBillUnpaidAndEveryNeedAtZeroThePetGoesToTheVet() {
		// Every need is at 0 and no sickness outside is flagged, so the vet visit can only come
		// from the needs after the waiting time.
		prefs().edit().putInt("cleanliness_index", 0).putInt("happiness_index", 0).putInt("hunger_index", 0)
				.putInt("fatigue_index", 0).putInt("bathroom_index", 0).putInt("petPoints", 250).putInt("vetCount", 4)
				.putBoolean("gotSickOutside", false).commit();
		Intent in = toRoom("Bedroom");
		Bedroom bedroom = start(Bedroom.class, in);
		// After 59 s no intent has been started yet; 1.5 s later the room has sent the pet to the
		// vet.
		pump(59000);
		assertNull(next(bedroom));
		pump(1500);
		Intent toVet = next(bedroom);
		assertEquals(Veterinarian.class.getName(), toVet.getComponent().getClassName());
		assertCarriesThePet(in, toVet);

		Veterinarian vet = start(Veterinarian.class, toVet);
		// The visit takes 100 points, from 250 to 150, adds one to vetCount and marks the bill as
		// paid.
		assertEquals(150, prefs().getInt("petPoints", -1));
		assertEquals(5, prefs().getInt("vetCount", -1));
		assertTrue(prefs().getBoolean("payedBill", false));
		vet.findViewById(R.id.accept).performClick();
		Intent back = next(vet);
		assertEquals(Bedroom.class.getName(), back.getComponent().getClassName());
		assertCarriesThePet(in, back);

		// payedBill is still true from the first visit, yet gotSickOutside alone sends the pet
		// from the hall to the vet as soon as the hall starts.
		prefs().edit().putInt("petPoints", 60).putBoolean("gotSickOutside", true).commit();
		Hall hall = start(Hall.class, toRoom("Hall"));
		assertEquals(Veterinarian.class.getName(), next(hall).getComponent().getClassName());
		start(Veterinarian.class, toVet);
		// A bill of 100 against 60 points leaves 0, not -40, and the visit clears the sickness
		// flag.
		assertEquals(0, prefs().getInt("petPoints", -1));
		assertFalse(prefs().getBoolean("gotSickOutside", true));
	}

	@Test
	public void aNeedLeftOrAPaidBillKeepsThePetHome() {
		prefs().edit().putInt("cleanliness_index", 0).putInt("happiness_index", 0).putInt("hunger_index", 0)
				.putInt("fatigue_index", 0).putInt("bathroom_index", 5).putFloat("bathroomMinutes", 44.5f).commit();
		Kitchen kitchen = enter(Kitchen.class);
		pump(61000);
		assertNull(next(kitchen));
		Play.destroy(kitchen);

		prefs().edit().putInt("bathroom_index", 0).commit();
		// Visiting the vet directly sets the paid bill. The living room that follows then keeps
		// the pet home even though every need is 0.
		Veterinarian vet = start(Veterinarian.class, toRoom("Livingroom"));
		vet.findViewById(R.id.accept).performClick();
		Livingroom livingroom = start(Livingroom.class, next(vet));
		pump(61000);
		assertNull(next(livingroom));
	}

	@Test
	public void helpReturnsToTheSavedRoomWithThePet() {
		for (String name : new String[] {"Hall", "Bedroom", "Kitchen", "Livingroom"}) {
			Intent in = toRoom(name);
			Activity room = start(classOf(name), in);
			room.findViewById(R.id.help).performClick();
			Help help = start(Help.class, next(room));
			// Help was opened from the saved room, so its return button must start that same room
			// again with the pet's extras.
			help.findViewById(R.id.ret).performClick();
			Intent back = next(help);
			assertEquals("com.RendaTro." + name, back.getComponent().getClassName());
			assertCarriesThePet(in, back);
		}
	}

	static Class<? extends Activity> classOf(String name) {
		try {
			// The names match simple class names in this package. A wrong name fails the test with
			// an AssertionError rather than a checked exception.
			return Class.forName("com.RendaTro." + name).asSubclass(Activity.class);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void theSocialMenuSlidesInOpensTheTwoPagesAndCloses() {
		Hall hall = enter(Hall.class);
		hall.findViewById(R.id.chat).performClick();
		Intent chat = next(hall);
		assertEquals(Social.class.getName(), chat.getComponent().getClassName());
		// The social menu opens over the hall, so the hall must keep running underneath it.
		assertFalse(hall.isFinishing());
		Social social = start(Social.class, chat);
		// 200 ms gives the menu time to slide in before its icons are checked.
		pump(200);
		assertEquals(R.drawable.facebook_icon, shadowOf(social.findViewById(R.id.facebook).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.twitter_icon, shadowOf(social.findViewById(R.id.twitter).getBackground()).getCreatedFromResId());
		// Each icon starts a view intent for its own page.
		social.findViewById(R.id.facebook).performClick();
		Intent page = next(social);
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertTrue(page.getDataString().startsWith("http://www.facebook.com/"));
		social.findViewById(R.id.twitter).performClick();
		page = next(social);
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertTrue(page.getDataString().startsWith("http://twitter.com/"));
		// Pressing chat again closes the menu.
		social.findViewById(R.id.chat).performClick();
		assertTrue(social.isFinishing());
	}

	/**
	 * Returns the message text of every log entry under the tag, in the order logged.
	 */
	private List<String> logged(String tag) {
		List<String> lines = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			lines.add(item.msg);
		}
		return lines;
	}

	@Test
	public void scoresAreSentWithTheDashboardAndCheckInsNameThePet() {
		prefs().edit().putInt("totalPetCoins", 4321).putInt("totalJumps", 100).putInt("goldMedals", 3)
				.putInt("petPoints", 600).putInt("vetCount", 2).commit();
		for (Class<? extends Activity> roomClass : ROOMS) {
			Activity room = enter(roomClass);
			// Cleared after the room starts, so that only what the click logs is compared.
			ShadowLog.clear();
			room.findViewById(R.id.night_day).performClick();
			// Four seeded totals are submitted in this order: coins 4321, jumps 100, medals 3 and
			// vetCount 2. petPoints is not among them.
			assertEquals(roomClass.toString(), List.of("submit 4321 to leaderboard 735537", "submit 100 to leaderboard 736477",
					"submit 3 to leaderboard 736487", "submit 2 to leaderboard 737847"), logged("Score"));
			assertEquals(List.of("unlock 961942"), logged("Achievement"));
			assertEquals(List.of("open"), logged("Dashboard"));
			room.findViewById(R.id.downloadfull).performClick();
			// Every room checks in with text that names the game. The room is not cleared again
			// first, so only the first check-in line is read.
			assertTrue(logged("HeyzapLib").get(0).startsWith("checkin: My PetBall "));
		}
		prefs().edit().putString("newName", "Dot").commit();
		Kitchen kitchen = start(Kitchen.class, toRoom("Kitchen"));
		ShadowLog.clear();
		kitchen.findViewById(R.id.downloadfull).performClick();
		// With a saved name, the kitchen check-in names the pet and says what it is doing there.
		assertEquals(List.of("checkin: Dot just scarfed food right out of the fridge!"), logged("HeyzapLib"));
	}
}
