/*
 * Loads a game through the menu's second entry and sets itemB. It then wraps UP to the last entry
 * to exit, and checks the saved record before the host drops the MIDlet.
 */
package code;

import static code.GameDriver.*;
import static org.junit.Assert.*;

import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {

	@Test
	public void exitSavesTheRecordThenEndsTheMidlet() throws Exception {
		start();
		toMenu();
		key(DOWN);
		key(FIRE);
		until(21, 90);
		game.itemB = 7;
		toMenu();
		key(UP);
		key(FIRE);
		assertEquals(14, game.state);
		frames(3);
		RecordStore store = RecordStore.openRecordStore("Game Setting", false);
		// The third byte carries the itemB of 7 set above.
		assertArrayEquals(new byte[] {1, 1, 7, 1}, store.enumerateRecords(null, null, false).nextRecord());
		store.closeRecordStore();
		assertSame(midlet, MIDletBridge.getCurrentMIDlet());
		frames(5);
		assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
	}
}
