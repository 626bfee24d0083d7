/*
 * Follows a stage through a win, a time-out, the final clear and loading a save. It checks the
 * four-byte "Game Setting" record, which holds the stage and then itemA, itemB and itemC.
 */
package code;

import static code.GameDriver.*;
import static org.junit.Assert.*;

import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;

public class StageTest {

	@Before
	public void host() throws Exception {
		start();
	}

	/**
	 * Requires exactly one record in the store.
	 */
	private static byte[] record() throws Exception {
		RecordStore store = RecordStore.openRecordStore("Game Setting", false);
		assertEquals(1, store.getNumRecords());
		byte[] data = store.enumerateRecords(null, null, false).nextRecord();
		store.closeRecordStore();
		return data;
	}

	@Test
	public void wonStageShowsTheSummarySavesAndOffersTheNextStage() throws Exception {
		newGame();
		rolls(3);
		game.itemB = 4;
		win();
		assertEquals(24, game.state);
		assertEquals(1, game.lastStage);
		assertEquals(2, game.stage);
		assertEquals(3, GameScreen.npcCount);
		// The saved record keeps stage 1 with the item counts, including itemB's 4.
		assertArrayEquals(new byte[] {1, 1, 4, 1}, record());
		key(LEFT_SOFT);
		assertEquals(32, game.state);
		key(RIGHT_SOFT);
		assertEquals(24, game.state);
		// Backing out of the pass screen drops stage to 1 on the way to the menu.
		key(RIGHT_SOFT);
		assertEquals(1, game.stage);
		until(5, 60);
		assertEquals(5, game.state);
	}

	@Test
	public void clearingStageThreeShowsTheEndScreen() {
		newGame();
		// Each round wins, then pays for the next stage (state 26 loads it). npcCount grows by one
		// with each stage.
		for (int stage = 2; stage <= 3; stage++) {
			rolls(3);
			win();
			key(LEFT_SOFT);
			buyPaid();
			assertEquals(26, game.state);
			until(21, 90);
			assertEquals(stage, game.stage);
			assertEquals(stage + 1, GameScreen.npcCount);
		}
		rolls(3);
		win();
		assertEquals(25, game.state);
		key(RIGHT_SOFT);
		until(5, 60);
		assertEquals(5, game.state);
		assertEquals(3, game.stage);
	}

	@Test
	public void timeOutWarnsThenShowsTheSummaryAndReplayResetsTheStage() {
		newGame();
		rolls(3);
		// A score of 3 is set so the replay below can show it reset to 0.
		GameScreen.score = 3;
		timeOut();
		assertEquals(0, game.timeLeft);
		// The right soft key moves between the offer (subMode 4) and its warning (5). LEFT_SOFT at
		// the warning goes on to the summary and clears all items.
		key(RIGHT_SOFT);
		assertEquals(5, game.subMode);
		key(RIGHT_SOFT);
		assertEquals(4, game.subMode);
		key(RIGHT_SOFT);
		key(LEFT_SOFT);
		assertEquals(22, game.state);
		assertEquals(0, game.itemA + game.itemB + game.itemC);
		frames(80);
		assertEquals(23, game.state);
		// LEFT_SOFT on the summary replays: stage 1, score 0 and a full 600 on the clock.
		key(LEFT_SOFT);
		assertEquals(26, game.state);
		until(21, 90);
		assertEquals(600, game.timeLeft);
		assertEquals(0, GameScreen.score);
		assertEquals(1, game.stage);
	}

	@Test
	public void loadGameWritesTheDefaultRecordThenLoadsTheSavedStage() throws Exception {
		// The delete is allowed to fail when the store does not exist. Loading with no store
		// writes the record {1,0,0,0}.
		try {
			RecordStore.deleteRecordStore("Game Setting");
		} catch (Exception none) {
		}
		toMenu();
		key(DOWN);
		key(FIRE);
		assertEquals(20, game.state);
		assertArrayEquals(new byte[] {1, 0, 0, 0}, record());
		until(21, 90);
		assertEquals(1, game.stage);
		RecordStore store = RecordStore.openRecordStore("Game Setting", false);
		// Record 1 is overwritten with stage 2 and items 3, 4 and 5, which the next load must
		// restore.
		store.setRecord(1, new byte[] {2, 3, 4, 5}, 0, 4);
		store.closeRecordStore();
		toMenu();
		key(DOWN);
		key(FIRE);
		until(21, 90);
		assertEquals(2, game.stage);
		assertEquals(3, GameScreen.npcCount);
		assertEquals(3, game.itemA);
		assertEquals(4, game.itemB);
		assertEquals(5, game.itemC);
	}
}
