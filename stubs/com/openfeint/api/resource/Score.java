package com.openfeint.api.resource;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for OpenFeint scores, which are not rebuilt here: a submission is logged, the best score
 * of each leaderboard is kept for this run, and the callback is answered with onSuccess.
 */
public class Score {
	private static final Map<String, Long> best = new HashMap<String, Long>();
	private final long value;

	public Score(long value, String displayText) {
		this.value = value;
	}

	public void submitTo(Leaderboard leaderboard, SubmitToCB cb) {
		Log.i("Score", "submit " + value + " to leaderboard " + leaderboard.id);
		Long old = best.get(leaderboard.id);
		if (old == null || value > old) {
			best.put(leaderboard.id, value);
		}
		cb.onSuccess(old == null || value > old);
	}

	public static abstract class SubmitToCB {
		public abstract void onSuccess(boolean newHighScore);

		public abstract void onFailure(String exceptionMessage);
	}
}
