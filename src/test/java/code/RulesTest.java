/*
 * Tests the combat rules directly. Rect.intersects counts shared edges as no overlap. An
 * opponent's strike misses a boy in knockback (phase 3) or at step 2 of phase 2, but hits at step
 * 1 and knocks the ball loose. A punch is recovered from, while a lethal kick counts a knockout
 * and respawns the opponent.
 */
package code;

import static code.GameDriver.*;
import static org.junit.Assert.*;

import org.junit.Test;

public class RulesTest {

	private static Rect rect(int x, int y, int width, int height) {
		Rect r = new Rect();
		r.x = x;
		r.y = y;
		r.width = width;
		r.height = height;
		return r;
	}

	@Test
	public void rectsThatOnlyTouchDoNotIntersect() {
		Rect a = rect(0, 0, 10, 10);
		assertFalse(Rect.intersects(a, rect(10, 0, 5, 5)));
		assertFalse(Rect.intersects(a, rect(0, 10, 5, 5)));
		// The span 9..14 overlaps 0..10 by one pixel on each axis.
		assertTrue(Rect.intersects(a, rect(9, 9, 5, 5)));
		assertTrue(Rect.intersects(rect(9, 9, 5, 5), a));
	}

	@Test
	public void opponentStrikesMissAKnockedBackOrJumpingBoy() throws Exception {
		start();
		newGame();
		rolls(3);
		Opponent npc = npcs()[0];
		npc.posX = Player.posX + 20;
		npc.posY = Player.posY;
		npc.facing = 1;
		Player.phase = 3;
		// checkStrike(0) is called on an opponent 20 pixels ahead, on the same row.
		npc.checkStrike(0);
		assertEquals(3, Player.phase);
		assertEquals(1, GameScreen.player.state);
		Player.phase = 2;
		Player.step = 2;
		npc.checkStrike(0);
		assertEquals(2, Player.phase);
		Player.step = 1;
		npc.checkStrike(0);
		assertEquals(3, Player.phase);
		assertEquals(0, GameScreen.player.state);
	}

	@Test
	public void opponentsRecoverFromAPunchButFallToALethalKickAndRespawn() throws Exception {
		start();
		newGame();
		rolls(3);
		Opponent npc = npcs()[1];
		npc.takePunch(1);
		npc.update();
		npc.update();
		npc.update();
		assertEquals(1, npc.state);
		assertEquals(95, npc.health);
		// Health 10 is low enough that the kick is lethal, which puts the opponent in state 8.
		npc.health = 10;
		npc.takeKick(1);
		npc.update();
		assertEquals(8, npc.state);
		// Ten updates finish the fall, then respawn the opponent at x 128 with health 100.
		for (int i = 0; i < 10; i++) {
			npc.update();
		}
		assertEquals(1, GameScreen.knockouts);
		assertEquals(100, npc.health);
		assertEquals(128, npc.posX);
	}
}
