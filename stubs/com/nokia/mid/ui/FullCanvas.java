package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

/**
 * Stand-in for Nokia UI's FullCanvas, which no registry serves: a Canvas shown full screen, with
 * the soft-key codes that MicroEmulator's default device sends for its left and right soft keys.
 */
public abstract class FullCanvas extends Canvas {

	public static final int KEY_SOFTKEY1 = -6;

	public static final int KEY_SOFTKEY2 = -7;

	protected FullCanvas() {
		setFullScreenMode(true);
	}
}
