package com.openfeint.api.resource;

/**
 * Stand-in for an OpenFeint leaderboard: it is known by its id only.
 */
public class Leaderboard {
	final String id;

	public Leaderboard(String id) {
		this.id = id;
	}
}
