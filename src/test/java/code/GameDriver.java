package code;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.util.Random;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs GameMIDlet in MicroEmulator's Headless host, once per JVM; once its thread has painted, stops
 * it with the MIDlet's own pauseApp and drives the game frame by frame as run() does.
 */
final class GameDriver {
	static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5;

	static GameMIDlet midlet;

	static GameScreen game;

	private static Graphics graphics;

	static synchronized GameScreen start() throws Exception {
		if (game == null) {
			new Thread(() -> Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "code.GameMIDlet"})).start();
			while (!(MIDletBridge.getCurrentMIDlet() instanceof GameMIDlet) || ((GameMIDlet) MIDletBridge.getCurrentMIDlet()).gameCanvas == null) {
				Thread.sleep(10);
			}
			midlet = (GameMIDlet) MIDletBridge.getCurrentMIDlet();
			game = midlet.gameCanvas;
			while (game.frameTick == 0) {
				Thread.sleep(10);
			}
			midlet.pauseApp();
			Thread.sleep(300);
			graphics = Image.createImage(128, 128).getGraphics();
		}
		return game;
	}

	/** One turn of GameScreen.run(): update, then paint. */
	static void frame() {
		game.updateState();
		game.paint(graphics);
	}

	static void frames(int n) {
		for (int i = 0; i < n; i++) {
			frame();
		}
	}

	/** Runs frames until the state is reached, at most limit of them. */
	static void until(int state, int limit) {
		for (int i = 0; i < limit && game.state != state; i++) {
			frame();
		}
	}

	static void key(int code) {
		game.keyPressed(code);
		frame();
		game.keyReleased(code);
	}

	static void hold(int code, int n) {
		game.keyPressed(code);
		frames(n);
		game.keyReleased(code);
	}

	/** Back to the main menu the way the pause menu's 返回菜单 goes, through state 6. */
	static void toMenu() {
		if (game.state < 5) {
			key(FIRE);
		}
		game.subMode = 0;
		game.menuIndex = 0;
		game.state = 6;
		game.frameTick = 0;
		until(5, 60);
	}

	/** 开始游戏 from the menu: story, skipped, then stage 1 loads and play starts. */
	static void newGame() {
		toMenu();
		key(FIRE);
		key(LEFT_SOFT);
		until(21, 90);
	}

	/** Plays the stage to a win: its targets met, the clock's next second starts the closing wipe. */
	static void win() {
		GameScreen.score = game.goalTargets[game.stage];
		GameScreen.knockouts = game.knockoutTargets[game.stage];
		until(22, 20);
		assertEquals(22, game.state);
		frames(80);
	}

	/** Runs the stage's clock out: the closing wipe ends on the buy-time offer (subMode 4). */
	static void timeOut() {
		game.timeLeft = 1;
		frames(14);
		assertEquals(4, game.subMode);
	}

	/**
	 * The left soft key on an offer, answered as paid. Only tests answer paid: the billing
	 * stand-in always refuses.
	 */
	static void buyPaid() {
		game.keyPressed(LEFT_SOFT);
		GameScreen.smsResult = 0;
		frame();
		game.keyReleased(LEFT_SOFT);
	}

	/** What the display shows once it is of the given type: MicroEmulator switches screens a moment later. */
	static Displayable shown(Class<?> type) throws InterruptedException {
		for (int i = 0; i < 100 && !type.isInstance(Display.getDisplay(midlet).getCurrent()); i++) {
			Thread.sleep(20);
		}
		return Display.getDisplay(midlet).getCurrent();
	}

	/** Opponents whose every roll is the given value: 3 keeps them idle, 0 makes them chase and attack. */
	static void rolls(final int value) {
		GameScreen.random = new Random() {
			public int nextInt() {
				return value;
			}
		};
	}

	/** A private field of the game screen, such as its opponents or its help panel. */
	static Object field(String name) throws Exception {
		Field f = GameScreen.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(game);
	}

	static Opponent[] npcs() throws Exception {
		return (Opponent[]) field("npcs");
	}
}
