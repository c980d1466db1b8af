/*
 * Prices a chosen item option and, as a side effect, records a padding number tied to that price.
 * getCost picks one of five item slots by the room name and a button number from 1 to 5, then
 * calls that item's table method with the option index. Each table method maps index ranges to a
 * price tier and writes the matching pad value into the shared padding field. Callers should read
 * getPadding only after a price lookup, since it reports whatever the most recent lookup set. Cost
 * and padding persist between calls, so a lookup that matches nothing returns or keeps an earlier
 * value.
 */
package com.RendaTro;

public class Market {

	/**
	 * Last price chosen by getCost. It is kept across calls, so a room or button that matches no
	 * branch returns the previous cost, or 0 before any match.
	 */
	private int cost;

	/**
	 * Written by a table method only when its index hits a tier, and left untouched when the index
	 * falls outside all tiers; it is 0 until the first hit.
	 */
	private int padding;

	/**
	 * Pad values by price tier: price 0 gives 150, price 100 gives 140, prices 200 to 800 also
	 * give 140, 2000 gives 135 and 10000 gives 130, so the pad shrinks as the price grows.
	 */
	private int onedigpad = 150;
	private int twodigpad = 140;
	private int threedigpad = 140;
	private int fourdigpad = 135;
	private int fivedigpad = 130;

	/**
	 * Compared case-sensitively with equals against Hall, Bedroom, Bathroom, Kitchen and
	 * Livingroom; a null name makes getCost throw NullPointerException.
	 */
	private String room;

	/**
	 * Only sets the room; cost and padding stay 0 until a lookup runs.
	 */
	Market(String newroom) {

		room = newroom;

	}

	/**
	 * Returns the pad from the latest table lookup, which can belong to a different item or room
	 * if the last index matched no tier.
	 */
	public int getPadding() {

		return padding;

	}

	/**
	 * Button 1 is wallpaper and button 4 is floor in every room, button 2 is windows except in the
	 * Bathroom where it is the mirror, and buttons 3 and 5 are room-specific items. For example,
	 * in Hall, getCost(1, 40) calls findWallpaperprice(40); 40 falls in 36 to 42, so it returns
	 * 550 and sets padding to 140. The room checks are separate ifs, but the names differ, so at
	 * most one block runs.
	 */
	public int getCost(int currentButton, int currentIndex) {

		if (room.equals("Hall")) {
			if (currentButton == 1) { // currentButton is the button we are
										// pressing.
				cost = findWallpaperprice(currentIndex);
			}
			if (currentButton == 2) {
				cost = findWindowsprice(currentIndex);
			}
			if (currentButton == 3) {
				cost = findDoorsprice(currentIndex);
			}
			if (currentButton == 4) {
				cost = findFloorprice(currentIndex);
			}
			if (currentButton == 5) {
				cost = findMatprice(currentIndex);
			}
		}

		if (room.equals("Bedroom")) {
			if (currentButton == 1) {
				cost = findWallpaperprice(currentIndex);
			}
			if (currentButton == 2) {
				cost = findWindowsprice(currentIndex);
			}
			if (currentButton == 3) {
				cost = findBedprice(currentIndex);
			}
			if (currentButton == 4) {
				cost = findFloorprice(currentIndex);
			}
			if (currentButton == 5) {
				cost = findDresserprice(currentIndex);
			}
		}

		if (room.equals("Bathroom")) {
			if (currentButton == 1) {
				cost = findWallpaperprice(currentIndex);
			}
			if (currentButton == 2) {
				cost = findMirrorprice(currentIndex);
			}
			if (currentButton == 3) {
				cost = findToiletprice(currentIndex);
			}
			if (currentButton == 4) {
				cost = findFloorprice(currentIndex);
			}
			if (currentButton == 5) {
				cost = findBathprice(currentIndex);
			}
		}

		if (room.equals("Kitchen")) {
			if (currentButton == 1) {
				cost = findWallpaperprice(currentIndex);
			}
			if (currentButton == 2) {
				cost = findWindowsprice(currentIndex);
			}
			if (currentButton == 3) {
				cost = findFridgeprice(currentIndex);
			}
			if (currentButton == 4) {
				cost = findFloorprice(currentIndex);
			}
			if (currentButton == 5) {
				cost = findCountersprice(currentIndex);
			}
		}

		if (room.equals("Livingroom")) {
			if (currentButton == 1) {
				cost = findWallpaperprice(currentIndex);
			}
			if (currentButton == 2) {
				cost = findWindowsprice(currentIndex);
			}
			if (currentButton == 3) {
				cost = findBallprice(currentIndex);
			}
			if (currentButton == 4) {
				cost = findFloorprice(currentIndex);
			}
			if (currentButton == 5) {
				cost = findStereoprice(currentIndex);
			}
		}

		// Reached even when no branch ran, which hands back the earlier cost unchanged.
		return cost;

	}

	/**
	 * Wallpaper table with the widest index range. Indexes 0 and 1 are free, contiguous bands then
	 * climb from 100 to 800, 72 and 73 are the 2000 and 10000 options, and every index from 74
	 * upward prices back at 100. Only a negative index matches nothing, returning 0 with padding
	 * unchanged.
	 */
	public int findWallpaperprice(int index) {
		int price = 0;
		if (index == 0 || index == 1) {
			price = 0;
			padding = onedigpad;
		} else {
			if (index >= 2 && index <= 12) {
				price = 100;
				padding = twodigpad;
			} else {
				if (index >= 13 && index <= 21) {
					price = 300;
					padding = threedigpad;
				} else {
					if (index >= 22 && index <= 29) {
						price = 400;
						padding = threedigpad;
					} else {
						if (index >= 30 && index <= 35) {
							price = 500;
							padding = threedigpad;
						} else {
							if (index >= 36 && index <= 42) {
								price = 550;
								padding = threedigpad;
							} else {
								if (index >= 43 && index <= 58) {
									price = 600;
									padding = threedigpad;
								} else {
									if (index >= 59 && index <= 61) {
										price = 650;
										padding = threedigpad;
									} else {
										if (index >= 62 && index <= 64) {
											price = 700;
											padding = threedigpad;
										} else {
											if (index >= 65 && index <= 71) {
												price = 800;
												padding = threedigpad;
											} else {
												// Each table ends with a single index costing 2000
												// and then a single index costing 10000, each paired
												// with its own pad.
												if (index == 72) {
													price = 2000;
													padding = fourdigpad;
												} else {
													if (index == 73) {
														price = 10000;
														padding = fivedigpad;
													} else {
														// Open-ended band: index 100 or 500 both return 100
														// with pad 140.
														if (index >= 74) {
															price = 100;
															padding = twodigpad;
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		return price;
	}

	/**
	 * Windows: only index 0 is free, bands run from 100 to 800 over indexes 1 to 36, then 37 costs
	 * 2000 and 38 costs 10000. Any index above 38 or below 0 returns 0 without touching padding.
	 * For example, after index 38 set the pad to 130, index 39 returns 0 yet getPadding still
	 * gives 130.
	 */
	public int findWindowsprice(int index) {
		int price = 0;
		if (index == 0) {
			price = 0;
			padding = onedigpad;
		} else {
			if (index >= 1 && index <= 3) {
				price = 100;
				padding = twodigpad;
			} else {
				if (index >= 4 && index <= 7) {
					price = 200;
					padding = threedigpad;
				} else {
					if (index >= 8 && index <= 14) {
						price = 400;
						padding = threedigpad;
					} else {
						if (index >= 15 && index <= 21) {
							price = 550;
							padding = threedigpad;
						} else {
							if (index >= 22 && index <= 25) {
								price = 600;
								padding = threedigpad;
							} else {
								if (index >= 26 && index <= 29) {
									price = 750;
									padding = threedigpad;
								} else {
									if (index >= 30 && index <= 36) {
										price = 800;
										padding = threedigpad;
									} else {
										if (index == 37) {
											price = 2000;
											padding = fourdigpad;
										} else {
											if (index == 38) {
												price = 10000;
												padding = fivedigpad;
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		return price;
	}

	/**
	 * Doors: index 11 alone forms the 300 band, indexes 26 and 27 are the 2000 and 10000 options,
	 * and anything past 27 returns 0 with padding unchanged.
	 */
	public int findDoorsprice(int index) {
		int price = 0;
		if (index == 0) {
			price = 0;
			padding = onedigpad;
		} else {
			if (index >= 1 && index <= 3) {
				price = 100;
				padding = twodigpad;
			} else {
				if (index >= 4 && index <= 10) {
					price = 200;
					padding = threedigpad;
				} else {
					if (index == 11) {
						price = 300;
						padding = threedigpad;
					} else {
						if (index >= 12 && index <= 15) {
							price = 400;
							padding = threedigpad;
						} else {
							if (index >= 16 && index <= 18) {
								price = 500;
								padding = threedigpad;
							} else {
								if (index >= 19 && index <= 25) {
									price = 600;
									padding = threedigpad;
								} else {
									if (index == 26) {
										price = 2000;
										padding = fourdigpad;
									} else {
										if (index == 27) {
											price = 10000;
											padding = fivedigpad;
										}
									}
								}
							}
						}
					}
				}
			}
		}
		return price;
	}

	/**
	 * Floor, the button 4 table in every room: indexes 0 and 1 are free, the bands reach 800 at 41
	 * to 48, and 49 and 50 hold the top two prices.
	 */
	public int findFloorprice(int index) {
		int price = 0;
		if (index == 0 || index == 1) {
			price = 0;
			padding = onedigpad;
		} else {
			if (index >= 2 && index <= 6) {
				price = 100;
				padding = twodigpad;
			} else {
				if (index >= 7 && index <= 14) {
					price = 250;
					padding = threedigpad;
				} else {
					if (index >= 15 && index <= 21) {
						price = 300;
						padding = threedigpad;
					} else {
						if (index >= 22 && index <= 27) {
							price = 400;
							padding = threedigpad;
						} else {
							if (index >= 28 && index <= 34) {
								price = 500;
								padding = threedigpad;
							} else {
								if (index >= 35 && index <= 37) {
									price = 600;
									padding = threedigpad;
								} else {
									if (index >= 38 && index <= 40) {
										price = 650;
										padding = threedigpad;
									} else {
										if (index >= 41 && index <= 48) {
											price = 800;
											padding = threedigpad;
										} else {
											if (index == 49) {
												price = 2000;
												padding = fourdigpad;
											} else {
												if (index == 50) {
													price = 10000;
													padding = fivedigpad;
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		return price;
	}

	/**
	 * Mat, the Hall's button 5 table: indexes 0 and 1 are free and the table ends at 23.
	 */
	public int findMatprice(int index) {
		int price = 0;
		if (index == 0 || index == 1) {
			price = 0;
			padding = onedigpad;
		} else {
			if (index >= 2 && index <= 5) {
				price = 100;
				padding = twodigpad;
			} else {
				if (index >= 6 && index <= 11) {
					price = 200;
					padding = threedigpad;
				} else {
					if (index >= 12 && index <= 18) {
						price = 350;
						padding = threedigpad;
					} else {
						if (index >= 19 && index <= 21) {
							price = 500;
							padding = threedigpad;
						} else {
							if (index == 22) {
								price = 2000;
								padding = fourdigpad;
							} else {
								if (index == 23) {
									price = 10000;
									padding = fivedigpad;
								}
							}
						}
					}
				}
			}
		}
		return price;
	}

	/**
	 * Bed, the Bedroom's button 3 table: the 100 band covers indexes 1 to 3, and the top prices
	 * sit at 23 and 24.
	 */
	public int findBedprice(int index) {
		int price = 0;
		if (index == 0) {
			price = 0;
			padding = onedigpad;
		} else {
			if (index >= 1 && index <= 3) {
				price = 100;
				padding = twodigpad;
			} else {
				if (index >= 4 && index <= 10) {
					price = 300;
					padding = threedigpad;
				} else {
					if (index >= 11 && index <= 14) {
						price = 450;
						padding = threedigpad;
					} else {
						if (index >= 15 && index <= 22) {
							price = 550;
							padding = threedigpad;
						} else {
							if (index == 23) {
								price = 2000;
								padding = fourdigpad;
							} else {
								if (index == 24) {
									price = 10000;
									padding = fivedigpad;
								}
							}
						}
					}
				}
			}
		}
		return price;
	}

	/**
	 * Dresser, the Bedroom's button 5 table; the 2000 and 10000 options sit at 30 and 31.
	 */
	public int findDresserprice(int index) {
		int price = 0;
		if (index == 0) {
			price = 0;
			padding = onedigpad;
		} else {
			if (index >= 1 && index <= 3) {
				price = 100;
				padding = twodigpad;
			} else {
				if (index >= 4 && index <= 10) {
					price = 250;
					padding = threedigpad;
				} else {
					if (index >= 11 && index <= 18) {
						price = 400;
						padding = threedigpad;
					} else {
						if (index >= 19 && index <= 22) {
							price = 650;
							padding = threedigpad;
						} else {
							if (index >= 23 && index <= 29) {
								price = 700;
								padding = threedigpad;
							} else {
								if (index == 30) {
									price = 2000;
									padding = fourdigpad;
								} else {
									if (index == 31) {
										price = 10000;
										padding = fivedigpad;
									}
								}
							}
						}
					}
				}
			}
		}
		return price;
	}

	/**
	 * Mirror, the Bathroom's button 2 table in place of windows; it ends at 26.
	 */
	public int findMirrorprice(int index) {
		int price = 0;
		if (index == 0) {
			price = 0;
			padding = onedigpad;
		} else {
			if (index >= 1 && index <= 3) {
				price = 100;
				padding = twodigpad;
			} else {
				if (index >= 4 && index <= 11) {
					price = 300;
					padding = threedigpad;
				} else {
					if (index >= 12 && index <= 20) {
						price = 400;
						padding = threedigpad;
					} else {
						if (index >= 21 && index <= 24) {
							price = 650;
							padding = threedigpad;
						} else {
							if (index == 25) {
								price = 2000;
								padding = fourdigpad;
							} else {
								if (index == 26) {
									price = 10000;
									padding = fivedigpad;
								}
							}
						}
					}
				}
			}
		}
		return price;
	}

	/**
	 * Toilet: a single 400 band for indexes 1 to 9, then 2000 at 10 and 10000 at 11.
	 */
	public int findToiletprice(int index) {
		int price = 0;
		if (index == 0) {
			price = 0;
			padding = onedigpad;
		} else {
			if (index >= 1 && index <= 9) {
				price = 400;
				padding = threedigpad;
			} else {
				if (index == 10) {
					price = 2000;
					padding = fourdigpad;
				} else {
					if (index == 11) {
						price = 10000;
						padding = fivedigpad;
					}
				}
			}
		}
		return price;
	}

	/**
	 * Bath follows the toilet layout with a 600 band; index 5 returns 600 with pad 140.
	 */
	public int findBathprice(int index) {
		int price = 0;
		if (index == 0) {
			price = 0;
			padding = onedigpad;
		} else {
			if (index >= 1 && index <= 9) {
				price = 600;
				padding = threedigpad;
			} else {
				if (index == 10) {
					price = 2000;
					padding = fourdigpad;
				} else {
					if (index == 11) {
						price = 10000;
						padding = fivedigpad;
					}
				}
			}
		}
		return price;
	}

	/**
	 * Fridge: 800 for indexes 1 to 10, then the top prices at 11 and 12.
	 */
	public int findFridgeprice(int index) {
		int price = 0;
		if (index == 0) {
			price = 0;
			padding = onedigpad;
		} else {
			if (index >= 1 && index <= 10) {
				price = 800;
				padding = threedigpad;
			} else {
				if (index == 11) {
					price = 2000;
					padding = fourdigpad;
				} else {
					if (index == 12) {
						price = 10000;
						padding = fivedigpad;
					}
				}
			}
		}
		return price;
	}

	/**
	 * Counters: five bands up to 800 at indexes 31 to 33, with the top prices at 34 and 35.
	 */
	public int findCountersprice(int index) {
		int price = 0;
		if (index == 0) {
			price = 0;
			padding = onedigpad;
		} else {
			if (index >= 1 && index <= 3) {
				price = 100;
				padding = twodigpad;
			} else {
				if (index >= 4 && index <= 12) {
					price = 300;
					padding = threedigpad;
				} else {
					if (index >= 13 && index <= 21) {
						price = 400;
						padding = threedigpad;
					} else {
						if (index >= 22 && index <= 30) {
							price = 600;
							padding = threedigpad;
						} else {
							if (index >= 31 && index <= 33) {
								price = 800;
								padding = threedigpad;
							} else {
								if (index == 34) {
									price = 2000;
									padding = fourdigpad;
								} else {
									if (index == 35) {
										price = 10000;
										padding = fivedigpad;
									}
								}
							}
						}
					}
				}
			}
		}
		return price;
	}

	/**
	 * Ball, the Livingroom's button 3 table: indexes 8 and 9 form a two-index 200 band before the
	 * 300 band at 10 to 17.
	 */
	public int findBallprice(int index) {
		int price = 0;
		if (index == 0) {
			price = 0;
			padding = onedigpad;
		} else {
			if (index >= 1 && index <= 7) {
				price = 100;
				padding = twodigpad;
			} else {
				if (index >= 8 && index <= 9) {
					price = 200;
					padding = threedigpad;
				} else {
					if (index >= 10 && index <= 17) {
						price = 300;
						padding = threedigpad;
					} else {
						if (index == 18) {
							price = 2000;
							padding = fourdigpad;
						} else {
							if (index == 19) {
								price = 10000;
								padding = fivedigpad;
							}
						}
					}
				}
			}
		}
		return price;
	}

	/**
	 * Stereo: index 1 alone costs 100, bands of 200, 300 and 700 follow, and 11 and 12 hold the
	 * top prices.
	 */
	public int findStereoprice(int index) {
		int price = 0;
		if (index == 0) {
			price = 0;
			padding = onedigpad;
		} else {
			if (index == 1) {
				price = 100;
				padding = twodigpad;
			} else {
				if (index >= 2 && index <= 3) {
					price = 200;
					padding = threedigpad;
				} else {
					if (index >= 4 && index <= 5) {
						price = 300;
						padding = threedigpad;
					} else {
						if (index >= 6 && index <= 10) {
							price = 700;
							padding = threedigpad;
						} else {
							if (index == 11) {
								price = 2000;
								padding = fourdigpad;
							} else {
								if (index == 12) {
									price = 10000;
									padding = fivedigpad;
								}
							}
						}
					}
				}
			}
		}
		// Indexes that match no tier arrive here with price still 0.
		return price;
	}

}
