package com.openfeint.api.resource;

import android.util.Log;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for OpenFeint achievements, which are not rebuilt here: an unlock is logged, remembered
 * for this run, and answered with onSuccess.
 */
public class Achievement {
	private static final Set<String> unlocked = new HashSet<String>();
	private final String id;

	public Achievement(String id) {
		this.id = id;
	}

	public void unlock(UnlockCB cb) {
		Log.i("Achievement", "unlock " + id);
		cb.onSuccess(unlocked.add(id));
	}

	public static abstract class UnlockCB {
		public abstract void onSuccess(boolean newUnlock);

		public abstract void onFailure(String exceptionMessage);
	}
}
