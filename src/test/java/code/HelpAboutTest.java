/*
 * Opens the menu's help and about panels and checks that their page counters wrap both ways. FIRE,
 * key 53 and the left soft key turn pages, and the right soft key returns to the menu, also after
 * a timed-out stage.
 */
package code;

import static code.GameDriver.*;
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

public class HelpAboutTest {
	private HelpScreen panel;

	@Before
	public void menu() throws Exception {
		start();
		toMenu();
	}

	/**
	 * entry is a count of DOWN presses from menu entry 0. The panel is read from GameScreen's
	 * private helpPanel field.
	 */
	private void open(int entry) throws Exception {
		for (int i = 0; i < entry; i++) {
			key(DOWN);
		}
		key(FIRE);
		panel = (HelpScreen) field("helpPanel");
	}

	@Test
	public void helpTurnsEightWrappingPagesAndGoesBackToTheMenu() throws Exception {
		open(2);
		assertEquals(12, game.state);
		assertEquals(0, panel.helpPage);
		key(UP);
		assertEquals(7, panel.helpPage);
		key(DOWN);
		assertEquals(0, panel.helpPage);
		key(FIRE);
		// FIRE, key 53 and LEFT_SOFT each turn one page, taking page 0 to page 3.
		key(53);
		key(LEFT_SOFT);
		assertEquals(3, panel.helpPage);
		key(RIGHT_SOFT);
		assertEquals(5, game.state);
	}

	@Test
	public void aboutTurnsTwoWrappingPagesAndGoesBackToTheMenu() throws Exception {
		open(3);
		assertEquals(13, game.state);
		key(UP);
		assertEquals(1, panel.infoPage);
		key(DOWN);
		assertEquals(0, panel.infoPage);
		key(FIRE);
		assertEquals(1, panel.infoPage);
		key(RIGHT_SOFT);
		assertEquals(5, game.state);
	}

	@Test
	public void helpOpenedFromTheMenuAfterATimedOutStageGoesBackToTheMenu() throws Exception {
		newGame();
		rolls(3);
		timeOut();
		// Declines the time offer, then confirms at the warning that follows, which leads into the
		// closing sequence ending in state 23.
		key(RIGHT_SOFT);
		key(LEFT_SOFT);
		frames(80);
		assertEquals(23, game.state);
		key(RIGHT_SOFT);
		until(5, 60);
		open(2);
		key(RIGHT_SOFT);
		assertEquals(5, game.state);
	}
}
