/*
 * Checks the start-up path: the splash states and the first key after them, the six-entry wrapping
 * menu and new game, host pause and resume of the game thread, and a key sequence that toggles
 * cheatOn.
 */
package code;

import static code.GameDriver.*;
import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.lcdui.Display;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The splash test sorts first: the splash shows once, at start. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest {

	@BeforeClass
	public static void host() throws Exception {
		start();
	}

	@Test
	public void anyKeyAfterTheSplashScreensOpensTheMenu() {
		// Keeps each state once, as it first appears over 60 frames.
		List<Integer> seen = new ArrayList<Integer>();
		for (int i = 0; i < 60; i++) {
			if (seen.isEmpty() || seen.get(seen.size() - 1) != game.state) {
				seen.add((int) game.state);
			}
			frame();
		}
		List<Integer> all = Arrays.asList(0, 1, 2, 4);
		// start() has already run the thread, so the splash may be partway through. The states
		// seen must therefore be a tail of 0, 1, 2, 4.
		assertEquals(all.subList(all.size() - seen.size(), all.size()), seen);
		game.keyPressed(53);
		frame();
		game.keyReleased(53);
		assertEquals(5, game.state);
	}

	@Test
	public void menuWrapsOverSixEntriesAndNewGameLoadsStageOne() {
		toMenu();
		key(UP);
		assertEquals(5, game.menuIndex);
		key(DOWN);
		assertEquals(0, game.menuIndex);
		for (int i = 0; i < 6; i++) {
			key(DOWN);
		}
		assertEquals(0, game.menuIndex);
		// FIRE on entry 0 opens the story (state 10), which stays until LEFT_SOFT skips it.
		key(FIRE);
		assertEquals(10, game.state);
		frames(5);
		assertEquals(10, game.state);
		key(LEFT_SOFT);
		assertEquals(20, game.state);
		until(21, 90);
		assertEquals(21, game.state);
		assertEquals(1, game.stage);
		assertEquals(2, GameScreen.npcCount);
		assertEquals(1, game.itemA);
		assertEquals(1, game.itemB);
		assertEquals(1, game.itemC);
		assertEquals(600, game.timeLeft);
		assertEquals(1, GameScreen.player.state);
	}

	@Test
	public void hostPauseStopsTheThreadAndStartResumesTheSameScreen() throws Exception {
		// startApp runs the game thread on its own; frameTick is used to tell whether that thread
		// is running.
		midlet.startApp();
		Thread.sleep(500);
		midlet.pauseApp();
		Thread.sleep(300);
		int paused = game.frameTick;
		Thread.sleep(400);
		assertEquals(paused, game.frameTick);
		midlet.startApp();
		Thread.sleep(500);
		assertSame(game, Display.getDisplay(midlet).getCurrent());
		assertTrue(game.frameTick > paused);
		// Stops the thread again, as start() does, so later tests drive frames alone.
		midlet.pauseApp();
		Thread.sleep(300);
	}

	@Test
	public void studioKeyCodeTogglesTheStudioInfo() {
		toMenu();
		// Entering these eight codes turns cheatOn on, and entering them again turns it off.
		int[] codes = {42, -2, 57, -3, 52, -1, 50, 35};
		for (int code : codes) {
			key(code);
		}
		assertTrue(game.cheatOn);
		key(42);
		key(53);
		for (int code : codes) {
			key(code);
		}
		assertFalse(game.cheatOn);
	}
}
