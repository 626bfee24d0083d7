package code;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * This is the MIDlet for this application.
 */
 
public class GameMIDlet extends MIDlet {
	
	/** the game renderer */
	public GameScreen gameCanvas;
	
	/** a form for the user to recommend the game to a friend */
	public static FriendForm friendForm;
	
	Displayable current;	
	
	/**
	 * Empty Ctor
	 */
	
	public GameMIDlet() {}
	
	/**
	 *  MIDlet start state.
	 */
	
	public final void startApp() throws MIDletStateChangeException {
		// A non-null current screen means startApp is resuming after pauseApp, so that screen is
		// shown again instead of a new canvas being built.
		current = Display.getDisplay(this).getCurrent();
		
		if (current == null) 
		{
			gameCanvas = new GameScreen(this);
			
			Display.getDisplay(this).setCurrent(gameCanvas);
			
			gameCanvas.startThread();
		} else {
			
			Display.getDisplay(this).setCurrent(current);
			
			gameCanvas.startThread();
		}	
	}
	
	/**
	 * MIDlet pause state.  
	 */ 
	
	public final void pauseApp() {
	  	// pauseApp can run before startApp has created the canvas, hence the null check.
	  	if(gameCanvas != null) {
	    	gameCanvas.stopThread();
	    	// Blocks until pending repaints finish, so the last frame is drawn before the pause.
	    	gameCanvas.serviceRepaints();
	    }
	}
		
	/** 
	 * MIDlet destroy state. Device want to kick the game out.
	 */ 
	
	public final void destroyApp(boolean unconditional) throws MIDletStateChangeException {
		gameCanvas = null;
	}
	
	/**
	 * User want to quit the game. Call this
	 * method to release all the resource.
	 */
	
	public final void quit(){ 
		notifyDestroyed();
	}
	
	/**
	 * 推荐好友表单
	 */
	
	public final void showFriendForm() {
		
		// The form is static and built once, so typed text is kept between visits.
		if(friendForm == null) {
			friendForm = new FriendForm(this);
		}
		
		Display.getDisplay(this).setCurrent(friendForm);
	}
	
	/**
	 * switch back to the game canvas and set its state according to the mode
	 */
	
	public final void setMode(byte mode) {
		
		// Without a canvas there is nothing to return to, so the mode is ignored.
		if(gameCanvas == null) {
			return;
		}
		
		Display.getDisplay(this).setCurrent(gameCanvas);
		
		// Modes other than 0 and 1 only switch the screen and leave the state unchanged.
		switch(mode) {
			
			case 0:
				gameCanvas.state = 34;
			break;
			
			case 1:
				gameCanvas.state = 5;
			break;
		}
	}
}
