/*
 * Tests the room editor, the per-slot shop and the Market price tables under Robolectric. Each
 * test reaches EditRoom as a player does: it enters a room screen, clicks edit_room and starts the
 * intent that click fired; a shop is reached by clicking one of that editor's slot buttons. Tests
 * seed the shared preferences through Play.prefs with points and item indexes, then read back what
 * Save and Cancel store. Every test starts at noon, and the default time zone captured with the
 * test instance is put back afterwards.
 */
package com.RendaTro;

import static com.RendaTro.Play.next;
import static com.RendaTro.Play.prefs;
import static com.RendaTro.Play.text;
import static com.RendaTro.Play.start;
import static com.RendaTro.Play.toRoom;
import static com.RendaTro.RoomsTest.assertCarriesThePet;
import static com.RendaTro.RoomsTest.classOf;
import static com.RendaTro.RoomsTest.enter;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.widget.Gallery;
import android.widget.TextView;

import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The room editor (EditRoom), the shop (EditRoom2) and its prices (Market). */
@RunWith(RobolectricTestRunner.class)
public class FurnishingTest {

	/**
	 * JUnit builds a fresh instance for each test, so this holds the zone as it was before
	 * daytime() ran, and restoreZone can undo any change made during the test.
	 */
	private final TimeZone zone = TimeZone.getDefault();

	@Before
	public void daytime() {
		// Pins the game's hour to noon before every test, so runs do not depend on the machine's
		// clock.
		RoomsTest.setHour(12);
	}

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	/**
	 * Room names in the same order as the rows of the names table in
	 * theSlotButtonsCarryTheRoomsItemNames.
	 */
	private static final String[] ROOMS = {"Hall", "Bedroom", "Bathroom", "Kitchen", "Livingroom"};
	/**
	 * Slot buttons in slot order; SLOTS[slot - 1] turns the 1-based slot numbers used by shop()
	 * into button ids.
	 */
	private static final int[] SLOTS = {R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5};

	/** EditRoom as the room's edit_room button opens it. */
	private EditRoom editor(String room) {
		// classOf maps the room name to its activity class, and enter starts that room.
		Activity screen = enter(classOf(room));
		screen.findViewById(R.id.edit_room).performClick();
		// The room screen is destroyed only after its outgoing intent has been read, so its timers
		// stop before the editor starts.
		Intent intent = next(screen);
		Play.destroy(screen);
		// Uses the editor intent unchanged, so the editor sees exactly the extras the room sent.
		return start(EditRoom.class, intent);
	}

	/** The shop for one slot, as EditRoom's slot button opens it. */
	private EditRoom2 shop(String room, int slot) {
		EditRoom editor = editor(room);
		// For example, slot 3 clicks button3, which in the Livingroom is the Ball.
		editor.findViewById(SLOTS[slot - 1]).performClick();
		return start(EditRoom2.class, next(editor));
	}

	/**
	 * Passes no view and id 0; the tests choose the item by gallery position alone.
	 */
	private static void tap(EditRoom2 shop, int position) {
		((Gallery) shop.findViewById(R.id.gallery)).performItemClick(null, position, 0);
	}

	@Test
	public void theSlotButtonsCarryTheRoomsItemNames() {
		// One row per room in ROOMS order, one name per slot in SLOTS order.
		String[][] names = {{"Wallpaper", "Windows", "Door", "Floor", "Mat"}, {"Wallpaper", "Window", "Bed", "Floor", "Dresser"},
				{"Wallpaper", "Mirror", "Toilet", "Floor", "Bath"}, {"Wallpaper", "Window", "Fridge", "Floor", "Counters"},
				{"Wallpaper", "Window", "Ball", "Floor", "Stereo"}};
		for (int r = 0; r < ROOMS.length; r++) {
			EditRoom editor = editor(ROOMS[r]);
			for (int s = 0; s < 5; s++) {
				// The room name is the failure message, so a mismatch says which room failed.
				assertEquals(ROOMS[r], names[r][s], text(editor, SLOTS[s]));
			}
		}
	}

	@Test
	public void aSlotOpensTheShopForThatSlotWithTheRoomsState() {
		// Stored before the editor opens so the shop intent can be checked for both values.
		prefs().edit().putInt("petPoints", 640).putInt("livingroom_ball_index", 7).commit();
		// Also sets currentRoom to Livingroom; the returned intent is the reference the pet's
		// extras are compared against.
		Intent in = toRoom("Livingroom");
		EditRoom editor = editor("Livingroom");
		editor.findViewById(R.id.button3).performClick();
		Intent shop = next(editor);
		assertEquals(EditRoom2.class.getName(), shop.getComponent().getClassName());
		assertEquals(3, shop.getIntExtra("current_Button", -1));
		assertEquals("Livingroom", shop.getStringExtra("current_Room"));
		// The shop gets the slot's item array, the saved index under a key named after the slot
		// number (roomArray3_Index for slot 3) and the points twice; both counts are 640 because
		// nothing has been spent yet.
		assertArrayEquals(InitializeRoomContents.ball, shop.getIntArrayExtra("current_Array"));
		assertEquals(7, shop.getIntExtra("roomArray3_Index", -1));
		assertEquals(640, shop.getIntExtra("petPoints", -1));
		assertEquals(640, shop.getIntExtra("preEdit_petPoints", -1));
		assertCarriesThePet(in, shop);
	}

	@Test
	public void theEditorsSaveWritesTheRoomsKeysAndCancelPutsThePointsBack() {
		// Seeds all five Hall indexes with distinct values so a swapped key would show.
		prefs().edit().putInt("hall_wallpaper_index", 1).putInt("hall_windows_index", 2).putInt("hall_door_index", 3)
				.putInt("hall_floor_index", 4).putInt("hall_mat_index", 5).putInt("petPoints", 300).commit();
		EditRoom editor = editor("Hall");
		// With the preferences cleared after the editor opened, anything Save writes must come
		// from what the editor read when it started.
		prefs().edit().clear().commit();
		editor.findViewById(R.id.save_and_return).performClick();
		assertEquals(1, prefs().getInt("hall_wallpaper_index", -1));
		assertEquals(2, prefs().getInt("hall_windows_index", -1));
		assertEquals(3, prefs().getInt("hall_door_index", -1));
		assertEquals(4, prefs().getInt("hall_floor_index", -1));
		assertEquals(5, prefs().getInt("hall_mat_index", -1));
		assertEquals(Hall.class.getName(), next(editor).getComponent().getClassName());

		// The editor opens with 450 points, then storage is set to 0; Cancel must write back the
		// 450 the editor saw on entry.
		prefs().edit().putInt("petPoints", 450).commit();
		editor = editor("Bathroom");
		prefs().edit().putInt("petPoints", 0).commit();
		editor.findViewById(R.id.cancel).performClick();
		assertEquals(450, prefs().getInt("petPoints", -1));
		assertEquals(Bathroom.class.getName(), next(editor).getComponent().getClassName());
	}

	@Test
	public void theShopPricesBuysOnlyWhatThePlayerCanPayAndSavesWithTheSky() {
		// Trace: 1000 points; wallpaper 13 costs 300 and shows white, so buying it leaves 700. A
		// second purchase of the item already in the slot is not charged. Wallpaper 73 costs
		// 10000, shows red, and its purchase changes nothing.
		prefs().edit().putInt("petPoints", 1000).commit();
		EditRoom2 shop = shop("Hall", 1);
		tap(shop, 13);
		assertEquals("300", text(shop, R.id.cost));
		assertEquals(Color.WHITE, ((TextView) shop.findViewById(R.id.cost)).getCurrentTextColor());
		shop.findViewById(R.id.purchase).performClick();
		assertEquals("700", text(shop, R.id.points));
		shop.findViewById(R.id.purchase).performClick();
		assertEquals("what the slot holds is not charged again", "700", text(shop, R.id.points));
		tap(shop, 73);
		assertEquals("10000", text(shop, R.id.cost));
		assertEquals(Color.RED, ((TextView) shop.findViewById(R.id.cost)).getCurrentTextColor());
		shop.findViewById(R.id.purchase).performClick();
		assertEquals("700", text(shop, R.id.points));

		// Switching to slot 2 carries the bought wallpaper as roomArray1_Index, the running 700
		// points and the 1000 held before editing.
		shop.findViewById(R.id.button2).performClick();
		Intent windows = next(shop);
		assertEquals(13, windows.getIntExtra("roomArray1_Index", -1));
		assertEquals(700, windows.getIntExtra("petPoints", -1));
		assertEquals(1000, windows.getIntExtra("preEdit_petPoints", -1));
		shop = start(EditRoom2.class, windows);
		tap(shop, 16);
		assertEquals("550", text(shop, R.id.cost));
		shop.findViewById(R.id.purchase).performClick();
		// A purchase only changes the shop's running count; storage still holds 1000 until Save.
		assertEquals(1000, prefs().getInt("petPoints", -1));
		shop.findViewById(R.id.save_and_return).performClick();
		// Save stores the running count, 1000 - 300 - 550 = 150, with both chosen indexes.
		assertEquals(150, prefs().getInt("petPoints", -1));
		assertEquals(13, prefs().getInt("hall_wallpaper_index", -1));
		assertEquals(16, prefs().getInt("hall_windows_index", -1));
		// Window 16 lies in the 15 to 21 band, which gives sky 3 in the daytime.
		assertEquals(3, prefs().getInt("hall_sky_index", -1));
		assertEquals(Hall.class.getName(), next(shop).getComponent().getClassName());
	}

	@Test
	public void cancelInTheShopRestoresThePointsAndDropsThePurchase() {
		// 500 points, and the bathroom's slot 3 (Toilet) starts at index 2.
		prefs().edit().putInt("petPoints", 500).putInt("bathroom_toilet_index", 2).commit();
		EditRoom2 shop = shop("Bathroom", 3);
		tap(shop, 5);
		// Toilet 5 costs 400, so buying it leaves 500 - 400 = 100.
		assertEquals("400", text(shop, R.id.cost));
		shop.findViewById(R.id.purchase).performClick();
		assertEquals("100", text(shop, R.id.points));
		shop.findViewById(R.id.cancel).performClick();
		// Cancel puts back the 500 and keeps the stored toilet at 2.
		assertEquals(500, prefs().getInt("petPoints", -1));
		assertEquals(2, prefs().getInt("bathroom_toilet_index", -1));
		assertEquals(Bathroom.class.getName(), next(shop).getComponent().getClassName());
	}

	@Test
	public void savingAWindowSetsTheSkyByTierAndNineLaterAtNight() {
		// Pairs of window index and expected daytime sky at each band's edges: 0 to 3 give 0, 4 to
		// 7 give 1, 8 to 14 give 2, 15 to 21 give 3, 22 to 25 give 4, 26 to 29 give 5, 30 to 36
		// give 6, then 37 gives 7 and 38 gives 8.
		int[][] windowToSky = {{0, 0}, {3, 0}, {4, 1}, {7, 1}, {8, 2}, {14, 2}, {15, 3}, {21, 3}, {22, 4}, {25, 4},
				{26, 5}, {29, 5}, {30, 6}, {36, 6}, {37, 7}, {38, 8}};
		// Slot 2 shop intents for the four rooms with a window; each round copies one and sets
		// only roomArray2_Index.
		Intent kitchen = shop("Kitchen", 2).getIntent();
		Intent bedroom = shop("Bedroom", 2).getIntent();
		Intent livingroom = shop("Livingroom", 2).getIntent();
		Intent hall = shop("Hall", 2).getIntent();
		for (boolean day : new boolean[] {true, false}) {
			for (int[] pair : windowToSky) {
				for (Intent intent : new Intent[] {kitchen, bedroom, livingroom, hall}) {
					// Written before every start, so each shop reads the day or night mode under
					// test.
					prefs().edit().putBoolean("isDaytime", day).commit();
					EditRoom2 shop = start(EditRoom2.class, new Intent(intent).putExtra("roomArray2_Index", pair[0]));
					shop.findViewById(R.id.save_and_return).performClick();
					// Destroys each shop after saving so its timers stop before the next shop
					// starts.
					Play.destroy(shop);
				}
				// At night the sky moves nine places on, for example window 22 gives 4 + 9 = 13.
				int sky = pair[1] + (day ? 0 : 9);
				assertEquals("window " + pair[0], sky, prefs().getInt("kitchen_sky_index", -1));
				assertEquals(sky, prefs().getInt("bedroom_sky_index", -1));
				assertEquals(sky, prefs().getInt("livingroom_sky_index", -1));
				assertEquals(sky, prefs().getInt("hall_sky_index", -1));
			}
		}
		// The bathroom's slot 2 is the Mirror; Save stores its index 0 and writes no bathroom sky
		// key.
		EditRoom2 bath = shop("Bathroom", 2);
		bath.findViewById(R.id.save_and_return).performClick();
		assertEquals(0, prefs().getInt("bathroom_mirror_index", -1));
		assertFalse(prefs().contains("bathroom_sky_index"));
	}

	@Test
	public void marketPricesEachItemTypeByTier() {
		// The room name only matters to getCost; the find methods used here are called directly by
		// item type.
		Market m = new Market("Kitchen");
		// Pairs of item index and price at each band edge, for example indexes 0 and 1 are free, 2
		// to 12 cost 100, 72 costs 2000, 73 costs 10000, and 74 and 83 drop back to 100.
		int[][] wallpaper = {{0, 0}, {1, 0}, {2, 100}, {12, 100}, {13, 300}, {21, 300}, {22, 400}, {30, 500}, {36, 550},
				{43, 600}, {59, 650}, {62, 700}, {65, 800}, {71, 800}, {72, 2000}, {73, 10000}, {74, 100}, {83, 100}};
		for (int[] p : wallpaper) {
			assertEquals("wallpaper " + p[0], p[1], m.findWallpaperprice(p[0]));
		}
		// One table per item type in the order of names below, for example windows 38 cost 10000
		// and 39 cost 0.
		int[][][] tables = {
				{{0, 0}, {1, 100}, {4, 200}, {8, 400}, {15, 550}, {22, 600}, {26, 750}, {30, 800}, {37, 2000}, {38, 10000}, {39, 0}},
				{{0, 0}, {1, 100}, {4, 200}, {11, 300}, {12, 400}, {16, 500}, {19, 600}, {26, 2000}, {27, 10000}},
				{{0, 0}, {1, 0}, {2, 100}, {7, 250}, {15, 300}, {22, 400}, {28, 500}, {35, 600}, {38, 650}, {41, 800}, {49, 2000}, {50, 10000}},
				{{0, 0}, {1, 0}, {2, 100}, {6, 200}, {12, 350}, {19, 500}, {22, 2000}, {23, 10000}},
				{{0, 0}, {1, 100}, {4, 300}, {11, 450}, {15, 550}, {23, 2000}, {24, 10000}},
				{{0, 0}, {1, 100}, {4, 250}, {11, 400}, {19, 650}, {23, 700}, {30, 2000}, {31, 10000}},
				{{0, 0}, {1, 100}, {4, 300}, {12, 400}, {21, 650}, {25, 2000}, {26, 10000}},
				{{0, 0}, {1, 400}, {9, 400}, {10, 2000}, {11, 10000}},
				{{0, 0}, {1, 600}, {9, 600}, {10, 2000}, {11, 10000}},
				{{0, 0}, {1, 800}, {10, 800}, {11, 2000}, {12, 10000}},
				{{0, 0}, {1, 100}, {8, 200}, {10, 300}, {18, 2000}, {19, 10000}},
				{{0, 0}, {1, 100}, {2, 200}, {4, 300}, {6, 700}, {11, 2000}, {12, 10000}}};
		String[] names = {"windows", "doors", "floor", "mat", "bed", "dresser", "mirror", "toilet", "bath", "fridge", "ball", "stereo"};
		for (int t = 0; t < tables.length; t++) {
			for (int[] p : tables[t]) {
				int price;
				// The case number picks the find method in the same order as names and tables.
				switch (t) {
					case 0: price = m.findWindowsprice(p[0]); break;
					case 1: price = m.findDoorsprice(p[0]); break;
					case 2: price = m.findFloorprice(p[0]); break;
					case 3: price = m.findMatprice(p[0]); break;
					case 4: price = m.findBedprice(p[0]); break;
					case 5: price = m.findDresserprice(p[0]); break;
					case 6: price = m.findMirrorprice(p[0]); break;
					case 7: price = m.findToiletprice(p[0]); break;
					case 8: price = m.findBathprice(p[0]); break;
					case 9: price = m.findFridgeprice(p[0]); break;
					case 10: price = m.findBallprice(p[0]); break;
					default: price = m.findStereoprice(p[0]);
				}
				assertEquals(names[t] + " " + p[0], p[1], price);
			}
		}
	}

	@Test
	public void marketRoutesEachRoomsSlotsPadsByTierAndKeepsTheLastCostForWhatMatchesNothing() {
		// Rows of wallpaper index, cost and expected padding; getCost also sets the padding: 150
		// at cost 0, 140 at 100 and 300, 135 at 2000 and 130 at 10000.
		int[][] pricePadding = {{0, 0, 150}, {2, 100, 140}, {13, 300, 140}, {72, 2000, 135}, {73, 10000, 130}};
		Market kitchen = new Market("Kitchen");
		for (int[] p : pricePadding) {
			assertEquals(p[1], kitchen.getCost(1, p[0]));
			assertEquals(p[2], kitchen.getPadding());
		}
		// A direct find call leaves the padding at 130, the value the last getCost set.
		assertEquals(0, kitchen.findWindowsprice(39));
		assertEquals(130, kitchen.getPadding());
		assertEquals(100, kitchen.getCost(5, 2));
		assertEquals(800, kitchen.getCost(3, 5));
		// Slot 6 matches no slot, so getCost returns its last cost, the 800 from slot 3 index 5 on
		// the line above.
		assertEquals(800, kitchen.getCost(6, 0));
		// A fresh Market for a room it does not know has no earlier cost, so it returns 0.
		assertEquals(0, new Market("Garage").getCost(1, 5));
		// Each room sends its slots to its own items' tables, for example Hall slot 3 uses the
		// doors table (26 costs 2000) and Livingroom slot 4 uses the floor table (50 costs 10000).
		assertEquals(2000, new Market("Hall").getCost(3, 26));
		assertEquals(10000, new Market("Hall").getCost(2, 38));
		assertEquals(10000, new Market("Hall").getCost(5, 23));
		assertEquals(2000, new Market("Bedroom").getCost(3, 23));
		assertEquals(10000, new Market("Bedroom").getCost(5, 31));
		assertEquals(2000, new Market("Bathroom").getCost(2, 25));
		assertEquals(400, new Market("Bathroom").getCost(3, 1));
		assertEquals(10000, new Market("Bathroom").getCost(5, 11));
		assertEquals(10000, new Market("Livingroom").getCost(3, 19));
		assertEquals(700, new Market("Livingroom").getCost(5, 6));
		assertEquals(10000, new Market("Livingroom").getCost(4, 50));
	}
}
