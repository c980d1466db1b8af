/*
 * Holds the five image layers of one pet, all scaled to one size, plus the pet's center point.
 * Each constructor scales the given bitmaps, recycles the originals, stores the center and moves
 * the caller's matrix to the top-left corner; close then recycles whichever layers are current.
 */
package com.RendaTro;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

public class PetBall {

	private Bitmap misc;

	private Bitmap hats;

	private Bitmap skin;

	private Bitmap furandhair;

	private Bitmap eyes;

	private float x;

	private float y;

	public PetBall(Bitmap new_skin, Bitmap new_furandhair, Bitmap new_eyes,
			Bitmap new_hats, Bitmap new_misc, float x, float y, Matrix m,
			Context contxt) {

		// Fixed 140 by 157 size shared by all five layers in this variant.
		final int w = 140;
		final int h = 157;

		this.skin = Bitmap.createScaledBitmap(new_skin, w, h, true);

		this.furandhair = Bitmap.createScaledBitmap(new_furandhair, w, h, true);

		this.eyes = Bitmap.createScaledBitmap(new_eyes, w, h, true);

		this.hats = Bitmap.createScaledBitmap(new_hats, w, h, true);

		this.misc = Bitmap.createScaledBitmap(new_misc, w, h, true);

		// The inputs are recycled once the scaled copies exist, so callers must not draw or reuse
		// the bitmaps they passed in. An input already at the size is kept as the layer itself.
		if (new_skin != skin) new_skin.recycle();
		if (new_furandhair != furandhair) new_furandhair.recycle();
		if (new_eyes != eyes) new_eyes.recycle();
		if (new_hats != hats) new_hats.recycle();
		if (new_misc != misc) new_misc.recycle();

		// Stores the center, not the corner: with integer halves of 70 and 78, x 10 and y 20 give
		// 80 and 98.
		this.x = (skin.getWidth() / 2 + x);
		this.y = (skin.getHeight() / 2 + y);
		// Translates the caller's matrix to the corner passed in, not to the stored center.
		m.setTranslate(x, y);

	}

	/**
	 * Size depends on race: 110 by 127 when race is 2, otherwise 90 by 107 for any other value.
	 */
	public PetBall(Bitmap new_skin, Bitmap new_furandhair, Bitmap new_eyes,
			Bitmap new_hats, Bitmap new_misc, float x, float y, Matrix m,
			Context contxt, int race) {

		int w = 90;
		int h = 107;

		if (race == 2) {
			w = 110;
			h = 127;
		}

		this.skin = Bitmap.createScaledBitmap(new_skin, w, h, true);

		this.furandhair = Bitmap.createScaledBitmap(new_furandhair, w, h, true);

		this.eyes = Bitmap.createScaledBitmap(new_eyes, w, h, true);

		this.hats = Bitmap.createScaledBitmap(new_hats, w, h, true);

		this.misc = Bitmap.createScaledBitmap(new_misc, w, h, true);

		if (new_skin != skin) new_skin.recycle();
		if (new_furandhair != furandhair) new_furandhair.recycle();
		if (new_eyes != eyes) new_eyes.recycle();
		if (new_hats != hats) new_hats.recycle();
		if (new_misc != misc) new_misc.recycle();

		// Same center rule, with offsets of 45 and 53 for the default size or 55 and 63 for race
		// 2.
		this.x = (skin.getWidth() / 2 + x);
		this.y = (skin.getHeight() / 2 + y);
		m.setTranslate(x, y);

	}

	public Bitmap getmisc() {

		return misc;

	}

	public Bitmap gethats() {

		return hats;

	}

	public Bitmap getskin() {

		return skin;

	}

	public Bitmap getfurandhair() {

		return furandhair;

	}

	public Bitmap geteyes() {

		return eyes;

	}

	/**
	 * Setters swap a layer without recycling the old bitmap or rescaling the new one.
	 */
	public void setmisc(Bitmap misc) {

		this.misc = misc;

	}

	public void sethats(Bitmap hats) {

		this.hats = hats;

	}

	public void setskin(Bitmap skin) {

		this.skin = skin;

	}

	public void setfurandhair(Bitmap furandhair) {

		this.furandhair = furandhair;

	}

	public void seteyes(Bitmap eyes) {

		this.eyes = eyes;

	}

	public float getX() {

		return x;

	}

	public void setX(float x) {

		this.x = x;

	}

	public float getY() {

		return y;

	}

	public void setY(float y) {

		this.y = y;

	}

	/**
	 * Frees all five current layer bitmaps; none may be drawn afterwards.
	 */
	public void close() {
		skin.recycle();
		furandhair.recycle();
		eyes.recycle();
		hats.recycle();
		misc.recycle();
	}

}
