/*
 * Runs the player character of a side-scrolling ball game: key events become held-key flags and
 * action states, update advances a per-tick state machine, and paint draws the matching sprite
 * strip. The static fields phase and state pick the branch in update, paint and the key handlers.
 * Besides attach, phase becomes 1 only when checkTrigger finds the hero's feet over the resting
 * ball; throwing, knockback and the end of a zone shot set it back to 0. The ball lives in the
 * static effect array: updateEffect, called first in every update, moves it through numbered
 * modes, and paintEffect draws it by mode. moveSideways keeps the hero near mid-screen by
 * scrolling GameScreen.scrollX and shifting NPCs and the ball, and attach must run first because
 * every other method reads the game and audio references it sets.
 */
package code;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Position, facing, state, the item and attack fields and the ball array are static, so every Hero
 * instance shares one copy of them; frame, phase, the lock and the held-key flags are kept per
 * instance.
 */
public final class Hero
{
    /**
     * Set by attach; supplies every sprite image, the item counters, the music player, timeLeft
     * and shiftNpcs, so any method called before attach dereferences null.
     */
    private GameScreen game;
    public AudioPlayer audio;
    /**
     * The three rectangles are scratch space: checkTrigger and updateZone overwrite every field
     * before testing, so no value carries over from one call to the next.
     */
    private Rect2 bodyBox = new Rect2();
    private Rect2 targetBox = new Rect2();
    private Rect2 zoneBox = new Rect2();
    
    /**
     * Screen coordinates of the top-left corner of the hero's sprite frame, which is 38 px tall in
     * most sheets; the feet are taken as posY+30 by the collision boxes.
     */
    static int posX, posY;
    /**
     * Animation counter. update increments it before any state reads it, and each state either
     * wraps it or ends the action at its own limit.
     */
    int frame = 0;
    /**
     * 0 means facing right and 1 facing left; it picks between the paired 0/1 images and the sign
     * of every sideways step.
     */
    static int facing = 0;
    /**
     * 0 means empty-handed (boy sheets) and 1 means holding the ball (ballboy sheets, throw and
     * zone shot).
     */
    public int phase = 0;
    /**
     * update overwrites it every tick: 6 in phase 0, 4 in phase 1. The initial 4 matters only
     * until the first update.
     */
    int speed = 4;
    /**
     * While nonzero, the first switch in keyPressed ignores every key and keyReleased leaves state
     * alone; the update branch that ends an action sets it back to 0.
     */
    byte locked = 0;
    
    boolean upHeld = false;
    boolean downHeld = false;
    boolean leftHeld = false;
    boolean rightHeld = false;
    
    /**
     * 0 standing, 1 walking, 2 attack combo or throw, 3 short knockback, 4 long knockback, 5 zone
     * shot, 8 item in use.
     */
    static int state;
    /**
     * Chooses the item animation in state 8: 1 from key 1, 2 from key 3, 3 from key 7.
     */
    static int itemKind = 0;
    /**
     * Which of the three combo steps the next FIRE starts. Each completed step advances it, and
     * any direction press resets it to 0.
     */
    static int stepIndex = 0;
    /**
     * One below the first frame of each combo step, because update increments frame before
     * checking it: -1, 3 and 7 become 0, 4 and 8.
     */
    int[] jumpSteps = {-1, 3, 7};
    /**
     * Sideways push per combo tick: 2 px on steps 0 and 2, 3 px on step 1.
     */
    int stepSize = 2;
    /**
     * Per-frame steps of the zoneType 2 shot, each a third of the distance to (110, 101), computed
     * once when the 0 key is pressed.
     */
    int targetDx = 0;
    int targetDy = 0;
    /**
     * Per-tick ball steps for ball modes 5 and 6, a quarter of the distance to the chosen target.
     */
    int moveX = 0;
    int moveY = 0;
    /**
     * Refreshed by updateZone on every tick. The 0 key reads both, and state 5 keeps reading
     * zoneType after updateZone stops changing it.
     */
    boolean inZone = false;
    int zoneType = 0;
    
    /**
     * spriteRow maps combo frames 0..11 to rows of the 42-px attack sheet, and spriteYOffset lifts
     * the sprite for frames 8..11 (-14, -24, -24, -14) during the jump of the last step.
     */
    int[] spriteRow = {0, 1, 2, 3, 4, 5, 4, 6, 7, 7, 8, 8};
    int[] spriteYOffset = {-4, -4, -4, -4, -4, -4, -4, -4, -14, -24, -24, -14};
    /**
     * Hurt-sheet row for long-knockback frames 0..16: row 0 on frame 0, row 1 on frames 1..2, row
     * 2 after that.
     */
    int[] rowOffsets = {0, 1, 1, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2};
    
    /**
     * Written by update for items, knockbacks and combo ends, and by paint for the combo frames,
     * so during a combo it follows the last frame drawn.
     */
    static boolean attacking = false;
    /**
     * Indexed by frame 0..10 while paint draws the zoneType 1 shot: body and shadow x, body y, and
     * the offset into boyBowlImage, where 0, 34, 68, 102 and 136 select rows 0..4 of its 34-px
     * strip.
     */
    int[] markerX = {96, 104, 109, 110, 119, 120, 123, 123, 123, 123, 123};
    int[] markerY = {91, 66, 48, 31, 47, 73, 99, 100, 99, 100, 99};
    int[] markerOffset = {0, 34, 68, 102, 0, 0, 136, 136, 136, 136, 136};
    /**
     * Set only while an item attacks: 1 in the item 1 dash, 2 through the item 2 spin, 5 and then
     * 3 in the two halves of item 3. Nothing here clears it.
     */
    static int attackKind = 0;
    
    /**
     * Set only by the combo's painting: 1 on attack-sheet row 8, 0 on the other hitting rows.
     */
    static int variant = 0;
    /**
     * Counts paints of the zone hint and drives its blink. Each scoring path resets it to 0.
     */
    int tick = 0;
    /**
     * Vertical lift in px applied by paintPowerUp on item 3 frames 11..16.
     */
    int bladeOffset = 0;
    
    /**
     * Ball record: [0] mode, [1] screen x, [2] drawn y, [3] signed horizontal speed, [4] ground
     * line used for the shadow and the pickup box. Mode 3 draws and moves nothing.
     */
    public static int[] effect = new int[5];
    /**
     * When set, the next updateEffect ends a flight at once, as if it had reached a screen edge,
     * and clears the flag.
     */
    static boolean stopRequested = false;
    /**
     * Tick counter of the current ball mode; every mode change that depends on it sets it back to
     * 0.
     */
    int subFrame = 0;
    /**
     * y change per bounce tick, indexed by subFrame after its increment: +20, -8 and +8 on ticks
     * 1..3, then none.
     */
    int[] verticalSteps = {0, 20, -8, 8, 0, 0, 0, 0};
    /**
     * Maps subFrame to the ball image's spin row (9 px each), repeating every four ticks.
     */
    int[] spinFrames = {0, 1, 2, 3, 0, 1, 2, 3};
    
    /**
     * gameAction is the MIDP game action (1 up, 6 down, 2 left, 5 right, 8 fire). keyCode is only
     * checked when the action is none of these. Direction keys just set the held flag and state 1;
     * the position changes in update.
     */
    public final void keyPressed(final int keyCode, final int gameAction) {
        // Only this first switch is gated by the lock; the item 2 block below still runs while
        // locked.
        if (this.locked == 0) {
            switch (gameAction) {
                // Every direction press also resets stepIndex, so walking between FIRE presses
                // restarts the combo at its first step.
                case Canvas.UP: {
                    this.upHeld = true;
                    state = 1;
                    stepIndex = 0;
                    break;
                }
                case Canvas.DOWN: {
                    this.downHeld = true;
                    state = 1;
                    stepIndex = 0;
                    break;
                }
                case Canvas.LEFT: {
                    this.leftHeld = true;
                    state = 1;
                    stepIndex = 0;
                    break;
                }
                case Canvas.RIGHT: {
                    this.rightHeld = true;
                    state = 1;
                    stepIndex = 0;
                    break;
                }
                case Canvas.FIRE: {
                    // FIRE locks input and enters state 2 in both phases. With empty hands it
                    // starts the combo step in stepIndex: for stepIndex 1, frame becomes 3, and
                    // the next update makes it 4, the first frame of that step.
                    this.locked = 1;
                    if (this.phase == 0) {
                        this.frame = this.jumpSteps[stepIndex];
                    } else {
                        // Shooting ball
                        launchEffect(facing);
                        // launchEffect sets only the ball's position and speed. The flight starts
                        // when update reaches frame 1 of the throw and sets effect[0] to 0.
                        this.frame = 0;
                    }
                    state = 2;
                    break;
                }
                default: {
                    switch (keyCode) {
                        case Canvas.KEY_NUM1: { // item 1
                            // The three item keys share one rule. They act only with empty hands
                            // and no item already running. One unit of the matching GameScreen
                            // counter is spent, input is locked, and state 8 starts. If the
                            // counter is below 1, they set game.subState to 3 and stop game.music
                            // when its getState() returns 4.
                            if (this.phase != 0 || state == 8) break;
                            if (game.ballCount >= 1)
                            {
                                game.ballCount--;
                                state = 8;
                                frame = 0;
                                itemKind = 1;
                                locked = 1;
                            }
                            else
                            {
                                // Without items, only GameScreen fields and the music change. The
                                // hero's state, frame and lock stay as they were.
                                game.subState = 3;
                                if (game.music.getState() == 4)
                                	game.music.stop();
                            }
                            break;
                        }
                        case Canvas.KEY_NUM3: { // item 2
                            if (this.phase != 0 || state == 8) break;
                            // Same rule as key 1, spending game.kickCount for itemKind 2. Its
                            // update branch runs until frame 40 unless FIRE ends it sooner.
                            if (game.kickCount >= 1)
                            {
                                game.kickCount--;
                                state = 8;
                                frame = 0;
                                itemKind = 2;
                                locked = 1;
                            }
                            else
                            {
                                game.subState = 3;
                                if (game.music.getState() == 4)
                                	game.music.stop();
                            }
                            break;
                        }
                        case Canvas.KEY_NUM7: { // item 3
                            if (this.phase != 0 || state == 8) break;
                            // Same rule again with game.shootCount for itemKind 3, which update
                            // ends at frame 17.
                            if (game.shootCount >= 1)
                            {
                                game.shootCount--;
                                state = 8;
                                frame = 0;
                                itemKind = 3;
                                locked = 1;
                            }
                            else
                            {
                                game.subState = 3;
                                if (game.music.getState() == 4)
                                	game.music.stop();
                            }
                            break;
                        }
                        case Canvas.KEY_NUM9: { // sound on/off
                             // The toggle follows the audio player's own state, not game.soundOn.
                             // State 4 stops it and clears the flag, and state 3 calls play(-1)
                             // and sets it. Any other state changes neither.
                             if (this.audio.getState() == 4) {
                                 this.audio.stop();
                                 game.soundOn = false;
                             }
                             else if (this.audio.getState() == 3) {
                                 this.audio.play(-1);
                                 game.soundOn = true;
                             }
                            break;
                        }
                        case Canvas.KEY_NUM0: { // '0'
                        	  // Needs the ball in hand and a position updateZone has marked inside
                        	  // the zone. frame -1 lets the first update run frame 0. Division
                        	  // truncates toward zero: from posX 125, targetDx = -15/3 = -5 and
                        	  // three steps land on 110; from posY 120, targetDy = -19/3 = -6 and
                        	  // three steps end at 102.
                        	  if (this.phase == 1 && this.inZone) {
                        	  	this.locked = 1;
                                state = 5;
                                frame = -1;
                                targetDx = (110 - posX) / 3;
                                targetDy = (101 - posY) / 3;
                        	  }
                        	  break;
                        }
                        case Canvas.KEY_STAR: { // *
                            // Volume steps by 5 and is clamped at 0, and only while game.soundOn
                            // is true, so presses while muted change nothing; for example 3
                            // becomes 0.
                            if (game.soundOn) {
                            	int volume = audio.getVolume();
                                volume -= 5;
                                if (volume < 0) {
                                	volume = 0;
                                }
                                audio.setVolume(volume);
                            }
                            break;
                        }
                        case Canvas.KEY_POUND: { // '#'
                            // Mirror of the star key: volume rises by 5 and is capped at 100, so
                            // 98 becomes 100.
                            if (game.soundOn) {
                            	int volume = audio.getVolume();
                                volume += 5;
                                if (volume > 100) {
                                	volume = 100;
                                }
                                audio.setVolume(volume);
                            }
                            break;
                        }
                    }
                    break;
                }
            }
        }
        
     // Movement keys still work while item 2 is active; fire ends it
        if (this.phase == 0 && state == 8 && itemKind == 2) {
         // Item 2 holds the lock at 1, so its direction presses arrive only here. They set the
         // held flag without leaving state 8, and the movement step at the end of update then
         // moves the spinning hero by speed 6. FIRE ends the item at once. Any other key does
         // nothing.
         switch (gameAction) {
             case Canvas.UP:
                 this.upHeld = true;
                 return;
             case Canvas.DOWN:
                 this.downHeld = true;
                 return;
             case Canvas.LEFT:
                 this.leftHeld = true;
                 return;
             case Canvas.RIGHT:
                 this.rightHeld = true;
                 return;
             case Canvas.FIRE:
                 attacking = false;
                 locked = 0;
                 state = 0;
                 frame = 0;
         }
        }
    }
    
    /**
     * Same argument order as keyPressed: the key code, then the game action. State returns to 0
     * only when not locked, so releasing a key mid-action does not cut it short.
     */
    public final void keyReleased(final int keyCode, final int gameAction) {
        // While unlocked, releasing any direction drops to standing, even if another direction is
        // still down.
        if (this.locked == 0) {
            switch (gameAction) {
                case Canvas.UP:
                case Canvas.LEFT:
                case Canvas.RIGHT:
                case Canvas.DOWN: {
                    state = 0;
                    break;
                }
                case Canvas.FIRE: {
                    break;
                }
                default:
                    // Numeric keys 2, 4, 6 and 8 also return to standing when their gameAction
                    // matched none of the cases above.
                    switch (keyCode) {
                        case Canvas.KEY_NUM2:
                        case Canvas.KEY_NUM4:
                        case Canvas.KEY_NUM6:
                        case Canvas.KEY_NUM8: {
                            state = 0;
                            break;
                        }
                    }
            }
        }
        // Runs on every release, locked or not, so releasing one key stops all held movement. A
        // key still down does not move the hero again until it is pressed again.
        this.clearHeld();
    }
    
    /**
     * Also called by startAction and attach, so movement from held flags stops at each of those
     * points.
     */
    public final void clearHeld() {
        this.upHeld = false;
        this.downHeld = false;
        this.leftHeld = false;
        this.rightHeld = false;
    }
    
    public final void update() {
        // The ball advances before anything else, so a pickup test in updateEffect sees the hero's
        // position and state from the end of the previous tick.
        updateEffect();
        // Incremented before the state logic, so after a reset to 0 the next branch sees frame 1,
        // and after a reset to -1 it sees frame 0.
        frame++;
        
        switch (phase) {
        
        case 0: {
            // Besides the held-key step, speed is the scroll amount the knockback branches pass to
            // moveSideways.
            speed = 6;
            switch (state) {
            						//Standing
                        case 0: {
                            // Standing alternates rows 0 and 1: frame reaches 2 and wraps to 0.
                            if (frame > 1) frame = 0;
                            break;
                        }
                        						// Walking
                        case 1: {
                            // Walking cycles rows 0..3 of the walk strip.
                            if (frame > 3) frame = 0;
                            break;
                        }
                        						// Attack combo
                        case 2: {
                            // Each step owns the frame range jumpSteps leads into: step 0 runs
                            // frames 0..3, step 1 frames 4..7, step 2 frames 8..11. Passing the
                            // top unlocks, stands and advances stepIndex 0, 1, 2, back to 0, so
                            // the next FIRE continues the combo.
                            switch (stepIndex) {
                                case 0: {
                                    stepSize = 2;
                                    if (frame > 3) {
                                        locked = 0;
                                        state = 0;
                                        attacking = false;
                                        frame = 0;
                                        stepIndex = 1;
                                    }
                                    break;
                                }
                                case 1: {
                                    stepSize = 3;
                                    if (frame > 7) {
                                        locked = 0;
                                        state = 0;
                                        attacking = false;
                                        frame = 0;
                                        stepIndex = 2;
                                    }
                                    break;
                                }
                                case 2: {
                                    stepSize = 2;
                                    if (frame > 11) {
                                        locked = 0;
                                        state = 0;
                                        attacking = false;
                                        frame = 0;
                                        stepIndex = 0;
                                    }
                                    break;
                                }
                            }
                            // The push runs on every combo tick, including the tick that ends the
                            // step. Facing right adds stepSize and scrolls with direction 0, and
                            // facing left subtracts and uses direction 1.
                            if (facing == 0) {
                                posX += stepSize;
                                moveSideways(0, stepSize);
                                break;
                            }
                            posX -= stepSize;
                            moveSideways(1, stepSize);
                            break;
                        }
                        						// Short knockback
                        case 3: {
                            attacking = false;
                            // startAction leaves frame at 0, so frame 1 makes a single 7-px push
                            // away from the facing side, and frame 2 unlocks and stands.
                            // moveSideways is passed speed as its amount.
                            if (frame <= 1) {
                                if (facing == 0) {
                                    posX -= 7;
                                    moveSideways(1, speed);
                                    break;
                                }
                                posX += 7;
                                moveSideways(0, speed);
                                break;
                            }
                            if (frame == 2) {
                                locked = 0;
                                state = 0;
                                frame = 0;
                            }
                            break;
                        }
                        						// Long knockback
                        case 4: {
                            attacking = false;
                            // Pushes 7 px on frames 1 and 2 (14 px in all), then waits until frame
                            // 18. Meanwhile paint plays the hurt rows through frame 16 and a
                            // standing row on 17.
                            if (frame < 3) {
                                if (facing == 0) {
                                    posX -= 7;
                                    moveSideways(1, speed);
                                    break;
                                }
                                posX += 7;
                                moveSideways(0, speed);
                                break;
                            }
                            if (frame == 18) {
                                locked = 0;
                                state = 0;
                                frame = 0;
                            }
                            break;
                        }
                        						// Item usage
                        case 8: {
                            switch (itemKind) {
                            					// Item 1
                                case 1: {
                                    // Item 1 timeline: frames 1..5 wind up in place, 6..11 dash 10
                                    // px a tick with attackKind 1 (60 px), 12..13 coast 6 px with
                                    // the attack off, and frame 14 ends it.
                                    if (frame >= 6 && frame <= 11) {
                                        attacking = true;
                                        attackKind = 1;
                                        if (facing == 0) {
                                            posX += 10;
                                            moveSideways(0, 10);
                                            break;
                                        }
                                        posX -= 10;
                                        moveSideways(1, 10);
                                        break;
                                    }
                                    else if (frame == 12 || frame == 13) {
                                        attacking = false;
                                        if (facing == 0) {
                                            posX += 6;
                                            moveSideways(0, 6);
                                            break;
                                        }
                                        posX -= 6;
                                        moveSideways(1, 6);
                                        break;
                                    }
                                else if (frame == 14)
                                    {
                                        locked = 0;
                                        state = 0;
                                        frame = 0;
                                    }
                                    break;
                                }
                                					// Item 2
                                case 2: {
                                    // Every tick of the spin counts as attacking until frame 40.
                                    // Only this item can also be steered with held keys or cut
                                    // short by FIRE in keyPressed.
                                    attacking = true;
                                    attackKind = 2;
                                    if (frame == 40) {
                                        attacking = false;
                                        locked = 0;
                                        state = 0;
                                        frame = 0;
                                    }
                                    break;
                                }
                               						// Item 3
                                case 3: {
                                    // Item 3: frames 1..4 change nothing here. Frames 5 and 8 step
                                    // 5 px with attackKind 5, and 6, 7, 9 and 10 hold attackKind 5
                                    // in place. Frames 11..14 step 5 px with attackKind 3, for 30
                                    // px of movement in all.
                                    switch (frame) {
                                        case 5:
                                        case 8: {
                                            attacking = true;
                                            attackKind = 5;
                                            if (facing == 0) {
                                                posX += 5;
                                                moveSideways(0, 5);
                                                break;
                                            }
                                            posX -= 5;
                                            moveSideways(1, 5);
                                            break;
                                        }
                                        case 6:
                                        case 7:
                                        case 9:
                                        case 10: {
                                            attacking = true;
                                            attackKind = 5;
                                            break;
                                        }
                                        case 11:
                                        case 12:
                                        case 13:
                                        case 14: {
                                            attacking = true;
                                            attackKind = 3;
                                            if (facing == 0) {
                                                posX += 5;
                                                moveSideways(0, 5);
                                                break;
                                            }
                                            posX -= 5;
                                            moveSideways(1, 5);
                                            break;
                                        }
                                    }
                                    // bladeOffset lifts the frame 11-16 sprites in paintPowerUp:
                                    // 0 on 11, up 8, 16 and 24 px, then back down.
                                    switch (frame) {
                                        case 11: {
                                            this.bladeOffset = 0;
                                            break;
                                        }
                                        case 12: {
                                            this.bladeOffset = -8;
                                            break;
                                        }
                                        case 13: {
                                            this.bladeOffset = -16;
                                            break;
                                        }
                                        case 14: {
                                            this.bladeOffset = -24;
                                            break;
                                        }
                                        case 15: {
                                            this.bladeOffset = -16;
                                            attacking = false;
                                            break;
                                        }
                                        case 16: {
                                            this.bladeOffset = -8;
                                            attacking = false;
                                            break;
                                        }
                                    }
                                    // Ending on frame 17 means paintPowerUp only sees frames
                                    // 0..16.
                                    if (frame == 17) {
                                        locked = 0;
                                        state = 0;
                                        frame = 0;
                                        attacking = false;
                                    }
                                    break;
                                }
                            }
                            break;
                        }
                    }
            break;
        }
        
        case 1: {
            // Holding the ball slows every held-key step to 4 px.
            speed = 4;
            switch (state) {
            				// Standing and walking
                case 0:
                case 1: {
                    // Standing and walking share one 4-frame cycle on the ballboy sheets.
                    if (frame > 3) {
                        frame = 0;
                    }
                    break;
                }
                				// Throwing
                case 2: {
                    // Frame 1 releases the shot at the position launchEffect stored on the key
                    // press. Frame 2 returns to empty-handed standing with input unlocked.
                    if (frame == 1) {
                        effect[0] = 0;
                        subFrame = 0;
                    }
                    if (frame > 1) {
                        locked = 0;
                        phase = 0;
                        state = 0;
                        frame = 0;
                    }
                    break;
                }
                				// Shot from the target zone
                case 5: {
                    // zoneType was fixed by updateZone before the 0 key. updateZone ignores state
                    // 5, so the type cannot change during the shot.
                    switch (zoneType) {
                        case 1: {
                            // zoneType 1 is scripted: frames 7 and 9 set y to 115 and
                            // GameScreen.scrollY to 18, and frames 8 and 10 set scrollY to 16.
                            // paint draws this type from markerX and markerY, not posX.
                            if (frame != 7 && frame != 9) {
                                if (frame == 8 || frame == 10) {
                                    GameScreen.scrollY = 16;
                                }
                            }
                            else {
                                this.posY = 115;
                                GameScreen.scrollY = 18;
                            }
                            // Frame 11 scores only while game.timeLeft is nonzero. It then resets
                            // the hero to (120, 111) facing right and empty-handed, and rests the
                            // ball at 20 - scrollX. That x is in screen terms, for example -156
                            // when scrollX is 176, and scrolling back left shifts it into view.
                            if(frame == 11)
                      		{
								if(game.timeLeft != 0)
								{
									GameScreen.goalScore++;
								}
								tick = 0;
								posX = 120;
								posY = 111;
								phase = 0;
                                facing = 0;
                                state = 0;
                                frame = 0;
                                locked = 0;
                                effect[0] = 2;
                                effect[1] = 20 - GameScreen.scrollX;
                                effect[2] = 130;
                                effect[4] = 136;
                                
                            }
                            break;
                        }
                        case 2: {
                            // zoneType 2: frames 1..3 step by targetDx and targetDy toward (110,
                            // 101), frames 4 and 5 hold y at 115, and frame 6 scores and resets
                            // exactly as zoneType 1 does on frame 11.
                            switch (frame) {
                                case 1:
                                case 2:
                                case 3: {
                                    posX += targetDx;
                                    posY += targetDy;
                                    break;
                                }
                                case 4:
                                case 5: {
                                    posY = 115;
                                    break;
                                }
                                case 6: {
									if(game.timeLeft != 0)
									{
										GameScreen.goalScore++;
									}
									tick = 0;
									posX = 120;
									posY = 111;
									phase = 0;
                                    facing = 0;
                                    state = 0;
                                    frame = 0;
                                    locked = 0;
                                    effect[0] = 2;
                                    effect[1] = 20 - GameScreen.scrollX;
                                    effect[2] = 130;
                                    effect[4] = 136;
                                    break;
                                }
                            }
                            break;
                        }
                        case 3: {
                            // zoneType 3 hands the shot to the ball modes. Frame 0 puts the ball
                            // at the hand, 15 px right of and 10 px above the sprite corner, and
                            // frame 2 aims it.
                            switch (frame) {
                                case 0: {
                                    effect[1] = posX + 15;
                                    effect[2] = posY - 10;
                                    break;
                                }
                                case 2: {
                                    // When GameScreen.randomInt(3) returns 1 the ball heads for
                                    // (135, 99) in mode 6, which rests it without scoring.
                                    // Otherwise it heads for (143, 99) in mode 5, which scores.
                                    // Each step is a truncated quarter of the distance: from x 125
                                    // to 143 it is 18/4 = 4, so four steps reach 141.
                                    if (GameScreen.randomInt(3) == 1) {
                                        moveX = (135 - effect[1]) / 4;
                                        moveY = (99 - effect[2]) / 4;
                                        effect[0] = 6;
                                        subFrame = 0;
                                        break;
                                    }
                                    moveX = (143 - effect[1]) / 4;
                                    moveY = (99 - effect[2]) / 4;
                                    effect[0] = 5;
                                    subFrame = 0;
                                    break;
                                }
                                case 4: {
                                    // Frame 4 frees the hero while the ball is still in the air;
                                    // updateEffect finishes the shot on its own.
                                    phase = 0;
                                    facing = 0;
                                    state = 0;
                                    frame = 0;
                                    locked = 0;
                                    break;
                                }
                            }
                            break;
                        }
                    }
                    break;
                }
            }
            break;
        }
        }
      
     // Movement from held keys
     if (upHeld) {
         // One held direction acts per tick, in the order up, down, left, right. Vertical steps
         // are checked against 68 at the top and 166 at the bottom and keep facing. Sideways steps
         // set facing and pass the step to moveSideways. This runs in every state, but held flags
         // are set only while unlocked or during item 2.
         if (this.posY > 68) {
             posY = (this.posY - speed);
         }
         else {
             posY = 68;
         }
     }
     else if (downHeld) {
         if (this.posY < 166) {
             posY = (this.posY + speed);
         }
         else {
             posY = 166;
         }
     }
     else if (leftHeld) {
         facing = 1;
         posX = (this.posX - speed);
         moveSideways(1, speed);
     }
     else if (rightHeld) {
         facing = 0;
         posX = (this.posX + speed);
         moveSideways(0, speed);
     }
        // Runs last, so inZone and zoneType reflect this tick's final position when the next 0 key
        // arrives.
        updateZone();
    }
    
    /**
     * posX has already been moved by the caller. direction is 0 right or 1 left, and amount is the
     * step. Away from the ends of the scroll, posX is held at 80 going right or 64 going left,
     * and the world scrolls by amount instead. NPCs and effect[1] shift the other way so they keep
     * their world position. At the ends (scrollX 176 or 0) the hero walks on, up to x 145 or down
     * to 0.
     */
    public final void moveSideways(final int direction, int amount) {
        switch (direction) {
            case 0: {
                // At the right end the hero walks instead of scrolling and is capped at x 145.
                if (GameScreen.scrollX >= 176) {
                    GameScreen.scrollX = 176;
                    if (this.posX > 145) {
                        posX = 145;
                        return;
                    }
                }
                else if (this.posX > 80) {
                    // Example: posX 78 at scrollX 100 walking right by 4 becomes 82 in the caller,
                    // is pinned back to 80, and scrollX becomes 104 while NPCs and the ball shift
                    // 4 px left.
                    posX = 80;
                    if (GameScreen.scrollX < 176) {
                        // The last step stops at 176, so NPCs and the ball shift no further.
                        amount = Math.min(amount, 176 - GameScreen.scrollX);
                        // Worked case: scrollX 174 with amount 4 gives min(4, 2) = 2, so scrollX
                        // lands exactly on 176 and later steps take the walking branch above.
                        GameScreen.scrollX += amount;
                        this.game.shiftNpcs(1, amount);
                        // effect[1] holds a screen x, so it moves against the scroll by the same
                        // amount as the NPCs in every ball mode, including the hidden mode 3.
                        effect[1] -= amount;
                        return;
                    }
                }
                break;
            }
            case 1: {
                if (GameScreen.scrollX <= 0) {
                    GameScreen.scrollX = 0;
                    // At the left end the hero walks freely, and x is clamped to 0 once it reaches
                    // 0 or less.
                    if (this.posX <= 0) {
                        posX = 0;
                        return;
                    }
                }
                else if (this.posX < 64) {
                    posX = 64;
                    if (GameScreen.scrollX > 0) {
                        // Example: scrollX 3 with amount 6 scrolls only 3, lands on 0, and shifts
                        // NPCs and the ball 3 px right.
                        amount = Math.min(amount, GameScreen.scrollX);
                        GameScreen.scrollX -= amount;
                        this.game.shiftNpcs(0, amount);
                        effect[1] += amount;
                        return;
                    }
                }
                break;
            }
        }
    }
    
    /**
     * Picks the ball up when the hero's feet touch it. Mode 3 stops paintEffect and updateEffect
     * from drawing or moving it, and phase 1 switches to the ballboy sheets and the throw and zone
     * actions.
     */
    public final void checkTrigger() {
        this.bodyBox.x = posX;
        // The body box is the 22x8 strip at the bottom of the frame (y+30 to y+38). The ball box
        // sits on effect[4], the ground line, rather than on the drawn y in effect[2].
        this.bodyBox.y = (posY + 30);
        this.bodyBox.width = 22;
        this.bodyBox.height = 8;
        this.targetBox.x = effect[1];
        this.targetBox.y = effect[4];
        this.targetBox.width = 9;
        this.targetBox.height = 5;
        // Only a resting ball (mode 2) counts, and never during state 2.
        if (effect[0] == 2 && state != 2 && Rect2.intersects(this.bodyBox, this.targetBox)) {
            effect[0] = 3;
            phase = 1;
        }
    }
    
    /**
     * Tests a 2x2 point at the hero's feet every tick. inZone can be true only at the right end of
     * the scroll (scrollX 176), with the ball held and no zone shot running. Every other case
     * clears it and leaves zoneType as it was.
     */
    public final void updateZone() {
        this.bodyBox.x = posX;
        this.bodyBox.y = (posY + 30);
        this.bodyBox.width = 2;
        this.bodyBox.height = 2;
        this.zoneBox.x = 76;
        this.zoneBox.y = 96;
        this.zoneBox.width = 86;
        this.zoneBox.height = 107;
        if (GameScreen.scrollX == 176 && phase == 1 && state != 5) {
            if (Rect2.intersects(this.bodyBox, this.zoneBox)) {
                inZone = true;
                // Inside the zone the sub-areas are tested in order: x 96..116 with y 129..159
                // gives type 1, then x 117..162 with y 96..204 gives type 2, and any other point
                // gives type 3. For example, feet at (120, 150) give type 2, and a zone point at
                // (80, 150) gives type 3.
                if (this.bodyBox.x >= 96 && this.bodyBox.x <= 116 && this.bodyBox.y >= 129 && this.bodyBox.y <= 159) {
                    zoneType = 1;
                }
                else if (this.bodyBox.x >= 117 && this.bodyBox.x <= 162 && this.bodyBox.y >= 96 && this.bodyBox.y <= 204) {
                    zoneType = 2;
                }
                else {
                    zoneType = 3;
                }
            }
            else {
                inZone = false;
            }
        }
        else {
            inZone = false;
        }
    }
    
    /**
     * Sheets are vertical strips of equal-height frames. The clip is one frame tall and the image
     * is drawn shifted up by height times index: 38 px for body sheets, 42 px for attack sheets.
     */
    public final void paint(final Graphics graphics) {
        // Each branch sets a clip and then draws, so the order of each setClip and drawImage pair
        // must be kept. The clip left on graphics afterwards is whatever the last pair set.
        switch (phase) {
            case 0: {
                switch (state) {
                    case 0: {
                        if (facing == 0) {
                            graphics.setClip(posX, posY, 24, 38);
                            // frame selects the row: standing frame 1 draws the sheet 38 px higher
                            // and shows its second row through the same clip.
                            graphics.drawImage(game.boyStandImage0, posX, posY - 38 * frame, Graphics.TOP | Graphics.LEFT);
                            break;
                        }
                        graphics.setClip(posX, posY, 24, 38);
                        graphics.drawImage(game.boyStandImage1, posX, posY - 38 * frame, Graphics.TOP | Graphics.LEFT);
                        break;
                    }
                    case 1: {
                        if (facing == 0) {
                            graphics.setClip(posX, posY, 29, 38);
                            graphics.drawImage(game.boyImage0, posX, posY - 38 * frame, Graphics.TOP | Graphics.LEFT);
                            break;
                        }
                        graphics.setClip(posX, posY, 29, 38);
                        graphics.drawImage(game.boyImage1, posX, posY - 38 * frame, Graphics.TOP | Graphics.LEFT);
                        break;
                    }
                    case 2: {
                        // Sets attacking and variant while drawing, from the sheet row of the
                        // current frame. Rows 1, 3, 5, 6 and 8 are the hitting poses (frames 1, 3,
                        // 5, 7, 10 and 11), and row 8 sets variant 1. Every other frame clears
                        // attacking.
                        if (spriteRow[frame] == 1 || spriteRow[frame] == 3 || spriteRow[frame] == 5 || spriteRow[frame] == 6 || spriteRow[frame] == 8) {
                            if (spriteRow[frame] == 8) {
                                variant = 1;
                            }
                            else {
                                variant = 0;
                            }
                            attacking = true;
                        }
                        else {
                            attacking = false;
                        }
                        if (facing == 0) {
                            // Frames 8..11 lift the body by spriteYOffset, so a ground shadow is
                            // drawn separately under the feet. Facing left, it sits 12 px further
                            // right.
                            if (frame >= 8) {
                                graphics.setClip(posX, posY + 29, 25, 9);
                                graphics.drawImage(game.shadowImage, posX, posY + 29, Graphics.TOP | Graphics.LEFT);
                            }
                            graphics.setClip(posX, posY + spriteYOffset[frame], 31, 42);
                            // Example: frame 9 uses row 7 and offset -24, so the clip starts 24 px
                            // up and the sheet is drawn a further 42*7 = 294 px up, bringing row 7
                            // into the clip.
                            graphics.drawImage(game.boyAttackImage0, posX, posY + spriteYOffset[frame] - 42 * spriteRow[frame], Graphics.TOP | Graphics.LEFT);
                            break;
                        }
                        if (frame >= 8) {
                            graphics.setClip(posX + 12, posY + 29, 25, 9);
                            graphics.drawImage(game.shadowImage, posX + 12, posY + 29, Graphics.TOP | Graphics.LEFT);
                        }
                        graphics.setClip(posX, posY + spriteYOffset[frame], 31, 42);
                        graphics.drawImage(game.boyAttackImage1, posX, posY + spriteYOffset[frame] - 42 * spriteRow[frame], Graphics.TOP | Graphics.LEFT);
                        break;
                    }
                    case 3: {
                        if (facing == 0) {
                            // The 39-px hurt image is drawn 15 px left of posX when facing right
                            // and at posX when facing left. Frames 0 and 1 overlay the two
                            // hit-spark images on top of it.
                            graphics.setClip(posX - 15, posY, 39, 38);
                            graphics.drawImage(game.boyHurtImage0, posX - 15, posY, Graphics.TOP | Graphics.LEFT);
                            if (frame == 0) {
                                graphics.setClip(posX + 11, posY + 6, 7, 7);
                                graphics.drawImage(game.sOrangeImage0, posX + 11, posY + 6, Graphics.TOP | Graphics.LEFT);
                                break;
                            }
                            if (frame == 1) {
                                graphics.setClip(posX + 5, posY, 17, 16);
                                graphics.drawImage(game.sOrangeImage1, posX + 5, posY, Graphics.TOP | Graphics.LEFT);
                                break;
                            }
                            break;
                        }
                        else {
                            graphics.setClip(posX, posY, 39, 38);
                            graphics.drawImage(game.boyHurtImage1, posX, posY, Graphics.TOP | Graphics.LEFT);
                            if (frame == 0) {
                                graphics.setClip(posX + 11, posY + 6, 7, 7);
                                graphics.drawImage(game.sOrangeImage0, posX + 11, posY + 6, Graphics.TOP | Graphics.LEFT);
                                break;
                            }
                            if (frame == 1) {
                                graphics.setClip(posX + 5, posY, 17, 16);
                                graphics.drawImage(game.sOrangeImage1, posX + 5, posY, Graphics.TOP | Graphics.LEFT);
                                break;
                            }
                            break;
                        }
                    }
                    case 4: {
                        if (facing == 0) {
                            // State 4 walks the hurt rows through rowOffsets for frames 0..16.
                            // Frame 17 draws standing row 2 (76 = 2*38), and frame 18 never
                            // reaches paint because update resets it first.
                            if (frame < 17) {
                                graphics.setClip(posX - 15, posY, 39, 38);
                                graphics.drawImage(game.boyHurtImage0, posX - 15, posY - 38 * rowOffsets[frame], Graphics.TOP | Graphics.LEFT);
                                if (frame == 0) {
                                    graphics.setClip(posX + 11, posY + 6, 7, 7);
                                    graphics.drawImage(game.sOrangeImage0, posX + 11, posY + 6, Graphics.TOP | Graphics.LEFT);
                                    break;
                                }
                                if (frame == 1) {
                                    graphics.setClip(posX + 5, posY, 17, 16);
                                    graphics.drawImage(game.sOrangeImage1, posX + 5, posY, Graphics.TOP | Graphics.LEFT);
                                    break;
                                }
                                break;
                            }
                            else {
                                if (frame == 17) {
                                    graphics.setClip(posX, posY, 24, 38);
                                    graphics.drawImage(game.boyStandImage0, posX, posY - 76, Graphics.TOP | Graphics.LEFT);
                                    break;
                                }
                                break;
                            }
                        }
                        else if (frame < 17) {
                            graphics.setClip(posX, posY, 39, 38);
                            graphics.drawImage(game.boyHurtImage1, posX, posY - 38 * rowOffsets[frame], Graphics.TOP | Graphics.LEFT);
                            if (frame == 0) {
                                graphics.setClip(posX + 11, posY + 6, 7, 7);
                                graphics.drawImage(game.sOrangeImage0, posX + 11, posY + 6, Graphics.TOP | Graphics.LEFT);
                                break;
                            }
                            if (frame == 1) {
                                graphics.setClip(posX + 5, posY, 17, 16);
                                graphics.drawImage(game.sOrangeImage1, posX + 5, posY, Graphics.TOP | Graphics.LEFT);
                                break;
                            }
                            break;
                        }
                        else {
                            if (frame == 17) {
                                graphics.setClip(posX, posY, 24, 38);
                                graphics.drawImage(game.boyStandImage1, posX, posY - 76, Graphics.TOP | Graphics.LEFT);
                                break;
                            }
                            break;
                        }
                    }
                    case 8: {
                        // Each item has its own painter. The return skips paintMarker, which only
                        // the phase 1 branch calls.
                        switch (itemKind) {
                            case 1: {
                                paintItem(graphics);
                                return;
                            }
                            case 2: {
                                paintSpin(graphics);
                                return;
                            }
                            case 3: {
                                paintPowerUp(graphics);
                                break;
                            }
                        }
                        return;
                    }
                }
                return;
            }
            case 1: {
            	 switch (state) {
                 case 0: { //Standing
                     if (facing == 0) {
                         graphics.setClip(posX, posY, 24, 38);
                         graphics.drawImage(game.ballboyStandImage0, posX, posY - 38 * frame, Graphics.TOP | Graphics.LEFT);
                         break;
                     }
                     graphics.setClip(posX, posY, 24, 38);
                     graphics.drawImage(game.ballboyStandImage1, posX, posY - 38 * frame, Graphics.TOP | Graphics.LEFT);
                     break;
                 }
                 case 1: { // Walking
                 	if (facing == 0) {
                         graphics.setClip(posX, posY, 24, 38);
                         graphics.drawImage(game.ballboyImage0, posX, posY - 38 * frame, Graphics.TOP | Graphics.LEFT);
                         break;
                     }
                     graphics.setClip(posX, posY, 24, 38);
                     graphics.drawImage(game.ballboyImage1, posX, posY - 38 * frame, Graphics.TOP | Graphics.LEFT);
                     break;
                 }
                 case 2: { // Throwing
                 	if (facing == 0) {
                         // The throw sheet is drawn 4 px higher than the walking sheets, and the
                         // clip moves with it so the rows still line up.
                         graphics.setClip(posX, posY - 4, 28, 38);
                         graphics.drawImage(game.ballAttackImage0, posX, (posY - 4) - 38 * frame, Graphics.TOP | Graphics.LEFT);
                         break;
                     }
                     graphics.setClip(posX, posY - 4, 28, 38);
                     graphics.drawImage(game.ballAttackImage1, posX, (posY - 4) - 38 * frame, Graphics.TOP | Graphics.LEFT);
                     break;     
                 }
                 case 5: {
                 	switch(zoneType) {
                 		case 1: {
                 			// zoneType 1: frames 0 and 5 add the ball at fixed points, and every
                 			// frame puts a shadow at markerX[frame] on y 140. The body comes from
                 			// attack-sheet row 7 on frames 0 and 5 and from the boyBowlImage row
                 			// in markerOffset otherwise. Frames stay within 0..10, the arrays' 11
                 			// entries, because update resets at 11.
                 			if(frame == 0){
                			graphics.setClip(93, 94,9,9);
            				graphics.drawImage(game.ballImage,93,94,Graphics.TOP|Graphics.LEFT);
                			}
                			else if(frame == 5){
                				graphics.setClip(118, 75,9,9);
            					graphics.drawImage(game.ballImage,118,75,Graphics.TOP|Graphics.LEFT);
                			}
                			graphics.setClip(markerX[frame], 140, 25, 9);
                    		graphics.drawImage(game.shadowImage, markerX[frame], 140, Graphics.TOP | Graphics.LEFT);
                    		if(frame == 0 || frame == 5) {
                				graphics.setClip(markerX[frame], markerY[frame], 22, 38);
                    			graphics.drawImage(game.boyAttackImage0,markerX[frame],markerY[frame] - 42 * 7,Graphics.TOP|Graphics.LEFT);
                    		}
                			else if (frame == 1 || frame == 2 || frame == 3 || frame == 4 || frame == 6 || frame == 7 || frame == 8 || frame == 9 || frame == 10) {
                				 graphics.setClip(markerX[frame], markerY[frame], 28, 34);
             					graphics.drawImage(game.boyBowlImage,markerX[frame],markerY[frame] - markerOffset[frame],Graphics.TOP|Graphics.LEFT);
                			}
                			break;
                 		}
                 		case 2:{
                 			switch(this.frame) {
                 				// zoneType 2: the body and the ball above its hand rise 8 and 16
                 				// px on frames 1 and 2 and drop back on 3, while the shadow moves
                 				// to (110, 140). From frame 4 they sit at fixed points: body at
                 				// (110, 100), ball at (142, 99).
                 				case 0: {
                 					//Draw boy
                 					graphics.setClip(posX, posY+29, 25, 9);
                    				graphics.drawImage(game.shadowImage, posX, posY+29 , Graphics.TOP | Graphics.LEFT);
                    				graphics.setClip(posX, posY-10, 29, 37);
                					graphics.drawImage(game.boyBowlImage2,posX,posY - 10,Graphics.TOP|Graphics.LEFT);
                                	//Draw ball
                                	graphics.setClip(posX + 23, posY - 20, 9, 9);
                                	graphics.drawImage(game.ballImage, posX + 23, posY - 20, Graphics.TOP | Graphics.LEFT);
                                	break;
                                }
                                case 1: {
                                	//Draw boy
                 					graphics.setClip(posX, posY+29, 25, 9);
                    				graphics.drawImage(game.shadowImage, posX, posY+29 , Graphics.TOP | Graphics.LEFT);
                					graphics.setClip(posX, posY-10-8, 29, 37);
                					graphics.drawImage(game.boyBowlImage2,posX,posY-10-8,Graphics.TOP|Graphics.LEFT);
                                	//Draw ball
                                	graphics.setClip(posX + 23, posY - 28, 9, 9);
                                    graphics.drawImage(game.ballImage, posX + 23, posY - 28, Graphics.TOP | Graphics.LEFT);
                                	break;
                                }
                                case 2: {
                                	//Draw boy
                 					graphics.setClip(posX, posY+29, 25, 9);
                    				graphics.drawImage(game.shadowImage, posX, posY+29 , Graphics.TOP | Graphics.LEFT);
                					graphics.setClip(posX, posY-10-16, 29, 37);
                					graphics.drawImage(game.boyBowlImage2,posX,posY-10-16,Graphics.TOP|Graphics.LEFT);
                                	//Draw ball
                                	graphics.setClip(posX + 23, posY - 40, 9, 9);
                                    graphics.drawImage(game.ballImage, posX + 23, posY - 40, Graphics.TOP | Graphics.LEFT);
                                	break;
                                }
                                case 3: {
                                	//Draw boy
                 					graphics.setClip(110, 140, 25, 9);
                    				graphics.drawImage(game.shadowImage, 110, 140 , Graphics.TOP | Graphics.LEFT);
                    				graphics.setClip(posX, posY-10-8, 29, 37);
                					graphics.drawImage(game.boyBowlImage2,posX,posY-10-8,Graphics.TOP|Graphics.LEFT);
                					//Draw ball
                                	graphics.setClip(posX + 23, posY - 28, 9, 9);
                                    graphics.drawImage(game.ballImage, posX + 23, posY - 28, Graphics.TOP | Graphics.LEFT);
                                	break;
                                }
                                case 4:
                                case 5: {
                                	//Draw boy
                 					graphics.setClip(110, 140, 25, 9);
                    				graphics.drawImage(game.shadowImage, 110, 140 , Graphics.TOP | Graphics.LEFT);
                    				graphics.setClip(110, 100, 29, 37);
                					graphics.drawImage(game.boyBowlImage2,110,100,Graphics.TOP|Graphics.LEFT);
                					//Draw ball
                                	graphics.setClip(142, 99, 9, 9);
                                    graphics.drawImage(game.ballImage, 142, 99, Graphics.TOP | Graphics.LEFT);
                                	break;
                                }
                 			}
                 			break;
                 		}
                 		// zoneType 3 draws the throwing pose on every frame. The ball is drawn in
                 		// the hand only on frames 0 and 1; from frame 2 effect modes 5 and 6 carry
                 		// it.
                 		case 3: {
                 			graphics.setClip(posX, posY+29, 25, 9);
                    		graphics.drawImage(game.shadowImage, posX, posY+29 , Graphics.TOP | Graphics.LEFT);
                 			graphics.setClip(posX, posY-10, 20, 38);
            				graphics.drawImage(game.boyBowlImage3,posX,posY - 10 ,Graphics.TOP|Graphics.LEFT);
                 			switch(frame) {
                 				case 0:
                 				case 1: {
                                	graphics.setClip(posX+15, posY-10, 9, 9);
                                    graphics.drawImage(game.ballImage, posX + 15, posY-10, Graphics.TOP | Graphics.LEFT);
                                    break;
                 				}
                 			}
                 			break;
                 		}
                 	}
                 }
            }
            
        	// The zone hint goes over every phase 1 pose. paintMarker itself draws nothing outside
        	// the zone or during the shot.
        	paintMarker(graphics);
            return;
            }
        }	
    }

    public final void paintMarker(final Graphics graphics) {
        if (this.inZone && state != 5) {
            // Blinking hint above the player while inside the target zone
        	final int blinkStep = this.tick % 4;
            // tick%4 of 0 or 1 gives row 1, and 2 or 3 gives row 2, so the hint changes every two
            // paints. The image is drawn 15*hintRow px up against a clip that starts 15 px up: row
            // 1 shows image rows 0..14, row 2 shows rows 15..29.
            int hintRow = 1;
            if (blinkStep != 0 && blinkStep != 1) {
                hintRow = 2;
            }
            graphics.setClip(posX, posY - 15, 23, 15);
            graphics.drawImage(game.hintImage0, posX, posY - 15 * hintRow, Graphics.TOP | Graphics.LEFT);
            // tick advances only when the hint is drawn; each scoring path resets it to 0.
            ++this.tick;
        }
    }
    
    /**
     * Item 1 by frame: the body image changes at frames 6 and 12, in step with the dash in update.
     * The blue burst plays on frames 1..3. Trailing flames grow from one slot on frame 7 to two on
     * 8 and three on 9..11, then shrink to two on 12 and one on 13.
     */
    public final void paintItem(final Graphics graphics) {
        if (facing == 0) {
        	// Draw the boy
            switch (frame) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5: {
                    graphics.setClip(posX, posY + 9, 31, 29);
                    graphics.drawImage(game.skillAImage01, posX, posY + 9, Graphics.TOP | Graphics.LEFT);
                    break;
                }
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11: {
                    graphics.setClip(posX, posY + 3, 43, 35);
                    graphics.drawImage(game.skillAImage02, posX, posY + 3, Graphics.TOP | Graphics.LEFT);
                    break;
                }
                case 12:
                case 13: {
                    graphics.setClip(posX, posY - 4, 27, 42);
                    graphics.drawImage(game.skillAImage03, posX, posY - 4, Graphics.TOP | Graphics.LEFT);
                    break;
                }
            }
            // Draw the effects
            switch (frame) {
                case 1: {
                    graphics.setClip(posX - 4, posY - 3, 53, 37);
                    graphics.drawImage(game.blueImage0, posX - 4, posY - 3, Graphics.TOP | Graphics.LEFT);
                    break;
                }
                case 2: {
                    graphics.setClip(posX + 2, posY + 6, 32, 21);
                    graphics.drawImage(game.blueImage1, posX + 2, posY + 6, Graphics.TOP | Graphics.LEFT);
                    break;
                }
                case 3: {
                    graphics.setClip(posX + 9, posY + 12, 10, 10);
                    graphics.drawImage(game.blueImage2, posX + 9, posY + 12, Graphics.TOP | Graphics.LEFT);
                    break;
                }
                case 7:
                case 13: {
        			graphics.setClip(posX - 10, posY + 17, 13, 21);
            		graphics.drawImage(game.fireImage, posX - 10, posY + 17, Graphics.TOP | Graphics.LEFT);
        			break;
    			}
    			case 8:
    			case 12: {
    				graphics.setClip(posX - 20, posY + 17, 13, 21);
                	// Each flame slot has its own clip, and fireImage shifts 13 px further per
                	// slot, so the slot at -20 shows columns 13..25 of the image and the slot at
                	// -30 shows columns 26..36.
                	graphics.drawImage(game.fireImage, posX - 20 - 13, posY + 17, Graphics.TOP | Graphics.LEFT);
                	graphics.setClip(posX - 10, posY + 17, 13, 21);
            		graphics.drawImage(game.fireImage, posX - 10, posY + 17, Graphics.TOP | Graphics.LEFT);
        			break;
    			}
    			case 9:
    			case 10:
    			case 11: {
    				graphics.setClip(posX - 30, posY + 17, 11, 21);
                	graphics.drawImage(game.fireImage, posX - 30 - 26, posY + 17, Graphics.TOP | Graphics.LEFT);
    				graphics.setClip(posX - 20, posY + 17, 13, 21);
                	graphics.drawImage(game.fireImage, posX - 20 - 13, posY + 17, Graphics.TOP | Graphics.LEFT);
                	graphics.setClip(posX - 10, posY + 17, 13, 21);
            		graphics.drawImage(game.fireImage, posX - 10, posY + 17, Graphics.TOP | Graphics.LEFT);
        			break;
    			}
            }
        }
        else {
        	// Draw the boy
            switch (frame) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5: {
                    graphics.setClip(posX, posY + 9, 31, 29);
                    graphics.drawImage(game.skillAImage11, posX, posY + 9, Graphics.TOP | Graphics.LEFT);
                    break;
                }
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11: {
                    // Facing left, the 43-px dash image starts 14 px left of posX, so it spans
                    // posX-14 to posX+29.
                    graphics.setClip(posX - 14, posY + 3, 43, 35);
                    graphics.drawImage(game.skillAImage12, posX - 14, posY + 3, Graphics.TOP | Graphics.LEFT);
                    break;
                }
                case 12:
                case 13: {
                    graphics.setClip(posX, posY - 4, 27, 42);
                    graphics.drawImage(game.skillAImage13, posX, posY - 4, Graphics.TOP | Graphics.LEFT);
                    break;
                }
            }
            // Draw the effects
            switch (frame) {
                case 1: {
                    graphics.setClip(posX - 4, posY - 3, 53, 37);
                    graphics.drawImage(game.blueImage0, posX - 4, posY - 3, Graphics.TOP | Graphics.LEFT);
                    break;
                }
                case 2: {
                    graphics.setClip(posX + 2, posY + 6, 32, 21);
                    graphics.drawImage(game.blueImage1, posX + 2, posY + 6, Graphics.TOP | Graphics.LEFT);
                    break;
                }
                case 3: {
                    graphics.setClip(posX + 9, posY + 12, 10, 10);
                    graphics.drawImage(game.blueImage2, posX + 9, posY + 12, Graphics.TOP | Graphics.LEFT);
                    break;
                }
                case 7:
                case 13: {
        			// Facing left, the flames trail on the right side. The slot arithmetic still
        			// selects columns 0..12, 13..25 and 26..36 of fireImage for the near, middle
        			// and far slots.
        			graphics.setClip(posX + 10, posY + 17, 13, 21);
            		graphics.drawImage(game.fireImage, posX + 10, posY + 17, Graphics.TOP | Graphics.LEFT);
        			break;
    			}
    			case 8:
    			case 12: {
    				graphics.setClip(posX + 20, posY + 17, 13, 21);
                	graphics.drawImage(game.fireImage, posX + 20 - 13, posY + 17, Graphics.TOP | Graphics.LEFT);
                	graphics.setClip(posX + 10, posY + 17, 13, 21);
            		graphics.drawImage(game.fireImage, posX + 10, posY + 17, Graphics.TOP | Graphics.LEFT);
        			break;
    			}
    			case 9:
    			case 10:
    			case 11: {
    				graphics.setClip(posX + 30, posY + 17, 11, 21);
                	graphics.drawImage(game.fireImage, posX + 30 - 26, posY + 17, Graphics.TOP | Graphics.LEFT);
    				graphics.setClip(posX + 20, posY + 17, 13, 21);
                	graphics.drawImage(game.fireImage, posX + 20 - 13, posY + 17, Graphics.TOP | Graphics.LEFT);
                	graphics.setClip(posX + 10, posY + 17, 13, 21);
            		graphics.drawImage(game.fireImage, posX + 10, posY + 17, Graphics.TOP | Graphics.LEFT);
        			break;
    			}
            }
        }
    }
    
    public final void paintSpin(final Graphics graphics) {
        // Cycles three spin images with frame%3 over a fixed shadow, whatever the facing, so the
        // 40-frame spin shows the cycle about 13 times.
        switch (this.frame % 3) {
            case 0: {
                graphics.setClip(posX, posY + 29, 25, 9);
                graphics.drawImage(game.shadowImage, posX, posY + 29, Graphics.TOP | Graphics.LEFT);
                graphics.setClip(posX, posY - 6, 31, 36);
                graphics.drawImage(game.skillBImage1, posX, posY - 6, Graphics.TOP | Graphics.LEFT);
                return;
            }
            case 1: {
                graphics.setClip(posX, posY + 29, 25, 9);
                graphics.drawImage(game.shadowImage, posX, posY + 29, Graphics.TOP | Graphics.LEFT);
                graphics.setClip(posX, posY - 6, 29, 36);
                graphics.drawImage(game.skillBImage2, posX, posY - 6, Graphics.TOP | Graphics.LEFT);
                return;
            }
            case 2: {
                graphics.setClip(posX, posY + 29, 25, 9);
                graphics.drawImage(game.shadowImage, posX, posY + 29, Graphics.TOP | Graphics.LEFT);
                graphics.setClip(posX, posY - 6, 34, 35);
                graphics.drawImage(game.skillBImage3, posX, posY - 6, Graphics.TOP | Graphics.LEFT);
                break;
            }
        }
    }
    
    public final void paintPowerUp(final Graphics graphics) {
        if (facing == 0) {
            switch (frame) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4: {
                    graphics.setClip(posX, posY - 4, 31, 42);
                    // Frames 0..4 reuse the attack sheet: the clip starts 4 px up and the image is
                    // drawn 172 px up, so the clip shows the sheet from 168 = 4*42 px, its row 4.
                    graphics.drawImage(game.boyAttackImage0, posX, posY - 172, Graphics.TOP | Graphics.LEFT);
                    break;
                }
                case 5:
                case 6:
                case 7: {
                    graphics.setClip(posX, posY, 32, 39);
                    graphics.drawImage(game.skillCImage01, posX, posY, Graphics.TOP | Graphics.LEFT);
                    break;
                }
                case 8:
                case 9:
                case 10: {
                    graphics.setClip(posX + 3, posY, 29, 39);
                    graphics.drawImage(game.skillCImage02, posX + 3, posY, Graphics.TOP | Graphics.LEFT);
                    break;
                }
                case 11:
                case 12:
                case 13:
                case 14: {
                    graphics.setClip(posX, posY + 29, 25, 9);
                    graphics.drawImage(game.shadowImage, posX, posY + 29, Graphics.TOP | Graphics.LEFT);
                    // Frames 11..16 add bladeOffset to both the clip and the image, so the pose
                    // rises up to 24 px while the shadow stays on the ground at posY+29.
                    graphics.setClip(posX + 4, posY - 10 + this.bladeOffset, 28, 48);
                    graphics.drawImage(game.skillCImage03, posX + 4, posY - 10 + this.bladeOffset, Graphics.TOP | Graphics.LEFT);
                    break;
                }
                case 15:
                case 16: {
                    graphics.setClip(posX, posY + 29, 25, 9);
                    graphics.drawImage(game.shadowImage, posX, posY + 29, Graphics.TOP | Graphics.LEFT);
                    graphics.setClip(posX, posY - 10 + this.bladeOffset, 19, 38);
                    graphics.drawImage(game.skillCImage04, posX, posY - 10 + this.bladeOffset, Graphics.TOP | Graphics.LEFT);
                    break;
                }
            }
            switch (frame) {
                case 1: {
                    // The item 3 blue burst is drawn 5 px further left, and 8 px lower in its last
                    // two frames, than the item 1 burst.
                    graphics.setClip(posX - 9, posY + 6, 53, 37);
                    graphics.drawImage(game.blueImage0, posX - 9, posY + 6, Graphics.TOP | Graphics.LEFT);
                    break;
                }
                case 2: {
                    graphics.setClip(posX + 2, posY + 14, 32, 21);
                    graphics.drawImage(game.blueImage1, posX + 2, posY + 14, Graphics.TOP | Graphics.LEFT);
                    break;
                }
                case 3: {
                    graphics.setClip(posX + 11, posY + 20, 10, 10);
                    graphics.drawImage(game.blueImage2, posX + 11, posY + 20, Graphics.TOP | Graphics.LEFT);
                    break;
                }
            }
        }
        else {
            switch (frame) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4: {
                    graphics.setClip(posX, posY - 4, 31, 42);
                    graphics.drawImage(game.boyAttackImage1, posX, posY - 172, Graphics.TOP | Graphics.LEFT);
                    break;
                }
                case 5:
                case 6:
                case 7: {
                    graphics.setClip(posX, posY, 32, 39);
                    graphics.drawImage(game.skillCImage11, posX, posY, Graphics.TOP | Graphics.LEFT);
                    break;
                }
                case 8:
                case 9:
                case 10: {
                    graphics.setClip(posX, posY, 29, 39);
                    graphics.drawImage(game.skillCImage12, posX, posY, Graphics.TOP | Graphics.LEFT);
                    break;
                }
                case 11:
                case 12:
                case 13:
                case 14: {
                    graphics.setClip(posX, posY + 29, 25, 9);
                    graphics.drawImage(game.shadowImage, posX, posY + 29, Graphics.TOP | Graphics.LEFT);
                    graphics.setClip(posX + 4, posY - 10 + this.bladeOffset, 28, 48);
                    graphics.drawImage(game.skillCImage13, posX + 4, posY - 10 + this.bladeOffset, Graphics.TOP | Graphics.LEFT);
                    break;
                }
                case 15:
                case 16: {
                    graphics.setClip(posX, posY + 29, 25, 9);
                    graphics.drawImage(game.shadowImage, posX, posY + 29, Graphics.TOP | Graphics.LEFT);
                    graphics.setClip(posX, posY - 10 + this.bladeOffset, 19, 38);
                    graphics.drawImage(game.skillCImage04, posX, posY - 10 + this.bladeOffset, Graphics.TOP | Graphics.LEFT);
                    break;
                }
            }
            switch (frame) {
                case 1: {
                    graphics.setClip(posX - 9, posY + 6, 53, 37);
                    graphics.drawImage(game.blueImage0, posX - 9, posY + 6, Graphics.TOP | Graphics.LEFT);
                    break;
                }
                case 2: {
                    graphics.setClip(posX + 2, posY + 14, 32, 21);
                    graphics.drawImage(game.blueImage1, posX + 2, posY + 14, Graphics.TOP | Graphics.LEFT);
                    break;
                }
                case 3: {
                    graphics.setClip(posX + 11, posY + 20, 10, 10);
                    graphics.drawImage(game.blueImage2, posX + 11, posY + 20, Graphics.TOP | Graphics.LEFT);
                    break;
                }
            }
        }
    }
    
    public final void paintEffect(final Graphics graphics) {
        // Draws the ball by effect[0]; mode 3 draws nothing. The shadow clips show the 11x5 region
        // starting 25 px into shadowImage, and the ball clips show a 9-px spin row chosen by
        // spinFrames.
        if (effect[0] == 0) {
            // Mode 0 is the flying shot. Its 35x20 image alternates two rows with subFrame, and
            // the sign of effect[3] picks the sheet; moving right, the shadow sits 10 px further
            // right.
            if (effect[3] > 0) {
                graphics.setClip(effect[1] + 10, effect[2] + 23, 25, 9);
                graphics.drawImage(game.shadowImage, effect[1] + 10, effect[2] + 23, Graphics.TOP | Graphics.LEFT);
                graphics.setClip(effect[1], effect[2], 35, 20);
                graphics.drawImage(game.fireballImage0, effect[1], effect[2] - subFrame * 20, Graphics.TOP | Graphics.LEFT);
            }
            else {
                graphics.setClip(effect[1], effect[2] + 23, 25, 9);
                graphics.drawImage(game.shadowImage, effect[1], effect[2] + 23, Graphics.TOP | Graphics.LEFT);
                graphics.setClip(effect[1], effect[2], 35, 20);
                graphics.drawImage(game.fireballImage1, effect[1], effect[2] - subFrame * 20, Graphics.TOP | Graphics.LEFT);
            }
        }
        if (effect[0] == 1) {
            // Mode 1 bounce: the shadow stays on the ground line effect[4] while the ball's y
            // rises and falls above it.
            graphics.setClip(effect[1], effect[4], 11, 5);
            graphics.drawImage(game.shadowImage, effect[1] - 25, effect[4], Graphics.TOP | Graphics.LEFT);
            graphics.setClip(effect[1], effect[2], 9, 9);
            graphics.drawImage(game.ballImage, effect[1], effect[2] - spinFrames[subFrame] * 9, Graphics.TOP | Graphics.LEFT);
        }
        if (effect[0] == 2) {
            // Mode 2 rest: no spin, and the shadow sits 6 px below the ball's top.
            graphics.setClip(effect[1], effect[2] + 6, 11, 5);
            graphics.drawImage(game.shadowImage, effect[1] - 25, effect[2] + 6, Graphics.TOP | Graphics.LEFT);
            graphics.setClip(effect[1], effect[2], 9, 9);
            graphics.drawImage(game.ballImage, effect[1], effect[2], Graphics.TOP | Graphics.LEFT);
        }
        if (effect[0] == 4) {
            graphics.setClip(effect[1], effect[2] + 6, 11, 5);
            graphics.drawImage(game.shadowImage, effect[1] - 25, effect[2] + 6, Graphics.TOP | Graphics.LEFT);
            graphics.setClip(effect[1], effect[2], 9, 9);
            graphics.drawImage(game.ballImage, effect[1], effect[2] - spinFrames[subFrame] * 9, Graphics.TOP | Graphics.LEFT);
        }
        if (effect[0] == 5) {
            // Modes 5 and 6 lift the drawn ball 10 px on subFrames 1 and 3 and 20 px on 2 above
            // the straight path stepped in updateEffect, giving an arc. The shadow stays 38 px
            // below the path.
            switch (subFrame) {
                case 0:
                case 4: {
                    graphics.setClip(effect[1], effect[2] + 38, 11, 5);
                    graphics.drawImage(game.shadowImage, effect[1] - 25, effect[2] + 38, Graphics.TOP | Graphics.LEFT);
                    graphics.setClip(effect[1], effect[2], 9, 9);
                    graphics.drawImage(game.ballImage, effect[1], effect[2] - spinFrames[subFrame % 4] * 9, Graphics.TOP | Graphics.LEFT);
                    break;
                }
                case 1:
                case 3: {
                    graphics.setClip(effect[1], effect[2] + 38, 11, 5);
                    graphics.drawImage(game.shadowImage, effect[1] - 25, effect[2] + 38, Graphics.TOP | Graphics.LEFT);
                    graphics.setClip(effect[1], effect[2] - 10, 9, 9);
                    graphics.drawImage(game.ballImage, effect[1], effect[2] - spinFrames[subFrame % 4] * 9 - 10, Graphics.TOP | Graphics.LEFT);
                    break;
                }
                case 2: {
                    graphics.setClip(effect[1], effect[2] + 38, 11, 5);
                    graphics.drawImage(game.shadowImage, effect[1] - 25, effect[2] + 38, Graphics.TOP | Graphics.LEFT);
                    graphics.setClip(effect[1], effect[2] - 20, 9, 9);
                    graphics.drawImage(game.ballImage, effect[1], effect[2] - spinFrames[subFrame % 4] * 9 - 20, Graphics.TOP | Graphics.LEFT);
                    break;
                }
                case 5:
                case 6: {
                    // From subFrame 5, mode 5 draws the ball at the fixed point (143, 99) instead
                    // of at effect[1] and effect[2].
                    graphics.setClip(140, 141, 11, 5);
                    graphics.drawImage(game.shadowImage, 140 - 25, 141, Graphics.TOP | Graphics.LEFT);
                    graphics.setClip(143, 99, 9, 9);
                    graphics.drawImage(game.ballImage, 143, 99, Graphics.TOP | Graphics.LEFT);
                    break;
                }
            }
        }
        if (effect[0] == 6) {
            switch (subFrame) {
                case 0:
                case 4: {
                    graphics.setClip(effect[1], effect[2] + 38, 11, 5);
                    graphics.drawImage(game.shadowImage, effect[1] - 25, effect[2] + 38, Graphics.TOP | Graphics.LEFT);
                    graphics.setClip(effect[1], effect[2], 9, 9);
                    graphics.drawImage(game.ballImage, effect[1], effect[2] - spinFrames[subFrame % 4] * 9, Graphics.TOP | Graphics.LEFT);
                    break;
                }
                case 1:
                case 3: {
                    graphics.setClip(effect[1], effect[2] + 38, 11, 5);
                    graphics.drawImage(game.shadowImage, effect[1] - 25, effect[2] + 38, Graphics.TOP | Graphics.LEFT);
                    graphics.setClip(effect[1], effect[2] - 10, 9, 9);
                    graphics.drawImage(game.ballImage, effect[1], effect[2] - spinFrames[subFrame % 4] * 9 - 10, Graphics.TOP | Graphics.LEFT);
                    break;
                }
                case 2: {
                    graphics.setClip(effect[1], effect[2] + 38, 11, 5);
                    graphics.drawImage(game.shadowImage, effect[1] - 25, effect[2] + 38, Graphics.TOP | Graphics.LEFT);
                    graphics.setClip(effect[1], effect[2] - 20, 9, 9);
                    graphics.drawImage(game.ballImage, effect[1], effect[2] - spinFrames[subFrame % 4] * 9 - 20, Graphics.TOP | Graphics.LEFT);
                    break;
                }
                case 5:
                case 6: {
                    // Mode 6 then drops the ball down x 126 from y 95 to 139 by subFrame 13, the
                    // point where updateEffect rests it on subFrame 14.
                    graphics.setClip(132, 145, 11, 5);
                    graphics.drawImage(game.shadowImage, 132 - 25, 145, Graphics.TOP | Graphics.LEFT);
                    graphics.setClip(135, 99, 9, 9);
                    graphics.drawImage(game.ballImage, 135, 99, Graphics.TOP | Graphics.LEFT);
                    break;
                }
                case 7: {
                    graphics.setClip(128, 145, 11, 5);
                    graphics.drawImage(game.shadowImage, 128 - 25, 145, Graphics.TOP | Graphics.LEFT);
                    graphics.setClip(130, 95, 9, 9);
                    graphics.drawImage(game.ballImage, 130, 95, Graphics.TOP | Graphics.LEFT);
                    break;
                }
                case 8: {
                    graphics.setClip(125, 145, 11, 5);
                    graphics.drawImage(game.shadowImage, 125 - 25, 145, Graphics.TOP | Graphics.LEFT);
                    graphics.setClip(126, 106, 9, 9);
                    graphics.drawImage(game.ballImage, 126, 106, Graphics.TOP | Graphics.LEFT);
                    break;
                }
                case 9: {
                    graphics.setClip(125, 145, 11, 5);
                    graphics.drawImage(game.shadowImage, 125 - 25, 145, Graphics.TOP | Graphics.LEFT);
                    graphics.setClip(126, 117, 9, 9);
                    graphics.drawImage(game.ballImage, 126, 117, Graphics.TOP | Graphics.LEFT);
                    break;
                }
                case 10:
                case 12: {
                    graphics.setClip(125, 145, 11, 5);
                    graphics.drawImage(game.shadowImage, 125 - 25, 145, Graphics.TOP | Graphics.LEFT);
                    graphics.setClip(126, 128, 9, 9);
                    graphics.drawImage(game.ballImage, 126, 128, Graphics.TOP | Graphics.LEFT);
                    break;
                }
                case 11:
                case 13: {
                    graphics.setClip(125, 145, 11, 5);
                    graphics.drawImage(game.shadowImage, 125 - 25, 145, Graphics.TOP | Graphics.LEFT);
                    graphics.setClip(126, 139, 9, 9);
                    graphics.drawImage(game.ballImage, 126, 139, Graphics.TOP | Graphics.LEFT);
                    break;
                }
            }
        }
    }
    
    /**
     * Places the shot beside the hero for a throw and leaves the mode for update to set. A right
     * throw starts at posX+28 moving 7 px a tick. A left throw starts 35 px left, the shot's clip
     * width, moving -7. effect[4] = posY+32 is the ground line that the later pickup box uses.
     */
    public final void launchEffect(final int direction) {
        if (direction == 0) {
            effect[1] = posX + 28;
            effect[2] = posY + 6;
            effect[3] = 7;
            effect[4] = posY + 32;
        }
        else {
            effect[1] = posX - 35;
            effect[2] = posY + 6;
            effect[3] = -7;
            effect[4] = posY + 32;
        }
    }
    
    /**
     * Knocks a held ball loose in mode 4. It starts at the feet (posY+32) and slides 8 px a tick
     * opposite to direction: direction 0 gives -8, and direction 1 starts 13 px right of posX and
     * gives +8.
     */
    public final void launchBounce(final int direction) {
        effect[0] = 4;
        subFrame = 0;
        if (direction == 0) {
            effect[1] = posX;
            effect[2] = posY + 32;
            effect[3] = -8;
            effect[4] = effect[2];
        }
        else {
            effect[1] = posX + 13;
            effect[2] = posY + 32;
            effect[3] = 8;
            effect[4] = effect[2];
        }
    }
    
    /**
     * One ball tick by mode: 0 flight, 1 bounce after a flight, 2 rest waiting for pickup, 4 slide
     * after a knock, 5 and 6 zone shot, and 3 does nothing. Each mode returns after its own step,
     * so only one mode runs per tick even when it switches.
     */
    public final void updateEffect() {
        if (effect[0] == 0) {
            ++subFrame;
            // Toggles between the two shot rows.
            if (subFrame > 1) {
                subFrame = 0;
            }
            effect[1] += effect[3];
            // The flight ends past x 141, below 0, or when stopRequested is set, and the flag is
            // consumed here. Moving right, x jumps 26, the 35-px shot width less the 9-px ball, so
            // the ball starts at the shot's leading edge.
            if (effect[1] > 141 || effect[1] < 0 || Hero.stopRequested) {
                effect[0] = 1;
                subFrame = 0;
                if (effect[3] > 0) {
                    effect[1] += 26;
                }
                Hero.stopRequested = false;
            }
            return;
        }
        if (effect[0] == 1) {
            ++subFrame;
            // The bounce runs subFrame 1..7, then tick 8 resets it to 0 and rests the ball in mode
            // 2 with x clamped to 0..166. verticalSteps adds 20, -8 and 8 on ticks 1..3 and
            // nothing after, so the ball ends 20 px below its flight y.
            if (subFrame > 7) {
                if (effect[1] < 0) {
                    effect[1] = 0;
                }
                else if (effect[1] > 166) {
                    effect[1] = 166;
                }
                effect[0] = 2;
                subFrame = 0;
            }
            // The ball moves back against its flight (x minus effect[3]). Below x 0 or past 158
            // while still heading outward, the sign flips instead of moving that tick.
            if ((effect[1] < 0 && effect[3] > 0) || (effect[1] > 158 && effect[3] < 0)) {
                effect[3] = -effect[3];
            }
            else {
                effect[1] -= effect[3];
            }
            effect[2] += verticalSteps[subFrame];
            return;
        }
        if (effect[0] == 2) {
            // A resting ball is offered for pickup only while the hero stands or walks.
            if (state == 0 || state == 1) {
                checkTrigger();
            }
            return;
        }
        if (effect[0] == 4) {
            ++subFrame;
            // The slide moves on subFrames 1..3 and on the tick that resets it, four moves of 8
            // px, 32 px in all, before resting. Here x adds effect[3], so the edge test checks the
            // opposite signs to mode 1.
            if (subFrame > 3) {
                if (effect[1] < 0) {
                    effect[1] = 0;
                }
                else if (effect[1] > 166) {
                    effect[1] = 166;
                }
                effect[0] = 2;
                subFrame = 0;
            }
            if ((effect[1] < 0 && effect[3] < 0) || (effect[1] > 158 && effect[3] > 0)) {
                effect[3] = -effect[3];
            }
            else {
                final int n4 = effect[1];
                effect[1] = n4 + effect[3];
            }
            return;
        }
        if (effect[0] == 5) {
            ++subFrame;
            // subFrame is incremented before the switch. Ticks 1..4 each add moveX and moveY,
            // ticks 5 and 6 drop the shadow line to 144, and tick 7 scores only while
            // game.timeLeft is nonzero. It then rests the ball at 20 - scrollX, as the other
            // scoring paths do.
            switch (subFrame) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4: {
                    final int n5 = effect[1];
                    effect[1] = n5 + moveX;
                    final int n6 = effect[2];
                    effect[2] = n6 + moveY;
                    break;
                }
                case 5:
                case 6: {
                    effect[4] = 144;
                    break;
                }
                case 7: {
                	if(game.timeLeft != 0)
					{
						GameScreen.goalScore++;
					}
					tick = 0;
                    effect[0] = 2;
                    effect[1] = 20 - GameScreen.scrollX;
                    effect[2] = 130;
                    effect[4] = 136;
                    break;
                }
            }
            return;
        }
        if (effect[0] == 6) {
            ++subFrame;
            // Mode 6 takes the same four steps and then waits while paintEffect draws the drop. On
            // subFrame 14 it rests the ball at (126, 139) without touching goalScore.
            switch (subFrame) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4: {
                    final int n7 = effect[1];
                    effect[1] = n7 + moveX;
                    final int n8 = effect[2];
                    effect[2] = n8 + moveY;
                    break;
                }
                case 5:
                case 6: {
                    effect[4] = 144;
                    break;
                }
                case 14: {
                    effect[1] = 126;
                    effect[2] = 139;
                    effect[0] = 2;
                    subFrame = 0;
                    break;
                }
            }
        }
    }

    /**
     * actionType 0 is the short knockback (state 3) and 1 the long one (state 4). direction becomes
     * facing, and the hero is pushed the other way. A carried ball is knocked loose first, while
     * phase is still 1. Both cases then drop to phase 0, lock input and clear held keys.
     */
    public final void startAction(final int actionType, final int direction) {
        // This test must stay above the phase reset below: once phase is 0, the held ball would
        // never be knocked loose.
        if (phase == 1) {
            launchBounce(direction);
        }
        switch (actionType) {
            case 0: {
                phase = 0;
                // Held-key movement runs after the state branch in every update, so any held flag
                // left set would add to the push. The lock also keeps keyReleased from cutting the
                // knockback short.
                facing = direction;
                locked = 1;
                this.clearHeld();
                state = 3;
                frame = 0;
                break;
            }
            case 1: {
                phase = 0;
                facing = direction;
                locked = 1;
                this.clearHeld();
                state = 4;
                frame = 0;
                break;
            }
        }
    }
    
    /**
     * Binds the screen and the audio player and places the hero at (startX, startY) in phase
     * startPhase. The ball starts in mode 3, so it is not drawn and cannot be picked up until
     * effect[0] changes.
     */
    public final void attach(final GameScreen game, final AudioPlayer audio, final int startX, final int startY, final int startPhase) {
        this.game = game;
        this.audio = audio;
        posX = startX;
        posY = startY;
        // These resets write static fields, so attaching any Hero resets position, facing, state,
        // attacking and the ball mode shared by all instances.
        facing = 0;
        phase = startPhase;
        state = 0;
        attacking = false;
        effect[0] = 3;
        this.clearHeld();
    }
}
