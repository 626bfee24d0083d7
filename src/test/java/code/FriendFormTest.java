/*
 * Drives the form behind the menu's fifth entry against a local HTTP server, which is started once
 * for the whole class. Each test fills the nickname and phone fields and fires the OK command. A
 * failed check shows an alert, while a valid entry switches back to the game in state 34. The
 * outcome arrives later in GameScreen.smsResult, which is polled away from the value 100. Standard
 * output is captured for each test so the line printed by the server can be checked.
 */
package code;

import static code.GameDriver.*;
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import gateway.GameServer;

public class FriendFormTest {
	/**
	 * Static because the server is started once in server() and stays up for every test.
	 */
	private static int port;

	private final PrintStream out = System.out;

	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

	private FriendForm form;

	@BeforeClass
	public static void server() throws Exception {
		start();
		port = freePort();
		GameServer.main(new String[] {String.valueOf(port)});
	}

	/**
	 * Binds port 0 so the system picks an unused port, then closes it so that port is free to
	 * listen on, or to be left empty.
	 */
	private static int freePort() throws Exception {
		ServerSocket socket = new ServerSocket(0);
		int free = socket.getLocalPort();
		socket.close();
		return free;
	}

	@Before
	public void openForm() throws Exception {
		System.setProperty("server.url", "http://127.0.0.1:" + port + "/kjava.jsp");
		// Autoflush is on, so the server's println shows up in printed as soon as it is written.
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		// Serves as the "no result yet" mark that awaitResult and the validation test look for.
		GameScreen.smsResult = 100;
		toMenu();
		// Four DOWN presses from entry 0 land on the fifth menu entry.
		for (int i = 0; i < 4; i++) {
			key(DOWN);
		}
		key(FIRE);
		form = GameMIDlet.friendForm;
		assertSame(form, shown(FriendForm.class));
	}

	@After
	public void restore() {
		System.setOut(out);
	}

	private void send(String nickname, String phone) {
		form.nicknameField.setString(nickname);
		form.phoneField.setString(phone);
		form.commandAction(new Command("发送", Command.OK, 1), form);
	}

	/**
	 * Waits at most 100 × 50 ms, five seconds, for smsResult to leave 100.
	 */
	private void awaitResult() throws Exception {
		for (int i = 0; i < 100 && GameScreen.smsResult == 100; i++) {
			Thread.sleep(50);
		}
	}

	/**
	 * Puts the form back on the display after reading the title, so the next send() acts on a
	 * showing form.
	 */
	private String alertTitle() throws Exception {
		String title = ((Alert) shown(Alert.class)).getTitle();
		Display.getDisplay(midlet).setCurrent(form);
		shown(FriendForm.class);
		return title;
	}

	@Test
	public void emptyNicknameOrShortPhoneAlertsAndSendsNothing() throws Exception {
		send(" ", "13800000000");
		assertEquals("昵称为空", alertTitle());
		send("Tom", "1380000000");
		assertEquals("电话号码长度不够", alertTitle());
		// Leaves time for any request thread to report; smsResult still at 100 shows nothing was
		// sent.
		Thread.sleep(300);
		assertEquals(100, GameScreen.smsResult);
		assertEquals(5, game.state);
	}

	@Test
	public void validRecommendationReachesTheServerAndReturnsToTheMenu() throws Exception {
		send("Tom", "13800000000");
		assertSame(game, shown(GameScreen.class));
		assertEquals(34, game.state);
		awaitResult();
		assertEquals(0, GameScreen.smsResult);
		assertTrue(printed.toString("UTF-8").contains("games.example/ commend Tom 13800000000 NOFILE"));
		// One frame after a result of 0, state 34 goes on to the menu, state 5.
		frame();
		assertEquals(5, game.state);
	}

	@Test
	public void withNoServerTheFailureShowsAndTheRightSoftKeyReturnsToTheMenu() throws Exception {
		// A fresh free port with nothing listening, so the request fails and smsResult becomes 2.
		System.setProperty("server.url", "http://127.0.0.1:" + freePort() + "/kjava.jsp");
		send("Tom", "13800000000");
		awaitResult();
		assertEquals(2, GameScreen.smsResult);
		frame();
		assertEquals(34, game.state);
		key(RIGHT_SOFT);
		assertEquals(5, game.state);
	}

	@Test
	public void backCommandReturnsToTheMenu() throws Exception {
		game.state = 34;
		form.commandAction(new Command("返回", Command.BACK, 1), form);
		assertSame(game, shown(GameScreen.class));
		assertEquals(5, game.state);
	}
}
