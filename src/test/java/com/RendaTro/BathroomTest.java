/*
 * Robolectric tests that drive the Bathroom screen through saved preferences, pet drags and button
 * clicks, and then read the stored preferences, the drawn images and the started intents. Each
 * test seeds the preferences, starts the room with `toRoom("Bathroom")`, acts through the `Play`
 * helpers, and checks the stored needs, coins and timers. Later tests follow the intents the room
 * starts: the neighbouring rooms, the room editor, Help and the vet. The static `shown` helper is
 * shared with BeginTest to read which resource an image view was drawn from.
 */
package com.RendaTro;

import static com.RendaTro.Play.drag;
import static com.RendaTro.Play.next;
import static com.RendaTro.Play.pet;
import static com.RendaTro.Play.prefs;
import static com.RendaTro.Play.text;
import static com.RendaTro.Play.pump;
import static com.RendaTro.Play.start;
import static com.RendaTro.Play.toRoom;
import static com.RendaTro.RoomsTest.assertCarriesThePet;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BathroomTest {

	/**
	 * Returns the resource id that the Robolectric shadow reports the view's drawable was created
	 * from, so tests compare against `R.drawable` or furniture table entries; the view under `id`
	 * must be an ImageView or the cast fails.
	 */
	static int shown(Activity screen, int id) {
		return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private Bathroom enter() {
		return start(Bathroom.class, toRoom("Bathroom"));
	}

	@Test
	public void enteringShowsTheSavedFurnitureAndNeedsAndStoresTheRoom() {
		// Each furniture index points into its own `InitializeRoomContents` array, and the need
		// and name keys feed the bars and labels checked below.
		prefs().edit().putInt("bathroom_wallpaper_index", 3).putInt("bathroom_mirror_index", 26).putInt("bathroom_toilet_index", 11)
				.putInt("bathroom_floor_index", 50).putInt("bathroom_bath_index", 2).putInt("petPoints", 321)
				.putString("newName", "Bubbles").putInt("bathroom_index", 4).commit();
		Bathroom room = enter();
		// Entering the room is expected to record it as `currentRoom`.
		assertEquals("Bathroom", prefs().getString("currentRoom", null));
		assertEquals(InitializeRoomContents.wallpaper[3], shown(room, R.id.wallpaper));
		assertEquals(InitializeRoomContents.mirror[26], shown(room, R.id.mirror));
		assertEquals(InitializeRoomContents.toilet[11], shown(room, R.id.toilet));
		assertEquals(InitializeRoomContents.floor[50], shown(room, R.id.floor));
		assertEquals(InitializeRoomContents.bath[2], shown(room, R.id.bath));
		// A `bathroom_index` of 4 is expected to draw `bar6`, while the hunger need, which is
		// never seeded here, draws `bar`.
		assertEquals(R.drawable.bar6, shown(room, R.id.bathroom_bar));
		assertEquals(R.drawable.bar, shown(room, R.id.hunger_bar));
		assertEquals("321", text(room, R.id.points));
		assertEquals("Bubbles", text(room, R.id.name));
	}

	@Test
	public void thePetOnTheToiletBringsTheBathroomNeedBackToNineAndPaysFiveAStep() {
		// The need starts at 5, so reaching 9 takes four steps; at five coins a step that adds 20,
		// giving 100 → 120 points and 300 → 320 total coins.
		prefs().edit().putInt("bathroom_index", 5).putFloat("bathroomMinutes", 24.5f).putInt("petPoints", 100).putInt("totalPetCoins", 300).commit();
		Bathroom room = enter();
		// Drags the pet from its start point onto the toilet area, which ends near (65, 165).
		drag(pet(room), 180, 178, 170, 178, 65, 165);
		pump(7500);
		assertEquals(9, prefs().getInt("bathroom_index", -1));
		assertEquals(120, prefs().getInt("petPoints", -1));
		assertEquals(320, prefs().getInt("totalPetCoins", -1));
		// A full need of 9 is expected to draw the plain `bar` image.
		assertEquals(R.drawable.bar, shown(room, R.id.bathroom_bar));
		assertEquals("120", text(room, R.id.points));
		// Decay starts again 3 s after the need is full: 44.5 less one 0.5 tick.
		assertEquals(44.0f, prefs().getFloat("bathroomMinutes", -1), 0);
		// Saving and exiting must leave the earned points as they are.
		room.findViewById(R.id.save_and_exit).performClick();
		assertEquals(120, prefs().getInt("petPoints", -1));
	}

	@Test
	public void thePetInTheBathBringsCleanlinessBackToNineAndPaysTenAStep() {
		// Cleanliness starts at 7, so two steps reach 9; at ten coins a step that adds 20 to both
		// points and total coins, and the expected minutes also rise by 20 (64.5 → 84.5).
		prefs().edit().putInt("cleanliness_index", 7).putFloat("cleanlinessMinutes", 64.5f).putInt("petPoints", 0).putInt("totalPetCoins", 0).commit();
		Bathroom room = enter();
		// Drags the pet to the right, onto the bath area near (250, 170).
		drag(pet(room), 180, 178, 190, 178, 250, 170);
		pump(4000);
		assertEquals(9, prefs().getInt("cleanliness_index", -1));
		assertEquals(20, prefs().getInt("petPoints", -1));
		assertEquals(20, prefs().getInt("totalPetCoins", -1));
		assertEquals(84.5f, prefs().getFloat("cleanlinessMinutes", -1), 0);
	}

	@Test
	public void leavingTheToiletMidwayStopsTheRaise() {
		// The need starts at 2, and the pet is pulled off the toilet after part of the raise has
		// run.
		prefs().edit().putInt("bathroom_index", 2).putFloat("bathroomMinutes", 14.5f).putInt("petPoints", 0).commit();
		Bathroom room = enter();
		drag(pet(room), 180, 178, 170, 178, 65, 165);
		pump(1500);
		// Drags the pet from the toilet spot back up to the top of the screen.
		drag(pet(room), 65, 165, 80, 150, 160, 60, 170, 60);
		// The level is read right after leaving, and then again after a long wait, so the test
		// shows that no further steps land once the pet has left.
		int reached = prefs().getInt("bathroom_index", -1);
		pump(5000);
		// Two steps (2 → 4) at five coins each account for the 10 points below.
		assertEquals(4, reached);
		assertEquals(4, prefs().getInt("bathroom_index", -1));
		assertEquals(10, prefs().getInt("petPoints", -1));
	}

	@Test
	public void theArrowsAndTheRoomEditorLeadOnWithThePet() {
		Intent in = toRoom("Bathroom");
		// Each button id and its expected target class share an index; each pass starts a fresh
		// room because a click is expected to finish the activity.
		int[][] ids = {{R.id.left_button}, {R.id.right_button}, {R.id.edit_room}};
		Class<?>[] to = {Bedroom.class, Livingroom.class, EditRoom.class};
		for (int i = 0; i < ids.length; i++) {
			Bathroom room = start(Bathroom.class, in);
			room.findViewById(ids[i][0]).performClick();
			Intent out = next(room);
			assertEquals(to[i].getName(), out.getComponent().getClassName());
			assertCarriesThePet(in, out);
			assertTrue(room.isFinishing());
		}
		// The second part checks the extras the editor receives: the saved toilet and bath indices
		// travel as `roomArray3_Index` and `roomArray5_Index` next to their furniture arrays.
		prefs().edit().putInt("bathroom_toilet_index", 4).putInt("bathroom_bath_index", 6).commit();
		Bathroom room = start(Bathroom.class, in);
		room.findViewById(R.id.edit_room).performClick();
		Intent edit = next(room);
		assertEquals("Bathroom", edit.getStringExtra("current_Room"));
		assertArrayEquals(InitializeRoomContents.mirror, edit.getIntArrayExtra("roomArray2"));
		assertArrayEquals(InitializeRoomContents.toilet, edit.getIntArrayExtra("roomArray3"));
		assertArrayEquals(InitializeRoomContents.bath, edit.getIntArrayExtra("roomArray5"));
		assertEquals(4, edit.getIntExtra("roomArray3_Index", -1));
		assertEquals(6, edit.getIntExtra("roomArray5_Index", -1));
	}

	@Test
	public void helpAndTheVetReturnToTheBathroom() {
		Intent in = toRoom("Bathroom");
		Bathroom room = start(Bathroom.class, in);
		room.findViewById(R.id.help).performClick();
		// Help is built from the intent the Bathroom started, so its return button is tested with
		// whatever the Bathroom passed on.
		Help help = Robolectric.buildActivity(Help.class, next(room)).setup().get();
		help.findViewById(R.id.ret).performClick();
		Intent back = next(help);
		assertEquals(Bathroom.class.getName(), back.getComponent().getClassName());
		assertCarriesThePet(in, back);

		// The vet is started with the same room intent, and accepting is expected to lead back to
		// the Bathroom with the pet's data intact.
		Veterinarian vet = Robolectric.buildActivity(Veterinarian.class, in).setup().get();
		vet.findViewById(R.id.accept).performClick();
		back = next(vet);
		assertEquals(Bathroom.class.getName(), back.getComponent().getClassName());
		assertCarriesThePet(in, back);
	}
}
