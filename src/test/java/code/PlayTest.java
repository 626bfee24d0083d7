/*
 * Plays stage 1 frame by frame with opponents held idle by rolls(3). It checks walking and court
 * scrolling, punch combos, opponent attacks, the three item keys, throwing and scoring the ball,
 * and the clock. Each test starts from a fresh new game with the boy carrying the ball.
 */
package code;

import static code.GameDriver.*;
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

public class PlayTest {

	@Before
	public void play() throws Exception {
		start();
		newGame();
		rolls(3);
	}

	/** FIRE while carrying throws the ball; the boy is empty-handed two frames later. */
	private void throwBall() {
		key(FIRE);
		frames(2);
		assertEquals(0, GameScreen.player.state);
	}

	@Test
	public void arrowsMoveTheBoyAndTheCourtScrollsWithTheOpponents() throws Exception {
		// The boy moves 4 pixels per held frame until x 64. After that the court scrolls instead,
		// and the opponents shift left by the same 40.
		hold(RIGHT, 10);
		assertEquals(40, Player.posX);
		assertEquals(0, GameScreen.scrollX);
		hold(RIGHT, 10);
		assertEquals(64, Player.posX);
		int scroll = GameScreen.scrollX;
		int npcX = npcs()[0].posX;
		hold(RIGHT, 10);
		assertEquals(64, Player.posX);
		assertEquals(scroll + 40, GameScreen.scrollX);
		assertEquals(npcX - 40, npcs()[0].posX);
		// The scroll stops at 107, and the rest of the movement goes to the boy, who reaches x
		// 100.
		hold(RIGHT, 30);
		assertEquals(107, GameScreen.scrollX);
		assertEquals(100, Player.posX);
		hold(DOWN, 3);
		assertEquals(72, Player.posY);
		throwBall();
		hold(LEFT, 2);
		assertEquals(88, Player.posX);
		assertEquals(0, Player.phase);
	}

	@Test
	public void comboHitsDefeatAnOpponentWhoRespawnsAndCounts() throws Exception {
		throwBall();
		Opponent npc = npcs()[0];
		// Whenever the opponent stands (state 1), it is moved 10 pixels ahead on the boy's row so
		// the strike lands. This repeats for up to 100 strikes or until the first knockout.
		for (int i = 0; i < 100 && GameScreen.knockouts == 0; i++) {
			if (npc.state == 1) {
				npc.posX = Player.posX + 10;
				npc.posY = Player.posY;
			}
			key(FIRE);
			assertEquals(2, Player.phase);
			frames(4);
		}
		assertEquals(1, GameScreen.knockouts);
		// The defeated opponent is back at full health 100 and standing.
		assertEquals(100, npc.health);
		assertEquals(1, npc.state);
	}

	@Test
	public void opponentsChaseAndAttackKnockingTheBoyBackAndTheBallLoose() {
		hold(RIGHT, 10);
		// Rolls of 0 make the opponents chase and attack, and the loop waits for the knockback
		// phase 3.
		rolls(0);
		for (int i = 0; i < 100 && Player.phase != 3; i++) {
			frame();
		}
		assertEquals(3, Player.phase);
		frame();
		assertEquals(33, Player.posX);
		assertEquals(0, GameScreen.player.state);
		assertEquals(4, Player.effect[0]);
		frames(4);
		assertEquals(2, Player.effect[0]);
	}

	@Test
	public void keysOneThreeSevenSpendAnItemEachThenOfferToBuy() {
		throwBall();
		// Keys 49, 51 and 55 each spend one of itemA, itemB and itemC, setting variant 1, 2 and 3.
		key(49);
		assertEquals(0, game.itemA);
		assertEquals(8, Player.phase);
		assertEquals(1, Player.variant);
		frames(14);
		assertEquals(0, Player.phase);
		key(51);
		assertEquals(0, game.itemB);
		assertEquals(2, Player.variant);
		// Variant 2 ends on FIRE; the other two end after a run of frames.
		key(FIRE);
		assertEquals(0, Player.phase);
		key(55);
		assertEquals(0, game.itemC);
		assertEquals(3, Player.variant);
		frames(17);
		assertEquals(0, Player.phase);
		key(49);
		assertEquals(3, game.subMode);
	}

	@Test
	public void thrownBallKnocksAnOpponentRestsIsPickedUpAndScoresFromTheZone() throws Exception {
		Opponent npc = npcs()[0];
		// Puts the opponent at x 40 on the boy's row, in the path of the thrown ball, which drops
		// it to state 5 with 10 health lost.
		npc.posX = 40;
		npc.posY = Player.posY;
		throwBall();
		frames(2);
		assertEquals(5, npc.state);
		assertEquals(90, npc.health);
		// Waits for effect[0] to reach 2, the resting ball, before walking right to pick it up.
		for (int i = 0; i < 30 && Player.effect[0] != 2; i++) {
			frame();
		}
		assertEquals(2, Player.effect[0]);
		game.keyPressed(RIGHT);
		for (int i = 0; i < 40 && GameScreen.player.state == 0; i++) {
			frame();
		}
		assertEquals(1, GameScreen.player.state);
		for (int i = 0; i < 60 && GameScreen.scrollX != 107; i++) {
			frame();
		}
		game.keyReleased(RIGHT);
		assertEquals(107, GameScreen.scrollX);
		// At scroll 107, key 48 shoots (phase 5), and 11 frames later the point is scored and the
		// ball has left the boy's hands.
		key(48);
		assertEquals(5, Player.phase);
		frames(11);
		assertEquals(1, GameScreen.score);
		assertEquals(0, GameScreen.player.state);
	}

	@Test
	public void clockDropsEveryEightTicksAndStopsInThePauseMenu() {
		// The clock drops one second every 8 frames, while walkTick advances once per frame.
		// Neither advances in the pause menu.
		frames(8);
		assertEquals(599, game.timeLeft);
		int audience = game.walkTick;
		frames(8);
		assertEquals(598, game.timeLeft);
		assertEquals(audience + 8, game.walkTick);
		key(LEFT_SOFT);
		frames(16);
		assertEquals(598, game.timeLeft);
	}

	@Test
	public void softKeysOpenThePauseMenuAndTheTaskViewAndHidingPauses() {
		key(LEFT_SOFT);
		assertEquals(1, game.subMode);
		key(DOWN);
		key(FIRE);
		assertEquals(12, game.state);
		key(RIGHT_SOFT);
		assertEquals(21, game.state);
		assertEquals(1, game.subMode);
		key(FIRE);
		assertEquals(0, game.subMode);
		key(RIGHT_SOFT);
		assertEquals(2, game.subMode);
		key(RIGHT_SOFT);
		assertEquals(0, game.subMode);
		// Losing the display opens the pause menu, subMode 1.
		game.hideNotify();
		assertEquals(1, game.subMode);
		key(UP);
		key(LEFT_SOFT);
		assertEquals(6, game.state);
		until(5, 60);
		assertEquals(5, game.state);
	}
}
