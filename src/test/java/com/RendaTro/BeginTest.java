/*
 * Robolectric tests for the character editor (`Begin`), its picture gallery (`MakeGallery`) and
 * the name screen (`EditName`), driven through saved preferences, clicks and started intents.
 * `saveLook` seeds the six look indices before an editor is built. `fromBegin` opens a category so
 * that the gallery can be built from the real intent `Begin` sends, and name edits run through
 * `startActivityForResult`, with the result handed back through `receiveResult`. The tests check
 * that choices change only the preview until save and continue, which writes the look, clears
 * `firstTime` and starts the saved room or `Hall`.
 */
package com.RendaTro;

import static com.RendaTro.BathroomTest.shown;
import static com.RendaTro.Play.next;
import static com.RendaTro.Play.prefs;
import static com.RendaTro.Play.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Gallery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The character editor (Begin), its gallery (MakeGallery) and the name screen (EditName). */
@RunWith(RobolectricTestRunner.class)
public class BeginTest {

	private Begin begin() {
		return Robolectric.buildActivity(Begin.class).setup().get();
	}

	/**
	 * Writes all six look indices in one commit so that the editor reads a consistent look on
	 * create.
	 */
	private void saveLook(int skin, int fur, int eyes, int hat, int misc, int gender) {
		prefs().edit().putInt("skin_index", skin).putInt("furandhair_index", fur).putInt("eyes_index", eyes)
				.putInt("hats_index", hat).putInt("misc_index", misc).putInt("gender_index", gender).commit();
	}

	@Test
	public void showsTheSavedLookAndNameAndBoyOrGirlOnlyChangeThePreview() {
		// A `gender_index` of 1 is shown as the girl picture.
		saveLook(3, 5, 2, 4, 6, 1);
		prefs().edit().putString("newName", "Rex").commit();
		Begin begin = begin();
		assertEquals(R.drawable.skin_bluelight, shown(begin, R.id.skin_view));
		assertEquals(R.drawable.fur_long_grey, shown(begin, R.id.furandhair_view));
		assertEquals(R.drawable.eyes_black, shown(begin, R.id.eyes_view));
		assertEquals(R.drawable.hat_cowboy_white, shown(begin, R.id.hats_view));
		assertEquals(R.drawable.misc_bow_white, shown(begin, R.id.misc_view));
		assertEquals(R.drawable.girl, shown(begin, R.id.gender_view));
		assertEquals("Rex", text(begin, R.id.edit_name));
		// The default of true means this passes only if `payedBill` was actually written as false.
		assertFalse(prefs().getBoolean("payedBill", true));

		// Tapping boy swaps the preview, but the stored gender stays 1 and no screen is started.
		begin.findViewById(R.id.boy).performClick();
		assertEquals(R.drawable.boy, shown(begin, R.id.gender_view));
		assertEquals(1, prefs().getInt("gender_index", -1));
		assertNull(next(begin));
	}

	@Test
	public void theCategoryButtonsOpenTheGalleryWithTheCurrentState() {
		saveLook(1, 2, 3, 4, 5, 0);
		int[] buttons = {R.id.skin, R.id.fur_and_hair, R.id.eyes, R.id.hats, R.id.accessories};
		// `set` runs from 1 to 5 and matches the button at position set − 1, so `currentSet` in
		// the intent equals that number.
		for (int set = 1; set <= 5; set++) {
			Begin begin = begin();
			begin.findViewById(buttons[set - 1]).performClick();
			Intent gallery = next(begin);
			assertEquals(MakeGallery.class.getName(), gallery.getComponent().getClassName());
			assertEquals(set, gallery.getIntExtra("currentSet", -1));
			// The category arrays are read from the editor's own fields, so the intent must carry
			// the very contents the editor holds.
			int[][] arrays = {begin.skin, begin.furandhair, begin.eyes, begin.hats, begin.misc};
			assertArrayEquals(arrays[set - 1], gallery.getIntArrayExtra("currentArray"));
			assertArrayEquals(begin.gender, gallery.getIntArrayExtra("genderArray"));
			// The eyes and misc indices travel with every category, whichever button was pressed.
			assertEquals(3, gallery.getIntExtra("eyes_index", -1));
			assertEquals(5, gallery.getIntExtra("misc_index", -1));
			// With no name saved, the `newName` extra carries this literal.
			assertEquals("initializedchecks", gallery.getStringExtra("newName"));
			assertTrue(begin.isFinishing());
		}
	}

	@Test
	public void saveStoresTheLookAndStartsTheSavedRoomWithThePet() {
		// The look is saved as boy (0), so the girl click must be what makes save store 1.
		saveLook(7, 8, 9, 10, 11, 0);
		Begin begin = begin();
		begin.findViewById(R.id.girl).performClick();
		begin.findViewById(R.id.save_and_cont).performClick();
		assertFalse(prefs().getBoolean("firstTime", true));
		assertEquals(1, prefs().getInt("gender_index", -1));
		assertEquals(10, prefs().getInt("hats_index", -1));
		assertEquals("initializedchecks", prefs().getString("newName", null));
		Intent room = next(begin);
		// With no `currentRoom` stored, saving leads to `Hall`.
		assertEquals(Hall.class.getName(), room.getComponent().getClassName());
		assertArrayEquals(begin.hats, room.getIntArrayExtra("hatArray"));
		// A girl is expected to get a 24-entry gender array starting with `greyes1`.
		assertEquals(R.drawable.greyes1, room.getIntArrayExtra("genderArray")[0]);
		assertEquals(24, room.getIntArrayExtra("genderArray").length);
		assertArrayEquals(begin.skin, room.getIntArrayExtra("skinArray"));

		// With `goldMedals` at 100 the room receives the `hats2` array instead of `hats`, and the
		// stored `currentRoom` picks the target screen.
		prefs().edit().putInt("goldMedals", 100).putString("currentRoom", "Kitchen").commit();
		begin = begin();
		begin.findViewById(R.id.save_and_cont).performClick();
		room = next(begin);
		assertEquals(Kitchen.class.getName(), room.getComponent().getClassName());
		assertArrayEquals(begin.hats2, room.getIntArrayExtra("hatArray"));
		assertEquals(R.drawable.hat_race_crown, room.getIntArrayExtra("hatArray")[44]);
	}

	@Test
	public void aReturningPlayerGoesStraightToTheSavedRoom() {
		prefs().edit().putBoolean("firstTime", false).putString("currentRoom", "Livingroom").commit();
		// Only `create()` is run, since a returning player (`firstTime` false) is expected to be
		// forwarded before the editor is shown.
		Begin begin = Robolectric.buildActivity(Begin.class).create().get();
		Intent room = next(begin);
		assertEquals(Livingroom.class.getName(), room.getComponent().getClassName());
		// With no gender saved, the boy array starting with `byeyes1` is sent.
		assertEquals(R.drawable.byeyes1, room.getIntArrayExtra("genderArray")[0]);
		assertTrue(begin.isFinishing());
	}

	private MakeGallery gallery(Intent intent) {
		return Robolectric.buildActivity(MakeGallery.class, intent).setup().get();
	}

	private Intent fromBegin(int button) {
		Begin begin = begin();
		begin.findViewById(button).performClick();
		return next(begin);
	}

	@Test
	public void theGalleryPicksKeepsThemAcrossCategoriesAndSavesThem() {
		MakeGallery skins = gallery(fromBegin(R.id.skin));
		Gallery g = (Gallery) skins.findViewById(R.id.gallery);
		// The skin gallery offers 22 items, and item 20 previews as `skin_camo`.
		assertEquals(22, g.getAdapter().getCount());
		g.performItemClick(null, 20, 0);
		assertEquals(R.drawable.skin_camo, shown(skins, R.id.skin_view));
		skins.findViewById(R.id.hats).performClick();
		Intent hatsIntent = next(skins);
		// Switching to hats passes the unsaved skin pick as `skin_index` 20, with `currentSet` 4.
		assertEquals(20, hatsIntent.getIntExtra("skin_index", -1));
		assertEquals(4, hatsIntent.getIntExtra("currentSet", -1));

		MakeGallery hats = gallery(hatsIntent);
		assertEquals(R.drawable.skin_camo, shown(hats, R.id.skin_view));
		((Gallery) hats.findViewById(R.id.gallery)).performItemClick(null, 9, 0);
		assertEquals(R.drawable.hat_horn, shown(hats, R.id.hats_view));
		// The skin pick is not yet in preferences, so the lookup still yields 0.
		assertEquals(0, prefs().getInt("skin_index", 0));
		hats.findViewById(R.id.save_and_cont).performClick();
		// Saving writes both picks (skin 20, hat 9) and clears `firstTime`.
		assertEquals(20, prefs().getInt("skin_index", -1));
		assertEquals(9, prefs().getInt("hats_index", -1));
		assertFalse(prefs().getBoolean("firstTime", true));
		Intent room = next(hats);
		assertEquals(Hall.class.getName(), room.getComponent().getClassName());
		assertEquals(R.drawable.byeyes1, room.getIntArrayExtra("genderArray")[0]);
	}

	@Test
	public void theTypedNameComesBackToTheEditorAndIsStored() {
		Begin begin = begin();
		begin.findViewById(R.id.edit_name).performClick();
		// The name screen is opened for a result, so the intent is taken from the
		// started-for-result record rather than from `next`.
		Intent ask = shadowOf(begin).getNextStartedActivityForResult().intent;
		EditName edit = Robolectric.buildActivity(EditName.class, ask).setup().get();
		((EditText) edit.findViewById(R.id.edit_text)).setText("Pebble");
		edit.findViewById(R.id.accept).performClick();
		// Accepting both returns `RESULT_OK` and stores the typed name right away.
		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
		assertEquals("Pebble", prefs().getString("newName", null));
		// Hands the name screen's result back to the editor, which must then show the new name.
		shadowOf(begin).receiveResult(ask, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		assertEquals("Pebble", text(begin, R.id.edit_name));
		begin.findViewById(R.id.save_and_cont).performClick();
		assertEquals("Pebble", prefs().getString("newName", null));

		// The gallery opens the same name screen; accepting without typing stores an empty name,
		// and the gallery then shows it.
		MakeGallery gallery = gallery(fromBegin(R.id.eyes));
		gallery.findViewById(R.id.edit_name).performClick();
		ask = shadowOf(gallery).getNextStartedActivityForResult().intent;
		edit = Robolectric.buildActivity(EditName.class, ask).setup().get();
		edit.findViewById(R.id.accept).performClick();
		assertEquals("", prefs().getString("newName", null));
		shadowOf(gallery).receiveResult(ask, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		assertEquals("", text(gallery, R.id.edit_name));
	}
}
