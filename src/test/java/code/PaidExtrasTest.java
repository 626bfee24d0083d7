/*
 * Covers the paid offers for items, extra time and the next stage. The SMS connection prints each
 * message and then always throws, so every unpaid attempt ends in a failure state (30, 31 or 33)
 * with smsResult 2. From there the right soft key backs out. The paid path is forced through
 * buyPaid, which sets smsResult to 0.
 */
package code;

import static code.GameDriver.*;
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class PaidExtrasTest {
	private final PrintStream out = System.out;

	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

	@Before
	public void play() throws Exception {
		start();
		newGame();
		rolls(3);
		System.setOut(new PrintStream(printed, true, "UTF-8"));
	}

	@After
	public void restore() {
		System.setOut(out);
	}

	/**
	 * Empties itemA, then throws the ball with FIRE and two frames, so that key 49 asks for a
	 * missing item and opens the buy offer, subMode 3.
	 */
	private void itemsOffer() {
		game.itemA = 0;
		key(FIRE);
		frames(2);
		key(49);
		assertEquals(3, game.subMode);
	}

	@Test
	public void itemsAreRefusedUnpaidAndTheRightSoftKeyReturnsToPlay() throws Exception {
		itemsOffer();
		key(LEFT_SOFT);
		assertEquals(30, game.state);
		assertEquals(2, GameScreen.smsResult);
		// The printed line shows that the item offer reached the SMS connection.
		assertTrue(printed.toString("UTF-8").contains("sms sms://6655328 YXNOFILEPM11"));
		key(RIGHT_SOFT);
		assertEquals(21, game.state);
		assertEquals(0, game.subMode);
		assertEquals(0, game.itemA);
		assertEquals(1, game.itemB);
	}

	@Test
	public void timeIsRefusedUnpaidAndTheRightSoftKeyGoesOnToTheSummary() throws Exception {
		timeOut();
		key(LEFT_SOFT);
		assertEquals(31, game.state);
		assertEquals(2, GameScreen.smsResult);
		assertTrue(printed.toString("UTF-8").contains("sms sms://6655328 YXNOFILEPM12"));
		key(RIGHT_SOFT);
		assertEquals(22, game.state);
	}

	@Test
	public void nextStageIsRefusedUnpaidAndTheRightSoftKeyReturnsToThePassScreen() throws Exception {
		win();
		// The first LEFT_SOFT on the pass screen opens the next-stage offer (state 32), and the
		// second one tries to pay.
		key(LEFT_SOFT);
		key(LEFT_SOFT);
		assertEquals(33, game.state);
		assertEquals(2, GameScreen.smsResult);
		assertTrue(printed.toString("UTF-8").contains("sms sms://66550 YXNOFILEPM10"));
		key(RIGHT_SOFT);
		assertEquals(24, game.state);
	}

	@Test
	public void paidItemsAreFiveEachAndPaidTimeIsSixHundredBehindThePauseMenu() {
		itemsOffer();
		buyPaid();
		assertEquals(21, game.state);
		assertEquals(1, game.subMode);
		assertEquals(5, game.itemA);
		assertEquals(5, game.itemB);
		assertEquals(5, game.itemC);
		// FIRE closes the pause menu the paid purchase returned to, so the clock can run again
		// before timeOut.
		key(FIRE);
		timeOut();
		buyPaid();
		assertEquals(21, game.state);
		assertEquals(1, game.subMode);
		assertEquals(600, game.timeLeft);
	}
}
