/*
 * Drives the player character: key events set press flags and pick a phase, update() runs one tick
 * of motion and frame counting, and paint() draws the cell chosen by state, phase and frame. State
 * 0 is the boy without the ball and state 1 is the boy carrying it. The loose ball lives in the
 * static effect array. advance() steps it at the start of each update and paintEffect() draws it;
 * checkHit() picks it up, and setAim() or launch() release it. Moving past screen x 64 while the
 * level can still scroll goes through shiftPosition(), which also shifts NPCs and the ball.
 * setup() must run first, since drawing and scoring read the GameScreen it stores.
 */
package code;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Controls the boy: input, per-tick movement and animation, camera scrolling, and the ball kept in
 * effect[]. Each sprite is a vertical strip. setClip cuts one cell, and drawImage shifts the strip
 * up by cell * height, so walking frame 2 of the 26-high strip is drawn at posY - 52.
 */
public final class Player {
    /**
     * Source of every image, the item counters, timeLeft, subMode and moveNpcs. Only setup()
     * assigns it, and every paint path plus the item, scoring and scrolling branches read it.
     */
    private GameScreen game;
    /**
     * Tick counter of the current phase. update() increments it before testing phase limits, so a
     * phase started at -1 or at a jumpOffsets value first runs with the next number. Each phase
     * sets it back to 0 when it ends, and paint uses it to index the frame tables.
     */
    int frame;
    int speed;
    int stride;
    /**
     * Nonzero while a scripted action runs. It blocks the main switch of onKeyPressed and the
     * phase reset in onKeyReleased until update ends the action or FIRE cancels skill 2.
     */
    byte busy;

    /**
     * Screen coordinates of the sprite's top-left corner. They are static, so every Player shares
     * them. shiftPosition clamps posX at the scroll ends and pins it to 64 while scrolling.
     */
    static int posX, posY;
    static int facing;// 0 right , 1 left
    public int state;// 0 without the ball, 1 carrying the ball
    boolean pressUp, pressDown, pressLeft, pressRight;
    /**
     * Action in progress: 0 idle, 1 walking, 2 FIRE action, 3 and 4 knockback from beginAction, 5
     * shot at the zone, 8 skill chosen by variant. update() and paint() both switch on it inside
     * state.
     */
    static int phase;
    /**
     * Skill run by phase 8: 1 from KEY_NUM1 (paintBurst), 2 from KEY_NUM3 (paintWave), 3 from
     * KEY_NUM7 (paintDrop).
     */
    static int variant;
    /**
     * Combo stage 0..2 for the FIRE action without the ball. It selects the start frame from
     * jumpOffsets and the end frame tested in update(). Each finished stage advances it, wrapping
     * from 2 to 0, and any direction press resets it to 0.
     */
    static int step;
    /**
     * vx and vy are the per-frame steps of the zone 2 shot, set on KEY_NUM0. pushX and pushY are
     * the per-subFrame steps of the ball in effect states 5 and 6, set on frame 2 of the zone 3
     * shot.
     */
    int vx, vy, pushX, pushY;

    // [0] ball state, [1] x, [2] y, [3] horizontal velocity, [4] ground y
    public static int[] effect = new int[5];
    /**
     * When set, the next advance() in effect state 0 ends the flight as if the ball had left the
     * 0..105 range, and then clears the flag.
     */
    static boolean resetFlag = false;

    /**
     * inZone holds only while updateZone finds the boy carrying the ball, the level scrolled to
     * 107 and the foot probe inside the target area. zone is the band 1..3 that selects the shot
     * played by phase 5, and it keeps its last value when inZone turns false.
     */
    boolean inZone;
    int zone;

    /**
     * Animation counter of the loose ball, shared by advance() and paintEffect(). Each effect
     * state that uses it resets it to 0 on entry and reads it as a cell or table index.
     */
    int subFrame;
    /**
     * Vertical step per subFrame in effect state 1. subFrame is incremented before use, so entries
     * 1..7 apply: 14, -5, 5 and then zeros. That is a net drop of 14 px, taking a ball thrown at
     * posY + 6 down to posY + 20.
     */
    int[] bounceDy;
    /**
     * Ball sprite cell per subFrame. The 6-high ball strip is shifted up by cell * 6, so subFrame
     * 5 shows cell 1.
     */
    int[] frameCycle;

    /**
     * Counts paintFlash calls, so the hint blink advances once per paint rather than once per
     * update. Scoring resets it to 0.
     */
    int animTick = 0;
    /**
     * frameIndex and yOffsets map combo frames 0..11 to a cell of the 28-high attack strip and to
     * a lift above posY; frames 8..11 rise up to 20 px for the third stage. rowIndex maps
     * knockback frames 0..16 to a cell of the 24-high hurt strip.
     */
    int[] frameIndex, yOffsets, rowIndex;
    /**
     * Zone 1 shot path for frames 0..10: sprite x, sprite y and the strip offset into boyBowl0.
     * The offsets are multiples of 23, so 69 is cell 3.
     */
    int[] zoneX, zoneY, zoneOffset;
    static int attackKind;
    static int altSprite;
    /**
     * Static flags describing the current hit. attacking is on while a damaging frame plays.
     * attackKind tells which move: 1 for skill 1, 2 for skill 2, 5 and then 3 for skill 3.
     * altSprite is 1 on the combo's cell 8 and 0 on its other damaging cells. In the FIRE combo
     * these flags are set by paint, not by update.
     */
    static boolean attacking;
    int armOffset;

    /**
     * Scratch rectangles refilled on every call. checkHit and updateZone both overwrite
     * hitboxPlayer, so neither can rely on what the other left in it.
     */
    private Rect hitboxPlayer;
    private Rect hitboxTarget;
    private Rect hitboxZone;

    /**
     * Start frame for each combo stage: -1, 3 and 7. After update's increment, stage 0 plays
     * frames 0..3, stage 1 plays 4..7 and stage 2 plays 8..11, matching the end tests against 3, 7
     * and 11 in update.
     */
    int[] jumpOffsets;

    public Player() {
        this.frame = 0;
        this.speed = 4;
        this.stride = 2;
        this.busy = 0;
        this.vx = 0;
        this.vy = 0;
        this.pushX = 0;
        this.pushY = 0;
        this.inZone = false;
        this.zone = 0;
        this.jumpOffsets = new int[] { -1, 3, 7 };
        this.frameIndex = new int[] { 0, 1, 2, 3, 4, 5, 4, 6, 7, 7, 8, 8 };
        this.yOffsets = new int[] { -3, -3, -3, -3, -3, -3, -3, -3, -12, -20, -20, -12 };
        this.rowIndex = new int[] { 0, 1, 1, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2 };
        this.zoneX = new int[] { 76, 79, 81, 85, 89, 89, 93, 93, 93, 93, 93 };
        this.zoneY = new int[] { 55, 48, 39, 31, 38, 44, 55, 56, 55, 56, 55 };
        this.zoneOffset = new int[] { 0, 23, 46, 69, 0, 0, 92, 92, 92, 92, 92 };
        this.animTick = 0;
        this.armOffset = 0;
        this.subFrame = 0;
        this.bounceDy = new int[] { 0, 14, -5, 5, 0, 0, 0, 0 };
        this.frameCycle = new int[] { 0, 1, 2, 3, 0, 1, 2, 3 };
        this.hitboxPlayer = new Rect();
        this.hitboxTarget = new Rect();
        this.hitboxZone = new Rect();
    }

    /**
     * The first switch runs only when busy is 0. FIRE starts phase 2, a direction sets its press
     * flag and phase 1, and keys 1, 3, 7 and 0 start skills or the zone shot. The second block
     * runs even when busy, so skill 2 can be steered and cancelled; it sets press flags without
     * touching phase.
     */
    public final void onKeyPressed(int key, int gameAction) {
        if (busy == 0) {
            switch (gameAction) {
                case Canvas.FIRE:
                    busy = 1;
                    if (state == 0) {
                        // Without the ball, FIRE plays the next combo stage. With the ball, setAim
                        // prepares a throw from the facing side and frame 0 is the first throw
                        // cell.
                        frame = jumpOffsets[step];
                    } else {
                        setAim(facing);
                        frame = 0;
                    }
                    phase = 2;
                    break;
                // Any direction press resets the combo, so the next FIRE starts again at stage 0.
                case Canvas.UP:
                    pressUp = true;
                    phase = 1;
                    step = 0;
                    break;
                case Canvas.DOWN:
                    pressDown = true;
                    phase = 1;
                    step = 0;
                    break;
                case Canvas.LEFT:
                    pressLeft = true;
                    phase = 1;
                    step = 0;
                    break;
                case Canvas.RIGHT:
                    pressRight = true;
                    phase = 1;
                    step = 0;
                    break;
                default:
                    switch (key) {
                        // A skill needs empty hands (state 0) and spends one item. With no item
                        // left, the press only sets game.subMode to 3 and the boy stays free. Keys
                        // 3 and 7 follow the same pattern with itemB and itemC.
                        case Canvas.KEY_NUM1:
                            if (state == 0 && phase != 8) {
                                if (game.itemA >= 1) {
                                    game.itemA--;
                                    phase = 8;
                                    frame = 0;
                                    variant = 1;
                                    busy = 1;
                                } else {
                                    game.subMode = 3;
                                }
                            }
                            break;
                        case Canvas.KEY_NUM3:
                            if (state == 0 && phase != 8) {
                                if (game.itemB >= 1) {
                                    game.itemB--;
                                    phase = 8;
                                    frame = 0;
                                    variant = 2;
                                    busy = 1;
                                } else {
                                    game.subMode = 3;
                                }
                            }
                            break;
                        case Canvas.KEY_NUM7:
                            if (state == 0 && phase != 8) {
                                if (game.itemC >= 1) {
                                    game.itemC--;
                                    phase = 8;
                                    frame = 0;
                                    variant = 3;
                                    busy = 1;
                                } else {
                                    game.subMode = 3;
                                }
                            }
                            break;
                        // The shot starts at frame -1 so that the first update yields frame 0,
                        // which zone 3 uses to place the ball at the hand.
                        case Canvas.KEY_NUM0:
                            if (state == 1 && inZone) {
                                busy = 1;
                                phase = 5;
                                frame = -1;
                                // Each step covers a third of the way to (85, 53) for frames 1..3
                                // of zone 2. Java division truncates toward zero. From (94, 71)
                                // the steps are -3 and -6 and the boy ends at exactly (85, 53);
                                // from (95, 71) he ends at (86, 53). Only zone 2 reads these.
                                vx = (85 - posX) / 3;
                                vy = (53 - posY) / 3;
                            }
                            break;
                    }
                    break;
            }
        }
        // Skill 2 can be steered. Direction presses set press flags, so update moves the boy
        // during the skill, and FIRE ends it at once by clearing attacking and busy.
        if (state == 0 && phase == 8 && variant == 2) {
            switch (gameAction) {
                case Canvas.UP:
                    pressUp = true;
                    break;
                case Canvas.DOWN:
                    pressDown = true;
                    break;
                case Canvas.LEFT:
                    pressLeft = true;
                    break;
                case Canvas.RIGHT:
                    pressRight = true;
                    break;
                case Canvas.FIRE:
                    attacking = false;
                    busy = 0;
                    phase = 0;
                    frame = 0;
                    break;
            }
        }
    }

    /**
     * When the boy is free, releasing a direction returns him to phase 0. clearKeys runs on every
     * release, even when busy, so letting go of any key stops all held movement, including
     * steering during skill 2.
     */
    public final void onKeyReleased(int key, int gameAction) {
        if (busy == 0) {
            switch (gameAction) {
                case Canvas.UP:
                case Canvas.LEFT:
                case Canvas.RIGHT:
                case Canvas.DOWN:
                    phase = 0;
                    break;
                case Canvas.FIRE:
                    break;
                default:
                    switch (key) {
                        case Canvas.KEY_NUM2:
                        case Canvas.KEY_NUM4:
                        case Canvas.KEY_NUM6:
                        case Canvas.KEY_NUM8:
                            phase = 0;
                            break;
                    }
                    break;
            }
        }
        clearKeys();
    }

    public final void clearKeys() {
        pressUp = pressDown = pressLeft = pressRight = false;
    }

    /**
     * One game tick. advance() moves the ball first, so checkHit compares it with the boy's
     * position from before this tick's walking. Next, frame is incremented and the state and phase
     * branch applies scripted motion, ends finished actions and changes state. Held keys move the
     * boy last, and updateZone() refreshes the zone flags.
     */
    public final void update() {
        advance();
        frame++;
        switch (state) {
            case 0:
                // Without the ball the boy moves 6 px per tick; the carrying branch sets 4. Speed
                // is reassigned on every tick, and knockback also passes it to shiftPosition.
                speed = 6;
                switch (phase) {
                    // Idle cycles frames 0..1 of the 24-high standing strip, and walking cycles
                    // frames 0..3 of the 26-high walk strip.
                    case 0:
                        if (frame > 1) {
                            frame = 0;
                        }
                        break;
                    case 1:
                        if (frame > 3) {
                            frame = 0;
                        }
                        break;
                    case 2:
                        // Each combo stage ends on its last frame (3, 7, 11), frees input and
                        // advances step, so a later FIRE plays the next stage. stride sets the
                        // slide per tick: 2, 3 and 2 px.
                        switch (step) {
                            case 0:
                                stride = 2;
                                if (frame > 3) {
                                    busy = 0;
                                    phase = 0;
                                    attacking = false;
                                    frame = 0;
                                    step = 1;
                                }
                                break;
                            case 1:
                                stride = 3;
                                if (frame > 7) {
                                    busy = 0;
                                    phase = 0;
                                    attacking = false;
                                    frame = 0;
                                    step = 2;
                                }
                                break;
                            case 2:
                                stride = 2;
                                if (frame > 11) {
                                    busy = 0;
                                    phase = 0;
                                    attacking = false;
                                    frame = 0;
                                    step = 0;
                                }
                                break;
                        }
                        // The slide runs on every tick of phase 2, including the tick that ends
                        // the stage, and goes through shiftPosition so it can scroll the level.
                        // Stage 1 runs five ticks, frames 4 to 8, at 3 px each, for 15 px in all.
                        if (facing == 0) {
                            posX += stride;
                            shiftPosition(0, stride);
                        } else {
                            posX -= stride;
                            shiftPosition(1, stride);
                        }
                        break;
                    // Short knockback. On the first tick (frame 1) the boy is pushed 7 px against
                    // his facing, and frame 2 frees him. attacking is forced off on each tick.
                    case 3:
                        attacking = false;
                        if (frame <= 1) {
                            if (facing == 0) {
                                posX -= 7;
                                shiftPosition(1, speed);
                            } else {
                                posX += 7;
                                shiftPosition(0, speed);
                            }
                        } else if (frame == 2) {
                            busy = 0;
                            phase = 0;
                            frame = 0;
                        }
                        break;
                    // Long knockback. The boy is pushed 7 px on frames 1 and 2, then held until
                    // frame 18 while paint plays the hurt cells from rowIndex and, at frame 17, a
                    // standing cell.
                    case 4:
                        attacking = false;
                        if (frame < 3) {
                            if (facing == 0) {
                                posX -= 7;
                                shiftPosition(1, speed);
                            } else {
                                posX += 7;
                                shiftPosition(0, speed);
                            }
                        } else if (frame == 18) {
                            busy = 0;
                            phase = 0;
                            frame = 0;
                        }
                        break;
                    case 8:
                        switch (variant) {
                            // Skill 1 dashes. Frames 6..11 move 10 px each with attackKind 1,
                            // frames 12 and 13 move 6 px without attacking, and frame 14 ends the
                            // skill: 72 px in all.
                            case 1:
                                if (frame >= 6 && frame <= 11) {
                                    attacking = true;
                                    attackKind = 1;
                                    if (facing == 0) {
                                        posX += 10;
                                        shiftPosition(0, 10);
                                    } else {
                                        posX -= 10;
                                        shiftPosition(1, 10);
                                    }
                                } else if (frame == 12 || frame == 13) {
                                    attacking = false;
                                    if (facing == 0) {
                                        posX += 6;
                                        shiftPosition(0, 6);
                                    } else {
                                        posX -= 6;
                                        shiftPosition(1, 6);
                                    }
                                } else if (frame == 14) {
                                    busy = 0;
                                    phase = 0;
                                    frame = 0;
                                }
                                break;
                            // Skill 2 stays active for 40 ticks and marks attackKind 2 on each,
                            // unless FIRE in onKeyPressed ends it first. The boy moves only
                            // through the press flags.
                            case 2:
                                attacking = true;
                                attackKind = 2;
                                if (frame == 40) {
                                    attacking = false;
                                    busy = 0;
                                    phase = 0;
                                    frame = 0;
                                }
                                break;
                            case 3:
                                // Skill 3. Frames 5 and 8 step 5 px, 6, 7, 9 and 10 hold, and
                                // 11..14 step 5 px with attackKind 3. armOffset is 0 on 11, rises
                                // over 12..14 and falls over 15..16 for paintDrop. Frame 17 ends it.
                                switch (frame) {
                                    case 5:
                                    case 8:
                                        attacking = true;
                                        attackKind = 5;
                                        if (facing == 0) {
                                            posX += 5;
                                            shiftPosition(0, 5);
                                        } else {
                                            posX -= 5;
                                            shiftPosition(1, 5);
                                        }
                                        break;
                                    case 6:
                                    case 7:
                                    case 9:
                                    case 10:
                                        attacking = true;
                                        attackKind = 5;
                                        break;
                                    case 11:
                                    case 12:
                                    case 13:
                                    case 14:
                                        attacking = true;
                                        attackKind = 3;
                                        if (facing == 0) {
                                            posX += 5;
                                            shiftPosition(0, 5);
                                        } else {
                                            posX -= 5;
                                            shiftPosition(1, 5);
                                        }
                                        break;
                                }
                                switch (frame) {
                                    case 11:
                                        armOffset = 0;
                                        break;
                                    case 12:
                                        armOffset = -8;
                                        break;
                                    case 13:
                                        armOffset = -16;
                                        break;
                                    case 14:
                                        armOffset = -24;
                                        break;
                                    case 15:
                                        armOffset = -16;
                                        attacking = false;
                                        break;
                                    case 16:
                                        armOffset = -8;
                                        attacking = false;
                                        break;
                                }
                                if (frame == 17) {
                                    busy = 0;
                                    phase = 0;
                                    frame = 0;
                                    attacking = false;
                                    break;
                                }
                                break;
                        }
                }
                break;
            case 1:
                // Carrying the ball, idle and walk both cycle frames 0..3 of 25-high strips, and
                // walking slows to 4 px.
                speed = 4;
                switch (phase) {
                    case 0:
                    case 1:
                        if (frame > 3) {
                            frame = 0;
                        }
                        break;
                    // Throw. On frame 1, effect state 0 starts the ball flying from where setAim
                    // placed it, and frame 2 frees the boy with empty hands.
                    case 2:
                        if (frame == 1) {
                            effect[0] = 0;
                            subFrame = 0;
                        }

                        if (frame > 1) {
                            busy = 0;
                            state = 0;
                            phase = 0;
                            frame = 0;
                        }
                        break;
                    // The zone shot, scripted per zone. Zones 1 and 2 end by scoring while
                    // timeLeft is nonzero, moving the boy to (89, 65) and the ball to rest at x =
                    // 10 - scrollX. With scrollX at 107 that is -97. The 107 px that shiftPosition
                    // adds on the way back to scroll 0 bring the ball to screen x 10.
                    case 5:
                        switch (zone) {
                            // Zone 1 plays the fixed path in zoneX and zoneY through frame 10.
                            // Frames 7..10 alternate GameScreen.scrollY between 18 and 16, and
                            // frame 11 scores.
                            case 1:
                                if (frame == 7 || frame == 9) {
                                    posY = 55;
                                    GameScreen.scrollY = 18;
                                } else if (frame == 8 || frame == 10) {
                                    GameScreen.scrollY = 16;
                                } else if (frame == 11) {
                                    if (game.timeLeft != 0) {
                                        GameScreen.score++;
                                    }
                                    animTick = 0;
                                    posX = 89;
                                    posY = 65;
                                    state = 0;
                                    facing = 0;
                                    phase = 0;
                                    frame = 0;
                                    busy = 0;
                                    effect[0] = 2;
                                    effect[1] = 10 - GameScreen.scrollX;
                                    effect[2] = 80;
                                    effect[4] = 84;
                                }
                                break;
                            // Zone 2 moves the boy to about (85, 53) on frames 1..3 using vx and
                            // vy, sets posY to 58 on frames 4 and 5, and scores on frame 6.
                            case 2:
                                switch (frame) {
                                    case 1:
                                    case 2:
                                    case 3:
                                        posX += vx;
                                        posY += vy;
                                        break;
                                    case 4:
                                    case 5:
                                        posY = 58;
                                        break;
                                    case 6:
                                        if (game.timeLeft != 0) {
                                            GameScreen.score++;
                                        }
                                        animTick = 0;
                                        posX = 89;
                                        posY = 65;
                                        state = 0;
                                        facing = 0;
                                        phase = 0;
                                        frame = 0;
                                        busy = 0;
                                        effect[0] = 2;
                                        effect[1] = 10 - GameScreen.scrollX;
                                        effect[2] = 80;
                                        effect[4] = 84;
                                        break;
                                }
                                break;
                            // Zone 3 hands the ball to effect state 5 or 6 instead of scoring
                            // here. Frame 0 puts the ball at the hand, frame 2 starts its flight,
                            // and frame 4 frees the boy while the ball may still be moving. Any
                            // point comes from advance().
                            case 3:
                                switch (frame) {
                                    case 0:
                                        effect[1] = posX + 15;
                                        effect[2] = posY - 10;
                                        break;
                                    case 2:
                                        // The push covers a quarter of the way to the target per
                                        // subFrame. With the ball at x 85, state 5 uses (106 - 85)
                                        // / 4 = 5 and reaches 105 after four steps. State 6 is
                                        // chosen when randomInt(3) returns 1; it aims at (103, 57)
                                        // and never scores.
                                        if (GameScreen.randomInt(3) == 1) {
                                            pushX = (103 - effect[1]) / 4;
                                            pushY = (57 - effect[2]) / 4;
                                            effect[0] = 6;
                                            subFrame = 0;
                                        } else {
                                            pushX = (106 - effect[1]) / 4;
                                            pushY = (58 - effect[2]) / 4;
                                            effect[0] = 5;
                                            subFrame = 0;
                                        }
                                        break;
                                    case 4:
                                        state = 0;
                                        facing = 0;
                                        phase = 0;
                                        frame = 0;
                                        busy = 0;
                                        break;
                                }
                                break;
                        }
                }
        }
        // Held keys apply after the phase script, at most one per tick, in the order up, down,
        // left, right. A vertical move steps by speed while posY is inside 30..100 and snaps posY
        // to the bound once it reaches or passes it. Horizontal moves set facing and go through
        // shiftPosition.
        if (pressUp) {
            if (posY > 30) {
                posY -= speed;
            } else {
                posY = 30;
            }
        } else if (pressDown) {
            if (posY < 100) {
                posY += speed;
            } else {
                posY = 100;
            }
        } else if (pressLeft) {
            facing = 1;
            posX -= speed;
            shiftPosition(1, speed);
        } else if (pressRight) {
            facing = 0;
            posX += speed;
            shiftPosition(0, speed);
        }
        // Zone flags are refreshed after the move, so paintFlash and KEY_NUM0 see this tick's
        // final position.
        updateZone();
    }

    /**
     * Turns movement past x 64 into scrolling. The caller has already moved posX; here posX is
     * pinned back to 64 and the level scrolls instead, up to scrollX 107 on the right or 0 on the
     * left. NPCs and the screen-space ball shift by the same amount. At the scroll ends, posX is
     * only clamped: to 100 on the right and 0 on the left.
     */
    public final void shiftPosition(int dir, int amount) {
        switch (dir) {
            case 0:
                if (GameScreen.scrollX >= 107) {
                    GameScreen.scrollX = 107;
                    if (posX > 100) {
                        posX = 100;
                    }
                } else if (posX > 64) {
                    posX = 64;

                    if (GameScreen.scrollX < 107) {
                        // The last step stops at 107, so NPCs and the ball shift no further.
                        amount = Math.min(amount, 107 - GameScreen.scrollX);
                        GameScreen.scrollX += amount;
                        game.moveNpcs(1, amount);
                        effect[1] -= amount;
                    }
                }
                break;
            // Mirror case. While scrollX is above 0, the boy is held at x 64 and the level scrolls
            // back, with the ball's x raised by the same amount.
            case 1:
                if (GameScreen.scrollX <= 0) {
                    GameScreen.scrollX = 0;
                    if (posX <= 0) {
                        posX = 0;
                    }
                } else if (posX < 64) {
                    posX = 64;
                    if (GameScreen.scrollX > 0) {
                        amount = Math.min(amount, GameScreen.scrollX);
                        GameScreen.scrollX -= amount;
                        game.moveNpcs(0, amount);
                        effect[1] += amount;
                    }
                }
                break;
        }
    }

    /**
     * Pickup test: the boy's feet, a 19x5 box at posY + 20, against the resting ball's 6x5 box at
     * its ground line effect[4]. For posY 60 the feet box starts at y 80 with height 5, reaching a
     * ball whose ground is 84. A hit puts the ball in state 3 and the boy in the carrying state.
     */
    public final void checkHit() {
        hitboxPlayer.x = posX;
        hitboxPlayer.y = posY + 20;
        hitboxPlayer.width = 19;
        hitboxPlayer.height = 5;
        hitboxTarget.x = effect[1];
        hitboxTarget.y = effect[4];
        hitboxTarget.width = 6;
        hitboxTarget.height = 5;
        if (effect[0] == 2 && phase != 2 && Rect.intersects(hitboxPlayer, hitboxTarget)) {
            effect[0] = 3;
            state = 1;
        }
    }

    /**
     * The probe is a 2x2 box at the boy's left edge and posY + 22. The target area starts at (56,
     * 53) and measures 60 by 72. The test runs only when the level is scrolled to 107, the boy
     * carries the ball and no shot is playing; otherwise inZone is cleared.
     */
    public final void updateZone() {
        hitboxPlayer.x = posX;
        hitboxPlayer.y = posY + 22;
        hitboxPlayer.width = 2;
        hitboxPlayer.height = 2;
        hitboxZone.x = 56;
        hitboxZone.y = 53;
        hitboxZone.width = 60;
        hitboxZone.height = 72;
        if (GameScreen.scrollX == 107 && state == 1 && phase != 5) {
            if (Rect.intersects(hitboxPlayer, hitboxZone)) {
                inZone = true;
                // Bands are checked in order, so a probe at x 92 with y in 73..94 counts as zone
                // 1. Example: posX 70 and posY 60 give probe y 82, zone 1. posX 100 and posY 40
                // give zone 2. posX 70 and posY 40 give probe y 62, outside band 1, so zone 3.
                if (hitboxPlayer.x >= 56 && hitboxPlayer.x <= 92 && hitboxPlayer.y >= 73 && hitboxPlayer.y <= 94) {
                    zone = 1;
                } else if (hitboxPlayer.x >= 92 && hitboxPlayer.x <= 128 && hitboxPlayer.y >= 53 && hitboxPlayer.y <= 125) {
                    zone = 2;
                } else {
                    zone = 3;
                }
            } else {
                inZone = false;
            }
        } else {
            inZone = false;
        }
    }

    /**
     * Each branch clips to one cell and draws the whole strip shifted up, so the multiplier must
     * equal the strip's cell height: 24 idle, 26 walk, 28 combo, 25 with the ball. Phase 8 returns
     * right after its skill painter, and paintFlash is reached only in state 1.
     */
    public final void paint(Graphics g) {
        switch (state) {
            case 0:
                switch (phase) {
                    case 0:
                        if (facing == 0) {
                            g.setClip(posX, posY, 15, 24);
                            g.drawImage(game.boyStand0, posX, posY - frame * 24, Graphics.TOP | Graphics.LEFT);
                        } else {
                            g.setClip(posX, posY, 15, 24);
                            g.drawImage(game.boyStand1, posX, posY - frame * 24, Graphics.TOP | Graphics.LEFT);
                        }
                        break;
                    case 1:
                        if (facing == 0) {
                            g.setClip(posX, posY, 19, 26);
                            g.drawImage(game.boyWalk0, posX, posY - frame * 26, Graphics.TOP | Graphics.LEFT);
                        } else {
                            g.setClip(posX, posY, 19, 26);
                            g.drawImage(game.boyWalk1, posX, posY - frame * 26, Graphics.TOP | Graphics.LEFT);
                        }
                        break;
                    case 2:
                        // attacking and altSprite for the combo are derived here from frameIndex,
                        // so they follow the painted cell. Cells 1, 3, 5, 6 and 8 hit, and cell 8
                        // also sets altSprite.
                        if (frameIndex[frame] == 1 || frameIndex[frame] == 3 || frameIndex[frame] == 5
                                || frameIndex[frame] == 6 || frameIndex[frame] == 8) {
                            if (frameIndex[frame] == 8) {
                                altSprite = 1;
                            } else {
                                altSprite = 0;
                            }
                            attacking = true;
                        } else {
                            attacking = false;
                        }
                        if (facing == 0) {
                            // From frame 8 the third stage lifts the boy by yOffsets, so a shadow
                            // stays on the ground at posY + 22. Facing left, the shadow is drawn
                            // 12 px further right.
                            if (frame >= 8) {
                                g.setClip(posX, posY + 22, 17, 6);
                                g.drawImage(game.shadowImage, posX, posY + 22, Graphics.TOP | Graphics.LEFT);
                            }
                            g.setClip(posX, posY + yOffsets[frame], 21, 28);
                            g.drawImage(game.boyAttack0, posX, posY + yOffsets[frame] - frameIndex[frame] * 28, Graphics.TOP | Graphics.LEFT);
                        } else {
                            if (frame >= 8) {
                                g.setClip(posX + 12, posY + 22, 17, 6);
                                g.drawImage(game.shadowImage, posX + 12, posY + 22, Graphics.TOP | Graphics.LEFT);
                            }
                            g.setClip(posX, posY + yOffsets[frame], 21, 28);
                            g.drawImage(game.boyAttack1, posX, posY + yOffsets[frame] - frameIndex[frame] * 28, Graphics.TOP | Graphics.LEFT);
                        }
                        break;
                    case 3:
                        if (facing == 0) {
                            g.setClip(posX - 15, posY, 25, 24);
                            g.drawImage(game.boyHurt0, posX - 15, posY, Graphics.TOP | Graphics.LEFT);
                            if (frame == 0) {
                                g.setClip(posX + 11, posY + 6, 8, 7);
                                g.drawImage(game.sOrange0, posX + 11, posY + 6, Graphics.TOP | Graphics.LEFT);
                            } else if (frame == 1) {
                                g.setClip(posX + 5, posY, 12, 11);
                                g.drawImage(game.sOrange1, posX + 5, posY, Graphics.TOP | Graphics.LEFT);
                            }
                        } else {
                            g.setClip(posX, posY, 25, 24);
                            g.drawImage(game.boyHurt1, posX, posY, Graphics.TOP | Graphics.LEFT);
                            if (frame == 0) {
                                g.setClip(posX + 11, posY + 6, 8, 7);
                                g.drawImage(game.sOrange0, posX + 11, posY + 6, Graphics.TOP | Graphics.LEFT);
                            } else if (frame == 1) {
                                g.setClip(posX + 5, posY, 12, 11);
                                g.drawImage(game.sOrange1, posX + 5, posY, Graphics.TOP | Graphics.LEFT);
                            }
                        }
                        break;
                    case 4:
                        if (facing == 0) {
                            if (frame < 17) {
                                g.setClip(posX - 15, posY, 25, 24);
                                // Hurt cells come from rowIndex, 24 px apart. At frame 17 the
                                // standing strip shows cell 2 (posY - 48) for the last painted
                                // tick before update frees the boy at 18.
                                g.drawImage(game.boyHurt0, posX - 15, posY - rowIndex[frame] * 24, Graphics.TOP | Graphics.LEFT);
                                if (frame == 0) {
                                    g.setClip(posX + 11, posY + 6, 8, 7);
                                    g.drawImage(game.sOrange0, posX + 11, posY + 6, Graphics.TOP | Graphics.LEFT);
                                } else if (frame == 1) {
                                    g.setClip(posX + 5, posY, 12, 11);
                                    g.drawImage(game.sOrange1, posX + 5, posY, Graphics.TOP | Graphics.LEFT);
                                }
                            } else if (frame == 17) {
                                g.setClip(posX, posY, 15, 24);
                                g.drawImage(game.boyStand0, posX, posY - 48, Graphics.TOP | Graphics.LEFT);
                            }
                        } else {
                            if (frame < 17) {
                                g.setClip(posX, posY, 25, 24);
                                g.drawImage(game.boyHurt1, posX, posY - rowIndex[frame] * 24, Graphics.TOP | Graphics.LEFT);
                                if (frame == 0) {
                                    g.setClip(posX + 11, posY + 6, 8, 7);
                                    g.drawImage(game.sOrange0, posX + 11, posY + 6, Graphics.TOP | Graphics.LEFT);
                                } else if (frame == 1) {
                                    g.setClip(posX + 5, posY, 12, 11);
                                    g.drawImage(game.sOrange1, posX + 5, posY, Graphics.TOP | Graphics.LEFT);
                                }
                            } else if (frame == 17) {
                                g.setClip(posX, posY, 15, 24);
                                g.drawImage(game.boyStand1, posX, posY - 48, Graphics.TOP | Graphics.LEFT);
                            }
                        }
                        break;
                    case 8:
                        switch (variant) {
                            case 1:
                                paintBurst(g);
                                return;
                            case 2:
                                paintWave(g);
                                return;
                            case 3:
                                paintDrop(g);
                                return;
                        }
                }
                return;
            case 1:
                switch (phase) {
                    case 0:
                        if (facing == 0) {
                            g.setClip(posX, posY, 15, 25);
                            g.drawImage(game.ballBoyStand0, posX, posY - frame * 25, Graphics.TOP | Graphics.LEFT);
                        } else {
                            g.setClip(posX, posY, 15, 25);
                            g.drawImage(game.ballBoyStand1, posX, posY - frame * 25, Graphics.TOP | Graphics.LEFT);
                        }
                        break;
                    case 1:
                        if (facing == 0) {
                            g.setClip(posX, posY, 16, 25);
                            g.drawImage(game.ballBoyWalk0, posX, posY - frame * 25, Graphics.TOP | Graphics.LEFT);
                        } else {
                            g.setClip(posX, posY, 16, 25);
                            g.drawImage(game.ballBoyWalk1, posX, posY - frame * 25, Graphics.TOP | Graphics.LEFT);
                        }
                        break;
                    case 2:
                        if (facing == 0) {
                            g.setClip(posX, posY - 4, 18, 25);
                            g.drawImage(game.ballAttack0, posX, posY - 4 - frame * 25, Graphics.TOP | Graphics.LEFT);
                        } else {
                            g.setClip(posX, posY - 4, 18, 25);
                            g.drawImage(game.ballAttack1, posX, posY - 4 - frame * 25, Graphics.TOP | Graphics.LEFT);
                        }
                        break;
                    case 5:
                        switch (zone) {
                            case 1:
                                if (frame == 0) {
                                    g.setClip(75, 59, 6, 6);
                                    g.drawImage(game.ball, 75, 59, Graphics.TOP | Graphics.LEFT);
                                } else if (frame == 5) {
                                    g.setClip(89, 48, 6, 6);
                                    g.drawImage(game.ball, 89, 48, Graphics.TOP | Graphics.LEFT);
                                }
                                g.setClip(zoneX[frame], 82, 17, 6);
                                g.drawImage(game.shadowImage, zoneX[frame], 82, Graphics.TOP | Graphics.LEFT);
                                if (frame == 0 || frame == 5) {
                                    g.setClip(zoneX[frame], zoneY[frame], 21, 26);
                                    // -196 is 7 * 28, cell 7 of the 28-high attack strip, used on
                                    // frames 0 and 5 of the zone 1 path. The other frames take
                                    // boyBowl0 cells through zoneOffset.
                                    g.drawImage(game.boyAttack0, zoneX[frame], zoneY[frame] - 196, Graphics.TOP | Graphics.LEFT);
                                } else if (frame == 1 || frame == 2 || frame == 3 || frame == 4 ||
                                        frame == 6 || frame == 7 || frame == 8 || frame == 9 || frame == 10) {
                                    g.setClip(zoneX[frame], zoneY[frame], 19, 23);
                                    g.drawImage(game.boyBowl0, zoneX[frame], zoneY[frame] - zoneOffset[frame], Graphics.TOP | Graphics.LEFT);
                                }
                                break;
                            case 2:
                                switch (frame) {
                                    case 0:
                                        // On zone 2 frames 0..2 the boy rises 8 px per frame with
                                        // the ball drawn 20 px to his right. From frame 3 the
                                        // shadow stays at (89, 86). Frames 4 and 5 draw the boy
                                        // and ball at the fixed end points (85, 53) and (106, 58).
                                        g.setClip(posX, posY + 29, 17, 6);
                                        g.drawImage(game.shadowImage, posX, posY + 29, Graphics.TOP | Graphics.LEFT);
                                        g.setClip(posX, posY - 10, 20, 25);
                                        g.drawImage(game.boyBowl1, posX, posY - 10, Graphics.TOP | Graphics.LEFT);
                                        g.setClip(posX + 20, posY - 10, 6, 6);
                                        g.drawImage(game.ball, posX + 20, posY - 10, Graphics.TOP | Graphics.LEFT);
                                        break;
                                    case 1:
                                        g.setClip(posX, posY + 29, 17, 6);
                                        g.drawImage(game.shadowImage, posX, posY + 29, Graphics.TOP | Graphics.LEFT);
                                        g.setClip(posX, posY - 10 - 8, 20, 25);
                                        g.drawImage(game.boyBowl1, posX, posY - 10 - 8, Graphics.TOP | Graphics.LEFT);
                                        g.setClip(posX + 20, posY - 10 - 10, 6, 6);
                                        g.drawImage(game.ball, posX + 20, posY - 10 - 10, Graphics.TOP | Graphics.LEFT);
                                        break;
                                    case 2:
                                        g.setClip(posX, posY + 29, 17, 6);
                                        g.drawImage(game.shadowImage, posX, posY + 29, Graphics.TOP | Graphics.LEFT);
                                        g.setClip(posX, posY - 10 - 16, 20, 25);
                                        g.drawImage(game.boyBowl1, posX, posY - 10 - 16, Graphics.TOP | Graphics.LEFT);
                                        g.setClip(posX + 20, posY - 10 - 15, 6, 6);
                                        g.drawImage(game.ball, posX + 20, posY - 10 - 15, Graphics.TOP | Graphics.LEFT);
                                        break;
                                    case 3:
                                        g.setClip(89, 86, 17, 6);
                                        g.drawImage(game.shadowImage, 89, 86, Graphics.TOP | Graphics.LEFT);
                                        g.setClip(posX, posY - 10 - 8, 20, 25);
                                        g.drawImage(game.boyBowl1, posX, posY - 10 - 8, Graphics.TOP | Graphics.LEFT);
                                        g.setClip(posX + 20, posY - 10 - 10, 6, 6);
                                        g.drawImage(game.ball, posX + 20, posY - 10 - 10, Graphics.TOP | Graphics.LEFT);
                                        break;
                                    case 4:
                                    case 5:
                                        g.setClip(89, 86, 17, 6);
                                        g.drawImage(game.shadowImage, 89, 86, Graphics.TOP | Graphics.LEFT);
                                        g.setClip(85, 53, 20, 25);
                                        g.drawImage(game.boyBowl1, 85, 53, Graphics.TOP | Graphics.LEFT);
                                        g.setClip(106, 58, 6, 6);
                                        g.drawImage(game.ball, 106, 58, Graphics.TOP | Graphics.LEFT);
                                        break;
                                }
                                break;
                            case 3:
                                // Zone 3 draws the ball beside the boy only on frames 0 and 1.
                                // From frame 2 the ball is in effect state 5 or 6 and paintEffect
                                // draws it.
                                g.setClip(posX, posY + 22, 17, 6);
                                g.drawImage(game.shadowImage, posX, posY + 22, Graphics.TOP | Graphics.LEFT);
                                g.setClip(posX, posY - 10, 14, 26);
                                g.drawImage(game.boyBowl2, posX, posY - 10, Graphics.TOP | Graphics.LEFT);
                                switch (frame) {
                                    case 0:
                                    case 1:
                                        g.setClip(posX + 11, posY - 10, 6, 6);
                                        g.drawImage(game.ball, posX + 11, posY - 10, Graphics.TOP | Graphics.LEFT);
                                        break;
                                }
                                break;
                        }
                        break;
                }
                paintFlash(g);
        }
    }

    /**
     * Blinks a hint above the boy while a shot is available. animTick % 4 gives 1, 1, 2, 2, so
     * each value holds for two paints.
     */
    public final void paintFlash(Graphics g) {
        if (inZone && phase != 5) {
            int flashFrame;
            switch (animTick % 4) {
                case 0:
                case 1:
                    flashFrame = 1;
                    break;
                default:
                    flashFrame = 2;
                    break;
            }
            // The clip sits one cell above posY while the strip is drawn from posY - flashFrame *
            // 15. So flashFrame 1 exposes the strip's first cell and 2 its second.
            g.setClip(posX, posY - 15, 23, 15);
            g.drawImage(game.hint0, posX, posY - flashFrame * 15, Graphics.TOP | Graphics.LEFT);
            animTick++;
        }
    }

    /**
     * Skill 1 drawing, keyed to update's frames: three body images over frames 0..5, 6..11 and
     * 12..13 (skillA01..03, or skillA11..13 facing left), plus overlays.
     */
    public final void paintBurst(Graphics g) {
        if (facing == 0) {
            switch (frame) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                    g.setClip(posX, posY + 9, 21, 20);
                    g.drawImage(game.skillA01, posX, posY + 9, Graphics.TOP | Graphics.LEFT);
                    break;
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                    g.setClip(posX, posY + 3, 29, 24);
                    g.drawImage(game.skillA02, posX, posY + 3, Graphics.TOP | Graphics.LEFT);
                    break;
                case 12:
                case 13:
                    g.setClip(posX, posY - 4, 18, 27);
                    g.drawImage(game.skillA03, posX, posY - 4, Graphics.TOP | Graphics.LEFT);
                    break;
            }
            // Frames 1..3 add blue0..blue2 in decreasing sizes. Frames 7..13 add flames behind the
            // dash, growing from one to three and back.
            switch (frame) {
                case 1:
                    g.setClip(posX - 4, posY - 3, 36, 25);
                    g.drawImage(game.blue0, posX - 4, posY - 3, Graphics.TOP | Graphics.LEFT);
                    break;
                case 2:
                    g.setClip(posX + 2, posY + 6, 21, 14);
                    g.drawImage(game.blue1, posX + 2, posY + 6, Graphics.TOP | Graphics.LEFT);
                    break;
                case 3:
                    g.setClip(posX + 9, posY + 12, 6, 6);
                    g.drawImage(game.blue2, posX + 9, posY + 12, Graphics.TOP | Graphics.LEFT);
                    break;
                case 7:
                case 13:
                    g.setClip(posX - 10, posY + 10, 8, 14);
                    g.drawImage(game.fireImage, posX - 10, posY + 10, Graphics.TOP | Graphics.LEFT);
                    break;
                case 8:
                case 12:
                    g.setClip(posX - 20, posY + 10, 8, 14);
                    // fireImage is used as a strip of 8-wide cells. A clip at posX - 20 with the
                    // image at posX - 28 shows columns 8..16. A clip at posX - 30 with the image
                    // at posX - 46 shows columns 16..24. Farther flames therefore use later cells.
                    g.drawImage(game.fireImage, posX - 20 - 8, posY + 10, Graphics.TOP | Graphics.LEFT);
                    g.setClip(posX - 10, posY + 10, 8, 14);
                    g.drawImage(game.fireImage, posX - 10, posY + 10, Graphics.TOP | Graphics.LEFT);
                    break;
                case 9:
                case 10:
                case 11:
                    g.setClip(posX - 30, posY + 10, 8, 14);
                    g.drawImage(game.fireImage, posX - 46, posY + 10, Graphics.TOP | Graphics.LEFT);
                    g.setClip(posX - 20, posY + 10, 8, 14);
                    g.drawImage(game.fireImage, posX - 28, posY + 10, Graphics.TOP | Graphics.LEFT);
                    g.setClip(posX - 10, posY + 10, 8, 14);
                    g.drawImage(game.fireImage, posX - 10, posY + 10, Graphics.TOP | Graphics.LEFT);
                    break;
            }
        } else {
            switch (frame) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                    g.setClip(posX, posY + 9, 21, 20);
                    g.drawImage(game.skillA11, posX, posY + 9, Graphics.TOP | Graphics.LEFT);
                    break;
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                    g.setClip(posX - 14, posY + 3, 29, 24);
                    g.drawImage(game.skillA12, posX - 14, posY + 3, Graphics.TOP | Graphics.LEFT);
                    break;
                case 12:
                case 13:
                    g.setClip(posX, posY - 4, 18, 27);
                    g.drawImage(game.skillA13, posX, posY - 4, Graphics.TOP | Graphics.LEFT);
                    break;
            }
            switch (frame) {
                case 1:
                    g.setClip(posX - 4, posY - 3, 36, 25);
                    g.drawImage(game.blue0, posX - 4, posY - 3, Graphics.TOP | Graphics.LEFT);
                    break;
                case 2:
                    g.setClip(posX + 2, posY + 6, 21, 14);
                    g.drawImage(game.blue1, posX + 2, posY + 6, Graphics.TOP | Graphics.LEFT);
                    break;
                case 3:
                    g.setClip(posX + 9, posY + 12, 6, 6);
                    g.drawImage(game.blue2, posX + 9, posY + 12, Graphics.TOP | Graphics.LEFT);
                    break;
                case 7:
                case 13:
                    g.setClip(posX + 10, posY + 10, 8, 14);
                    g.drawImage(game.fireImage, posX + 10, posY + 10, Graphics.TOP | Graphics.LEFT);
                    break;
                case 8:
                case 12:
                    g.setClip(posX + 20, posY + 10, 8, 14);
                    g.drawImage(game.fireImage, posX + 20 - 8, posY + 10, Graphics.TOP | Graphics.LEFT);
                    g.setClip(posX + 10, posY + 10, 8, 14);
                    g.drawImage(game.fireImage, posX + 10, posY + 10, Graphics.TOP | Graphics.LEFT);
                    break;
                case 9:
                case 10:
                case 11:
                    g.setClip(posX + 30, posY + 10, 8, 14);
                    // Facing left, the same cells are reached by drawing at posX + 12 and posX +
                    // 14 under clips at posX + 20 and posX + 30.
                    g.drawImage(game.fireImage, posX + 30 - 16, posY + 10, Graphics.TOP | Graphics.LEFT);
                    g.setClip(posX + 20, posY + 10, 8, 14);
                    g.drawImage(game.fireImage, posX + 20 - 8, posY + 10, Graphics.TOP | Graphics.LEFT);
                    g.setClip(posX + 10, posY + 10, 8, 14);
                    g.drawImage(game.fireImage, posX + 10, posY + 10, Graphics.TOP | Graphics.LEFT);
                    break;
            }
        }
    }

    /**
     * Skill 2 cycles skillB1..skillB3 by frame % 3 for the whole skill, with a shadow at posY +
     * 29. Each image has its own clip width.
     */
    public final void paintWave(Graphics g) {
        switch (frame % 3) {
            case 0:
                g.setClip(posX, posY + 29, 17, 6);
                g.drawImage(game.shadowImage, posX, posY + 29, Graphics.TOP | Graphics.LEFT);
                g.setClip(posX, posY - 6, 21, 24);
                g.drawImage(game.skillB1, posX, posY - 6, Graphics.TOP | Graphics.LEFT);
                break;
            case 1:
                g.setClip(posX, posY + 29, 17, 6);
                g.drawImage(game.shadowImage, posX, posY + 29, Graphics.TOP | Graphics.LEFT);
                g.setClip(posX, posY - 6, 19, 24);
                g.drawImage(game.skillB2, posX, posY - 6, Graphics.TOP | Graphics.LEFT);
                break;
            case 2:
                g.setClip(posX, posY + 29, 17, 6);
                g.drawImage(game.shadowImage, posX, posY + 29, Graphics.TOP | Graphics.LEFT);
                g.setClip(posX, posY - 6, 23, 24);
                g.drawImage(game.skillB3, posX, posY - 6, Graphics.TOP | Graphics.LEFT);
                break;
        }
    }

    /**
     * Skill 3 follows update's frames: 0..4 show the attack strip, 5..7 and 8..10 two skillC
     * images, 11..14 skillC03 raised by armOffset, and 15..16 skillC04. The blue effect appears on
     * frames 1..3.
     */
    public final void paintDrop(Graphics g) {
        if (facing == 0) {
            switch (frame) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                    g.setClip(posX, posY - 4, 21, 24);
                    // -116 is -4 - 4 * 28. With the clip at posY - 4, this shows cell 4 of the
                    // 28-high attack strip.
                    g.drawImage(game.boyAttack0, posX, posY - 116, Graphics.TOP | Graphics.LEFT);
                    break;
                case 5:
                case 6:
                case 7:
                    g.setClip(posX, posY, 21, 26);
                    g.drawImage(game.skillC01, posX, posY, Graphics.TOP | Graphics.LEFT);
                    break;
                case 8:
                case 9:
                case 10:
                    g.setClip(posX + 3, posY, 19, 26);
                    g.drawImage(game.skillC02, posX + 3, posY, Graphics.TOP | Graphics.LEFT);
                    break;
                case 11:
                case 12:
                case 13:
                case 14:
                    g.setClip(posX, posY + 29, 17, 6);
                    g.drawImage(game.shadowImage, posX, posY + 29, Graphics.TOP | Graphics.LEFT);
                    g.setClip(posX + 4, posY - 10 + armOffset, 21, 36);
                    g.drawImage(game.skillC03, posX + 4, posY - 10 + armOffset, Graphics.TOP | Graphics.LEFT);
                    break;
                case 15:
                case 16:
                    g.setClip(posX, posY + 29, 17, 6);
                    g.drawImage(game.shadowImage, posX, posY + 29, Graphics.TOP | Graphics.LEFT);
                    g.setClip(posX, posY - 10 + armOffset, 13, 26);
                    g.drawImage(game.skillC04, posX, posY - 10 + armOffset, Graphics.TOP | Graphics.LEFT);
                    break;
            }
            switch (frame) {
                case 1:
                    g.setClip(posX - 4, posY - 3, 36, 25);
                    g.drawImage(game.blue0, posX - 4, posY - 3, Graphics.TOP | Graphics.LEFT);
                    break;
                case 2:
                    g.setClip(posX + 2, posY + 6, 21, 14);
                    g.drawImage(game.blue1, posX + 2, posY + 6, Graphics.TOP | Graphics.LEFT);
                    break;
                case 3:
                    g.setClip(posX + 9, posY + 12, 6, 6);
                    g.drawImage(game.blue2, posX + 9, posY + 12, Graphics.TOP | Graphics.LEFT);
                    break;
            }
        } else {
            switch (frame) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                    g.setClip(posX, posY - 4, 21, 24);
                    g.drawImage(game.boyAttack1, posX, posY - 116, Graphics.TOP | Graphics.LEFT);
                    break;
                case 5:
                case 6:
                case 7:
                    g.setClip(posX, posY, 21, 26);
                    g.drawImage(game.skillC11, posX, posY, Graphics.TOP | Graphics.LEFT);
                    break;
                case 8:
                case 9:
                case 10:
                    g.setClip(posX, posY, 19, 26);
                    g.drawImage(game.skillC12, posX, posY, Graphics.TOP | Graphics.LEFT);
                    break;
                case 11:
                case 12:
                case 13:
                case 14:
                    g.setClip(posX, posY + 29, 17, 6);
                    g.drawImage(game.shadowImage, posX, posY + 29, Graphics.TOP | Graphics.LEFT);
                    g.setClip(posX + 4, posY - 10 + armOffset, 21, 36);
                    g.drawImage(game.skillC13, posX + 4, posY - 10 + armOffset, Graphics.TOP | Graphics.LEFT);
                    break;
                case 15:
                case 16:
                    g.setClip(posX, posY + 29, 17, 6);
                    g.drawImage(game.shadowImage, posX, posY + 29, Graphics.TOP | Graphics.LEFT);
                    g.setClip(posX, posY - 10 + armOffset, 13, 26);
                    g.drawImage(game.skillC04, posX, posY - 10 + armOffset, Graphics.TOP | Graphics.LEFT);
                    break;
            }
            switch (frame) {
                case 1:
                    g.setClip(posX - 4, posY - 3, 36, 25);
                    g.drawImage(game.blue0, posX - 4, posY - 3, Graphics.TOP | Graphics.LEFT);
                    break;
                case 2:
                    g.setClip(posX + 2, posY + 6, 21, 14);
                    g.drawImage(game.blue1, posX + 2, posY + 6, Graphics.TOP | Graphics.LEFT);
                    break;
                case 3:
                    g.setClip(posX + 9, posY + 12, 6, 6);
                    g.drawImage(game.blue2, posX + 9, posY + 12, Graphics.TOP | Graphics.LEFT);
                    break;
            }
        }
    }

    /**
     * Draws the loose ball by effect state. State 0 uses two 14-high cells of fireball0 when
     * effect[3] is positive and fireball1 otherwise. States 1 and 4 draw ball cells from
     * frameCycle, state 2 the resting ball, and states 5 and 6 the shot arcs. State 3 draws
     * nothing here.
     */
    public final void paintEffect(Graphics g) {
        if (effect[0] == 0) {
            // Moving right, the shadow is set 6 px in from x.
            if (effect[3] > 0) {
                g.setClip(effect[1] + 6, effect[2] + 15, 17, 6);
                g.drawImage(game.shadowImage, effect[1] + 6, effect[2] + 15, Graphics.TOP | Graphics.LEFT);
                g.setClip(effect[1], effect[2], 23, 14);
                g.drawImage(game.fireball0, effect[1], effect[2] - subFrame * 14, Graphics.TOP | Graphics.LEFT);
            } else {
                g.setClip(effect[1], effect[2] + 15, 17, 6);
                g.drawImage(game.shadowImage, effect[1], effect[2] + 15, Graphics.TOP | Graphics.LEFT);
                g.setClip(effect[1], effect[2], 23, 14);
                g.drawImage(game.fireball1, effect[1], effect[2] - subFrame * 14, Graphics.TOP | Graphics.LEFT);
            }
        }
        // subFrame reaches 7 in state 1 and 3 in state 4, both inside frameCycle's eight entries.
        if (effect[0] == 1) {
            g.setClip(effect[1], effect[2], 6, 6);
            g.drawImage(game.ball, effect[1], effect[2] - frameCycle[subFrame] * 6, Graphics.TOP | Graphics.LEFT);
        }
        if (effect[0] == 2) {
            g.setClip(effect[1], effect[2], 6, 6);
            g.drawImage(game.ball, effect[1], effect[2], Graphics.TOP | Graphics.LEFT);
        }
        if (effect[0] == 4) {
            g.setClip(effect[1], effect[2], 6, 6);
            g.drawImage(game.ball, effect[1], effect[2] - frameCycle[subFrame] * 6, Graphics.TOP | Graphics.LEFT);
        }
        // States 5 and 6 draw a hop over subFrames 0..4 at y, y - 10, y - 20, y - 10 and y;
        // subFrame % 4 keeps the cell index in frameCycle's first cycle. From subFrame 5 on, fixed
        // points are used. State 5 rests at (106, 58). State 6 passes (104, 58), then drops at x
        // 98 from y 56 to 84 and alternates between 74 and 84.
        if (effect[0] == 5) {
            switch (subFrame) {
                case 0:
                case 4:
                    g.setClip(effect[1], effect[2], 6, 6);
                    g.drawImage(game.ball, effect[1], effect[2] - frameCycle[subFrame % 4] * 6, Graphics.TOP | Graphics.LEFT);
                    break;
                case 1:
                case 3:
                    g.setClip(effect[1], effect[2] - 10, 6, 6);
                    g.drawImage(game.ball, effect[1], effect[2] - frameCycle[subFrame % 4] * 6 - 10, Graphics.TOP | Graphics.LEFT);
                    break;
                case 2:
                    g.setClip(effect[1], effect[2] - 20, 6, 6);
                    g.drawImage(game.ball, effect[1], effect[2] - frameCycle[subFrame % 4] * 6 - 20, Graphics.TOP | Graphics.LEFT);
                    break;
                case 5:
                case 6:
                    g.setClip(106, 58, 6, 6);
                    g.drawImage(game.ball, 106, 58, Graphics.TOP | Graphics.LEFT);
                    break;
            }
        }
        if (effect[0] == 6) {
            switch (subFrame) {
                case 0:
                case 4:
                    g.setClip(effect[1], effect[2], 6, 6);
                    g.drawImage(game.ball, effect[1], effect[2] - frameCycle[subFrame % 4] * 6, Graphics.TOP | Graphics.LEFT);
                    break;
                case 1:
                case 3:
                    g.setClip(effect[1], effect[2] - 10, 6, 6);
                    g.drawImage(game.ball, effect[1], effect[2] - frameCycle[subFrame % 4] * 6 - 10, Graphics.TOP | Graphics.LEFT);
                    break;
                case 2:
                    g.setClip(effect[1], effect[2] - 20, 6, 6);
                    g.drawImage(game.ball, effect[1], effect[2] - frameCycle[subFrame % 4] * 6 - 20, Graphics.TOP | Graphics.LEFT);
                    break;
                case 5:
                case 6:
                    g.setClip(104, 58, 6, 6);
                    g.drawImage(game.ball, 104, 58, Graphics.TOP | Graphics.LEFT);
                    break;
                case 7:
                    g.setClip(98, 56, 6, 6);
                    g.drawImage(game.ball, 98, 56, Graphics.TOP | Graphics.LEFT);
                    break;
                case 8:
                    g.setClip(98, 62, 6, 6);
                    g.drawImage(game.ball, 98, 62, Graphics.TOP | Graphics.LEFT);
                    break;
                case 9:
                    g.setClip(98, 68, 6, 6);
                    g.drawImage(game.ball, 98, 68, Graphics.TOP | Graphics.LEFT);
                    break;
                case 10:
                case 12:
                    g.setClip(98, 74, 6, 6);
                    g.drawImage(game.ball, 98, 74, Graphics.TOP | Graphics.LEFT);
                    break;
                case 11:
                case 13:
                    g.setClip(98, 84, 6, 6);
                    g.drawImage(game.ball, 98, 84, Graphics.TOP | Graphics.LEFT);
                    break;
            }
        }
    }

    /**
     * Places a throw on the facing side: 18 px right of posX or 23 px left, at posY + 6, with
     * speed ±7 and ground line posY + 21. effect[0] stays unchanged until frame 1 of the throw
     * sets it to 0.
     */
    public final void setAim(int dir) {
        if (dir == 0) {
            effect[1] = posX + 18;
            effect[2] = posY + 6;
            effect[3] = 7;
            effect[4] = posY + 21;
        } else {
            effect[1] = posX - 23;
            effect[2] = posY + 6;
            effect[3] = -7;
            effect[4] = posY + 21;
        }
    }

    /**
     * Drops a carried ball at the feet (y posY + 21, ground line the same) and rolls it 8 px per
     * subFrame in state 4. It rolls left for dir 0 and right otherwise, the same way beginAction
     * pushes the boy.
     */
    public final void launch(int dir) {
        effect[0] = 4;
        subFrame = 0;
        if (dir == 0) {
            effect[1] = posX;
            effect[2] = posY + 21;
            effect[3] = -8;
            effect[4] = effect[2];
        } else {
            effect[1] = posX + 13;
            effect[2] = posY + 21;
            effect[3] = 8;
            effect[4] = effect[2];
        }
    }

    /**
     * Steps the loose ball once per update. State 0 flies, state 1 rebounds back along x while
     * dropping by bounceDy, state 4 rolls, and states 5 and 6 follow the shot. State 2 rests, and
     * checkHit can pick it up only while the boy is idle or walking. There is no branch for state
     * 3.
     */
    public final void advance() {
        if (effect[0] == 0) {
            subFrame++;
            if (subFrame > 1) {
                subFrame = 0;
            }
            effect[1] += effect[3];
            // Flight ends when x leaves 0..105 or resetFlag is set. A ball moving right gets 18
            // more px, then state 1 bounces it back. Example: at x 100 and speed 7 the step gives
            // 107, the flight ends and x becomes 125 before the rebound.
            if (effect[1] > 105 || effect[1] < 0 || resetFlag) {
                effect[0] = 1;
                subFrame = 0;
                if (effect[3] > 0) {
                    effect[1] += 18;
                }
                resetFlag = false;
            }
        } else if (effect[0] == 1) {
            subFrame++;
            // After seven rebound ticks, x is clamped to 0..102 and the ball comes to rest in
            // state 2.
            if (subFrame > 7) {
                if (effect[1] < 0) {
                    effect[1] = 0;
                } else if (effect[1] > 102) {
                    effect[1] = 102;
                }
                effect[0] = 2;
                subFrame = 0;
            } else {
                // The rebound moves against effect[3]. If the ball is already past an edge and
                // heading farther out, the velocity is flipped instead of moving on that tick.
                if ((effect[1] < 0 && effect[3] > 0) || (effect[1] > 105 && effect[3] < 0)) {
                    effect[3] = -effect[3];
                } else {
                    effect[1] -= effect[3];
                }
                effect[2] += bounceDy[subFrame];
            }
        } else if (effect[0] == 2) {
            if (phase == 0 || phase == 1) {
                checkHit();
            }
        } else if (effect[0] == 4) {
            subFrame++;
            // Rolling lasts three ticks, up to 24 px, and then the ball rests with x clamped to
            // 0..116. An edge crossing flips effect[3] for a tick, as in state 1.
            if (subFrame > 3) {
                if (effect[1] < 0) {
                    effect[1] = 0;
                } else if (effect[1] > 116) {
                    effect[1] = 116;
                }
                effect[0] = 2;
                subFrame = 0;
            } else {
                if ((effect[1] < 0 && effect[3] < 0) || (effect[1] > 105 && effect[3] > 0)) {
                    effect[3] = -effect[3];
                } else {
                    effect[1] += effect[3];
                }
            }
        } else if (effect[0] == 5) {
            // subFrame is incremented first, so the push runs on subFrames 1..4 and takes the ball
            // four quarter steps toward its target. SubFrames 5 and 6 set the ground line to 84.
            // SubFrame 7 scores if timeLeft is nonzero and returns the ball to rest at 10 -
            // scrollX.
            subFrame++;
            switch (subFrame) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                    effect[1] += pushX;
                    effect[2] += pushY;
                    break;
                case 5:
                case 6:
                    effect[4] = 84;
                    break;
                case 7:
                    if (game.timeLeft != 0) {
                        GameScreen.score++;
                    }
                    animTick = 0;
                    effect[0] = 2;
                    effect[1] = 10 - GameScreen.scrollX;
                    effect[2] = 80;
                    effect[4] = 84;
                    break;
            }
        } else if (effect[0] == 6) {
            subFrame++;
            switch (subFrame) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                    effect[1] += pushX;
                    effect[2] += pushY;
                    break;
                case 5:
                case 6:
                    effect[4] = 84;
                    break;
                // State 6 gives no point. At subFrame 14 the ball comes to rest at (101, 84).
                case 14:
                    effect[1] = 101;
                    effect[2] = 84;
                    effect[0] = 2;
                    subFrame = 0;
                    break;
            }
        }
    }

    /**
     * A carried ball is launched first. Then actionType 0 starts the short push (phase 3) and 1
     * the long one (phase 4), with facing set to dir and held keys cleared. Other actionType
     * values only perform that launch.
     */
    public final void beginAction(int actionType, int dir) {
        if (state == 1) {
            launch(dir);
        }
        switch (actionType) {
            case 0:
                state = 0;
                facing = dir;
                busy = 1;
                clearKeys();
                phase = 3;
                frame = 0;
                break;
            case 1:
                state = 0;
                facing = dir;
                busy = 1;
                clearKeys();
                phase = 4;
                frame = 0;
                break;
        }
    }

    /**
     * Binds the GameScreen and resets position, facing, state, phase and attacking. effect[0]
     * becomes 3, a value advance() and paintEffect() do not act on, so no loose ball moves or is
     * drawn until another state is set.
     */
    public final void setup(GameScreen game, int startX, int startY, int startState) {
        this.game = game;
        posX = startX;
        posY = startY;
        facing = 0;
        state = startState;
        phase = 0;
        attacking = false;
        effect[0] = 3;
        clearKeys();
    }
}
