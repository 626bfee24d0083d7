/*
 * Runs one computer-controlled fighter as a byte state machine that update advances in a fixed
 * order: updateAI chooses to idle, walk, attack or flank from its gap to the player;
 * checkCollisions applies the player's hits and projectile; updateState steps the per-state frame
 * counter; applyMovement moves it. Most transitions set frame to −1, so the new state shows frame
 * 0 on the tick it starts. The player is read through static Player fields, and a landed strike
 * calls GameScreen.player. When health runs out, a defeat sequence counts a knockout and respawns
 * the same object; draw renders state, facing and frame.
 */
package code;

import javax.microedition.lcdui.Graphics;

public final class Opponent {
   /**
    * Source of every image draw uses; it is set only by setup, so setup must run before draw.
    */
   private GameScreen game;
   /**
    * Scratch boxes filled in just before each overlap test: the player's attacking strip, the
    * player's feet for checkStrike, this opponent's strike, the player's projectile and this
    * opponent's feet.
    */
   private Rect targetBox = new Rect();
   private Rect attackBox = new Rect();
   private Rect weaponBox = new Rect();
   private Rect fireballBox = new Rect();
   private Rect bodyBox = new Rect();
   int posX;
   int posY;
   /**
    * Only half of it is used, to measure the gap from the centre of this sprite.
    */
   int spriteWidth;
   /**
    * 0 when the gap to the player is positive, 1 when negative; it also picks the mirrored images
    * and the direction a hit pushes.
    */
   int facing;
   /**
    * Per-state tick counter: a sprite row while walking, a timer while struck, down or defeated.
    */
   int frame;
   /**
    * Pixels per tick for walking, both flanking legs and the lunge of an attack.
    */
   int moveSpeed = 5;
   /**
    * Set by updateAI in state 2 and applied by applyMovement; moving up lowers posY.
    */
   boolean movingRight;
   boolean movingLeft;
   boolean movingUp;
   boolean movingDown;
   /**
    * Starts and respawns at 100; punches take 5, kicks and projectile hits 10, phase-8 moves 5 to
    * 15.
    */
   int health = 100;
   /**
    * The player counts as in reach only when |deltaX| ≤ hitRangeX and |deltaY| ≤ hitRangeY both
    * hold; with hitRangeY at 2 the two must stand on almost the same row.
    */
   int hitRangeX;
   int hitRangeY;
   /**
    * Player row captured when a flank starts; the vertical leg aims relative to it even if the
    * player moves on.
    */
   int targetY;
   /**
    * Leg of a flank: 0 up, 1 down, 2 crossing leftwards, 3 crossing rightwards.
    */
   byte phase;
   /**
    * Horizontal gap the crossing leg opens on the far side of the player.
    */
   int attackReach;
   /**
    * How far above or below targetY the vertical leg of a flank goes.
    */
   int approachGap;
   /**
    * 1 idle, 2 walking, 3 attacking, 4 set by takePunch, 5 by takeKick, 6 flanking, 7 struck by a
    * phase-8 move, 8 defeated; updateState and draw both branch on it.
    */
   byte state;
   /**
    * 0 or 1, chosen in startAttack; selects the strike images and weapon box and is passed to the
    * player with a landed hit.
    */
   byte attackKind = 0;
   /**
    * Signed gaps recomputed each AI tick: positive deltaX means the player is to the right,
    * positive deltaY that the player's y is larger.
    */
   int deltaX;
   int deltaY;
   int lieDownFrames = 0;
   /**
    * Sub-state of state 7: 1 and 2 slide away to a screen bound, 3 is a timed throw, 4 lies down
    * then rises, 5 is a single push; 0 means none.
    */
   int specialMode = 0;
   /**
    * Vertical shift of the mode-3 thrown sprite; only draw changes it.
    */
   int swayOffset = 0;
   // Sprite row used for each frame of the knocked-back animation.
   int[] frameOffsets = new int[]{0, 1, 1, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2};

   /**
    * Must be called before update or draw. Types 0–3 set reach and flank distances; any other type
    * leaves those four fields as they were, zero on a fresh object. The opponent starts idle with
    * full health.
    */
   public final void setup(GameScreen game, int x, int y, int type) {
      this.game = game;
      switch(type) {
      case 0:
         this.hitRangeX = 35;
         this.hitRangeY = 2;
         this.attackReach = 30;
         this.approachGap = 15;
         break;
      case 1:
         this.hitRangeX = 28;
         this.hitRangeY = 2;
         this.attackReach = 35;
         this.approachGap = 25;
         break;
      case 2:
         this.hitRangeX = 28;
         this.hitRangeY = 2;
         this.attackReach = 40;
         this.approachGap = 40;
         break;
      case 3:
         this.hitRangeX = 28;
         this.hitRangeY = 2;
         this.attackReach = 50;
         this.approachGap = 30;
         break;
      default:
         break;
      }

      this.spriteWidth = 20;
      this.posX = x;
      this.posY = y;
      this.state = 1;
      this.frame = 4;
      this.health = 100;
   }

   /**
    * The order matters: an attack or flank chosen by updateAI, or a hit taken in checkCollisions,
    * gets its first frame from updateState in this same tick, and applyMovement then uses the
    * flags and phase just set.
    */
   public final void update() {
      this.updateAI();
      this.checkCollisions();
      this.updateState();
      this.applyMovement();
   }

   public final void updateAI() {
      this.deltaX = this.computeGap(this.posX, this.spriteWidth, this.facing);
      this.deltaY = Player.posY - this.posY;
      int distX = Math.abs(this.deltaX);
      int distY = Math.abs(this.deltaY);
      int roll;
      if (this.state == 1) {
         // Out of reach: only a randomInt(10) result of 0 starts walking; any other result ends
         // the tick here.
         if (distX > this.hitRangeX || distY > this.hitRangeY) {
            roll = GameScreen.randomInt(10);
            if (roll != 0) {
               return;
            }

            this.setMoving();
         }

         // In reach: randomInt(20) values 0–2 start an attack and 4 starts a flank; other values
         // stay idle. After the walking branch above this test is false, so one tick never both
         // walks and attacks.
         if (distX <= this.hitRangeX && distY <= this.hitRangeY) {
            roll = GameScreen.randomInt(20);
            if (roll < 3) {
               this.startAttack();
            }

            if (roll == 4) {
               this.startApproach();
            }
         }
      } else if (this.state == 2) {
         // Each axis already in range stops on its own, so a walk may finish along one axis after
         // the other.
         if (distX <= this.hitRangeX) {
            this.movingRight = false;
            this.movingLeft = false;
         }

         if (distY <= this.hitRangeY) {
            this.movingUp = false;
            this.movingDown = false;
         }

         // Both axes in range: back to idle, where the attack roll applies from the next tick.
         if (distX <= this.hitRangeX && distY <= this.hitRangeY) {
            this.setIdle();
         } else {
            // Inside −hitRangeX..hitRangeX neither branch runs, so the flags cleared above stay
            // off.
            if (this.deltaX > this.hitRangeX) {
               this.movingRight = true;
               this.movingLeft = false;
            } else if (this.deltaX < -this.hitRangeX) {
               this.movingRight = false;
               this.movingLeft = true;
            }

            if (this.deltaY > this.hitRangeY) {
               this.movingUp = false;
               this.movingDown = true;
            } else if (this.deltaY < -this.hitRangeY) {
               this.movingUp = true;
               this.movingDown = false;
            }
         }
      }

   }

   /**
    * Idle ignores frame when drawn; 4 here matches the walk row idle shows.
    */
   public final void setIdle() {
      this.state = 1;
      this.frame = 4;
   }

   /**
    * frame −1 becomes 0 in cycleFrame later in the same tick.
    */
   public final void setMoving() {
      this.state = 2;
      this.frame = -1;
   }

   /**
    * Only randomInt(8) == 2 gives the wider kind 1 strike. tickAttack then runs it: frame 0 winds
    * up, frame 1 lunges moveSpeed px and tests the hit, frame 2 returns to idle.
    */
   public final void startAttack() {
      this.state = 3;
      if (GameScreen.randomInt(8) == 2) {
         this.attackKind = 1;
         this.frame = -1;
      } else {
         this.attackKind = 0;
         this.frame = -1;
      }

   }

   public final void startApproach() {
      this.state = 6;
      this.frame = -1;
      // Above 85 the vertical leg always goes up, below 45 always down, otherwise at random, so it
      // heads toward the middle of the walking band.
      if (this.posY > 85) {
         this.phase = 0;
      } else if (this.posY < 45) {
         this.phase = 1;
      } else if (GameScreen.randomInt(2) == 0) {
         this.phase = 0;
      } else {
         this.phase = 1;
      }

      this.targetY = Player.posY;
   }

   /**
    * direction becomes facing and tickPunch pushes against it: facing 0 moves left. Defeat is
    * checked only when the push ends.
    */
   public final void takePunch(int direction) {
      this.facing = direction;
      this.state = 4;
      this.frame = -1;
      this.health -= 5;
   }

   /**
    * Puts the opponent down for 25 ticks after the hit; tickKick checks health during the first
    * three frames.
    */
   public final void takeKick(int direction) {
      this.facing = direction;
      this.state = 5;
      this.frame = -1;
      this.health -= 10;
   }

   /**
    * Only states 2 and 6 move here; lunges and push-backs move in updateState.
    */
   public final void applyMovement() {
      switch(this.state) {
      case 2:
         if (this.movingRight) {
            this.posX += this.moveSpeed;
         }

         if (this.movingLeft) {
            this.posX -= this.moveSpeed;
         }

         // Vertical walking goes on only while posY is above 30 or below 100, keeping the row near
         // that band; horizontal walking has no bound here.
         if (this.movingUp && this.posY > 30) {
            this.posY -= this.moveSpeed;
         }

         if (this.movingDown && this.posY < 100) {
            this.posY += this.moveSpeed;
         }
         break;
      case 6:
         // Example with approachGap 15 and posY and targetY both 70: it rises 5 px a tick to 55,
         // then picks the crossing leg by which side of the player it is on.
         if (this.phase == 0) {
            if (this.posY > this.targetY - this.approachGap) {
               this.posY -= this.moveSpeed;
            } else if (this.posX >= Player.posX) {
               this.phase = 2;
            } else {
               this.phase = 3;
            }
         } else if (this.phase == 1) {
            if (this.posY < this.targetY + this.approachGap) {
               this.posY += this.moveSpeed;
            } else if (this.posX >= Player.posX) {
               this.phase = 2;
            } else {
               this.phase = 3;
            }
         } else if (this.phase == 2) {
            // Crossing leftwards raises deltaX as posX falls. Example, attackReach 30 and
            // Player.posX 60: deltaX = 67 − (posX + 10) reaches 30 at posX 27, where it goes idle.
            this.deltaX = this.computeGap(this.posX, this.spriteWidth, this.facing);
            if (this.deltaX < this.attackReach) {
               this.posX -= this.moveSpeed;
            } else {
               this.setIdle();
            }
         } else if (this.phase == 3) {
            // Mirror of phase 2: moves right until deltaX is at or below −attackReach.
            this.deltaX = this.computeGap(this.posX, this.spriteWidth, this.facing);
            if (this.deltaX > -this.attackReach) {
               this.posX += this.moveSpeed;
            } else {
               this.setIdle();
            }
         }
         break;
      default:
         break;
      }
   }

   // Horizontal gap to the player; also turns to face the player unless being knocked about.
   public final int computeGap(int x, int width, int direction) {
      // Example, Player.posX 60, x 40, width 20: 67 − 50 = 17, so facing becomes 0. A gap of
      // exactly 0 leaves facing unchanged.
      int gap = Player.posX + 7;
      gap -= x + (width >> 1);
      // States 5, 7 and 8 keep the facing set by the hit, since their push direction and sprites
      // follow it.
      if (gap > 0 && this.state != 5 && this.state != 7 && this.state != 8) {
         this.facing = 0;
      } else if (gap < 0 && this.state != 5 && this.state != 7 && this.state != 8) {
         this.facing = 1;
      }

      return gap;
   }

   /**
    * Dispatches the per-state timer; idle has none.
    */
   public final void updateState() {
      switch(this.state) {
      case 2:
         this.cycleFrame();
         return;
      case 3:
         this.tickAttack();
         return;
      case 4:
         this.tickPunch();
         return;
      case 5:
         this.tickKick();
         return;
      case 6:
         this.tickApproach();
         return;
      case 7:
         this.tickSpecial();
         break;
      case 8:
         this.tickDefeat();
         return;
      default:
         break;
      }
   }

   /**
    * Loops 0–3, the walking rows; the −1 set by setMoving or startApproach becomes 0.
    */
   public final void cycleFrame() {
      ++this.frame;
      if (this.frame > 3) {
         this.frame = 0;
      }

   }

   /**
    * The strike test runs once, on frame 1, after the lunge; checkStrike gets 1 when facing is 0
    * and 0 otherwise.
    */
   public final void tickAttack() {
      ++this.frame;
      if (this.frame == 1) {
         if (this.facing == 0) {
            this.posX += this.moveSpeed;
            this.checkStrike(1);
         } else {
            this.posX -= this.moveSpeed;
            this.checkStrike(0);
         }
      }

      if (this.frame == 2) {
         this.setIdle();
      }

   }

   /**
    * Frames 0 and 1 push 7 px each, 14 px in all; frame 2 ends in defeat if health is gone, else
    * idle.
    */
   public final void tickPunch() {
      ++this.frame;
      if (this.frame <= 1) {
         if (this.facing == 0) {
            this.posX -= 7;
         } else {
            this.posX += 7;
         }
      } else if (this.frame == 2) {
         if (this.health <= 0) {
            this.state = 8;
            this.frame = 0;
         } else {
            this.setIdle();
         }
      }

   }

   /**
    * Frames 0–2 push 21 px in all and switch to defeat as soon as health is at or below zero;
    * frames 3–24 only count while draw shows the fall and rise, and frame 25 stands up.
    */
   public final void tickKick() {
      ++this.frame;
      if (this.frame < 3) {
         if (this.facing == 0) {
            this.posX -= 7;
         } else {
            this.posX += 7;
         }

         if (this.health <= 0) {
            this.state = 8;
            this.frame = 0;
            return;
         }
      } else if (this.frame == 25) {
         this.setIdle();
      }

   }

   /**
    * On frame 10 the knockout counter rises and this same object returns at (128, 80) with 100
    * health, so one opponent is reused, not removed.
    */
   public final void tickDefeat() {
      ++this.frame;
      if (this.frame == 10) {
         GameScreen.knockouts++;
         this.posX = 128;
         this.posY = 80;
         this.health = 100;
         this.setIdle();
      }

   }

   /**
    * Flanking reuses the walking rows; its motion is in applyMovement.
    */
   public final void tickApproach() {
      this.cycleFrame();
   }

   /**
    * Entered from checkCollisions with frame 0, so the first call sees frame 1. Modes 1–3 end in
    * defeat if health is gone, otherwise in mode 4 with frame reset.
    */
   public final void tickSpecial() {
      ++this.frame;
      switch(this.specialMode) {
      case 1:
         // lieDownFrames is how long mode 4 lies down once the slide ends: 64, 40 or 80 ticks
         // depending on the hit.
         this.lieDownFrames = 64;
         // Facing 0 slides left until posX is 0 or less, facing 1 right until 118 or more; only
         // then is health checked.
         if (this.facing == 0) {
            if (this.posX > 0) {
               this.posX -= 15;
            } else if (this.health <= 0) {
               this.state = 8;
               this.frame = 0;
            } else {
               this.specialMode = 4;
               this.frame = 0;
            }
         } else if (this.posX < 118) {
            this.posX += 15;
         } else if (this.health <= 0) {
            this.state = 8;
            this.frame = 0;
         } else {
            this.specialMode = 4;
            this.frame = 0;
         }
         break;
      // Like mode 1 at 10 px a tick, stopping once posX is at most 10 or at least 118.
      case 2:
         this.lieDownFrames = 40;
         if (this.facing == 0) {
            if (this.posX > 10) {
               this.posX -= 10;
            } else if (this.health <= 0) {
               this.state = 8;
               this.frame = 0;
            } else {
               this.specialMode = 4;
               this.frame = 0;
            }
         } else if (this.posX < 118) {
            this.posX += 10;
         } else if (this.health <= 0) {
            this.state = 8;
            this.frame = 0;
         } else {
            this.specialMode = 4;
            this.frame = 0;
         }
         break;
      // Timed, not bounded: frames 1–9 move 7 px each, 63 px in all, and frame 10 resolves.
      case 3:
         this.lieDownFrames = 80;
         if (this.facing == 0) {
            if (this.frame < 10) {
               this.posX -= 7;
            } else if (this.health <= 0) {
               this.state = 8;
               this.frame = 0;
            } else {
               this.specialMode = 4;
               this.frame = 0;
            }
         } else if (this.frame < 10) {
            this.posX += 7;
         } else if (this.health <= 0) {
            this.state = 8;
            this.frame = 0;
         } else {
            this.specialMode = 4;
            this.frame = 0;
         }
         break;
      // Counts from 0 up to lieDownFrames; draw shows the rise sprite for its last 10 ticks.
      case 4:
         if (this.frame == this.lieDownFrames) {
            this.setIdle();
            this.specialMode = 0;
         }
         break;
      // The first call sees frame 1, so one 7 px push happens before frame 2 resolves.
      case 5:
         if (this.frame <= 1) {
            if (this.facing == 0) {
               this.posX -= 7;
            } else {
               this.posX += 7;
            }
         } else if (this.frame == 2) {
            if (this.health <= 0) {
               this.state = 8;
               this.frame = 0;
            } else {
               this.setIdle();
               this.specialMode = 0;
            }
         }
         break;
      default:
         break;
      }

   }

   /**
    * Picks image, clip and row from state, facing and frame; facing 0 uses the images ending in 0
    * and facing 1 those ending in 1.
    */
   public final void draw(Graphics graphics) {
      switch(this.state) {
      case 1:
         // Idle always shows row 4 of the walk strip, whatever frame holds.
         if (this.facing == 0) {
            graphics.setClip(this.posX, this.posY - 6, 20, 28);
            // Sprites are vertical strips of 28-px rows. Shifting the image up by row × height
            // inside a one-cell clip shows one frame.
            graphics.drawImage(this.game.npcWalk0, this.posX, this.posY - 6 - 4 * 28, Graphics.TOP | Graphics.LEFT);
         } else {
            graphics.setClip(this.posX, this.posY - 6, 20, 28);
            graphics.drawImage(this.game.npcWalk1, this.posX, this.posY - 6 - 4 * 28, Graphics.TOP | Graphics.LEFT);
         }
         break;
      case 2:
      case 6:
         // Walking and flanking show row frame, 0–3, set by cycleFrame.
         if (this.facing == 0) {
            graphics.setClip(this.posX, this.posY - 6, 20, 28);
            graphics.drawImage(this.game.npcWalk0, this.posX, this.posY - 6 - this.frame * 28, Graphics.TOP | Graphics.LEFT);
         } else {
            graphics.setClip(this.posX, this.posY - 6, 20, 28);
            graphics.drawImage(this.game.npcWalk1, this.posX, this.posY - 6 - this.frame * 28, Graphics.TOP | Graphics.LEFT);
         }
         break;
      case 3:
         // Kind 0 cells are 23×27, kind 1 cells 34×26; facing 1 draws them 4 or 20 px further left
         // so the strike reaches toward a player on the left.
         if (this.facing == 0) {
            switch(this.attackKind) {
            case 0:
               graphics.setClip(this.posX, this.posY - 3, 23, 27);
               graphics.drawImage(this.game.npcAttackA0, this.posX, this.posY - 3 - this.frame * 27, Graphics.TOP | Graphics.LEFT);
               break;
            case 1:
               graphics.setClip(this.posX, this.posY - 1, 34, 26);
               graphics.drawImage(this.game.npcAttackB0, this.posX, this.posY - 1 - this.frame * 26, Graphics.TOP | Graphics.LEFT);
               break;
            default:
               break;
            }
         } else {
            switch(this.attackKind) {
            case 0:
               graphics.setClip(this.posX - 4, this.posY - 3, 23, 27);
               graphics.drawImage(this.game.npcAttackA1, this.posX - 4, this.posY - 3 - this.frame * 27, Graphics.TOP | Graphics.LEFT);
               break;
            case 1:
               graphics.setClip(this.posX - 20, this.posY - 1, 34, 26);
               graphics.drawImage(this.game.npcAttackB1, this.posX - 20, this.posY - 1 - this.frame * 26, Graphics.TOP | Graphics.LEFT);
               break;
            default:
               break;
            }
         }
         break;
      case 4:
         // Row 0 of the hurt strip, with an 8×7 then a 12×11 overlay on frames 0 and 1.
         if (this.facing == 0) {
            graphics.setClip(this.posX - 11, this.posY - 6, 27, 30);
            graphics.drawImage(this.game.npcHurt0, this.posX - 11, this.posY - 6, Graphics.TOP | Graphics.LEFT);
            if (this.frame == 0) {
               graphics.setClip(this.posX + 12, this.posY + 11, 8, 7);
               graphics.drawImage(this.game.sOrange0, this.posX + 12, this.posY + 11, Graphics.TOP | Graphics.LEFT);
            } else if (this.frame == 1) {
               graphics.setClip(this.posX + 6, this.posY + 5, 12, 11);
               graphics.drawImage(this.game.sOrange1, this.posX + 6, this.posY + 5, Graphics.TOP | Graphics.LEFT);
            }
         } else {
            graphics.setClip(this.posX, this.posY - 6, 27, 30);
            graphics.drawImage(this.game.npcHurt1, this.posX, this.posY - 6, Graphics.TOP | Graphics.LEFT);
            if (this.frame == 0) {
               graphics.setClip(this.posX + 12, this.posY + 11, 8, 7);
               graphics.drawImage(this.game.sOrange0, this.posX + 12, this.posY + 11, Graphics.TOP | Graphics.LEFT);
            } else if (this.frame == 1) {
               graphics.setClip(this.posX + 6, this.posY + 5, 12, 11);
               graphics.drawImage(this.game.sOrange1, this.posX + 6, this.posY + 5, Graphics.TOP | Graphics.LEFT);
            }
         }
         break;
      case 5:
         // Rows come from frameOffsets in 30-px steps until frame 24 shows the rise sprite; frame
         // 25 is never drawn here, as tickKick has already returned to idle.
         if (this.facing == 0) {
            if (this.frame < 24) {
               graphics.setClip(this.posX - 11, this.posY - 6, 27, 30);
               graphics.drawImage(this.game.npcHurt0, this.posX - 11, this.posY - 6 - this.frameOffsets[this.frame] * 30, Graphics.TOP | Graphics.LEFT);
               if (this.frame == 0) {
                  graphics.setClip(this.posX + 11, this.posY + 5, 8, 7);
                  graphics.drawImage(this.game.sOrange0, this.posX + 11, this.posY + 5, Graphics.TOP | Graphics.LEFT);
               } else if (this.frame == 1) {
                  graphics.setClip(this.posX + 5, this.posY, 12, 11);
                  graphics.drawImage(this.game.sOrange1, this.posX + 5, this.posY, Graphics.TOP | Graphics.LEFT);
               }
            } else if (this.frame == 24) {
               graphics.setClip(this.posX, this.posY + 3, 19, 24);
               graphics.drawImage(this.game.npcRise0, this.posX, this.posY + 3, Graphics.TOP | Graphics.LEFT);
            }
         } else if (this.frame < 24) {
            graphics.setClip(this.posX, this.posY - 6, 27, 30);
            graphics.drawImage(this.game.npcHurt1, this.posX, this.posY - 6 - this.frameOffsets[this.frame] * 30, Graphics.TOP | Graphics.LEFT);
            if (this.frame == 0) {
               graphics.setClip(this.posX + 11, this.posY + 5, 8, 7);
               graphics.drawImage(this.game.sOrange0, this.posX + 11, this.posY + 5, Graphics.TOP | Graphics.LEFT);
            } else if (this.frame == 1) {
               graphics.setClip(this.posX + 5, this.posY, 12, 11);
               graphics.drawImage(this.game.sOrange1, this.posX + 5, this.posY, Graphics.TOP | Graphics.LEFT);
            }
         } else if (this.frame == 24) {
            graphics.setClip(this.posX, this.posY + 3, 19, 24);
            graphics.drawImage(this.game.npcRise1, this.posX, this.posY + 3, Graphics.TOP | Graphics.LEFT);
         }
         break;
      case 7:
         switch(this.specialMode) {
         case 1:
         case 2:
            // Row 1 of the hurt strip for the whole slide.
            if (this.facing == 0) {
               graphics.setClip(this.posX - 11, this.posY - 6, 27, 30);
               graphics.drawImage(this.game.npcHurt0, this.posX - 11, this.posY - 6 - 30, Graphics.TOP | Graphics.LEFT);
               if (this.frame == 0) {
                  graphics.setClip(this.posX + 12, this.posY + 11, 8, 7);
                  graphics.drawImage(this.game.sOrange0, this.posX + 12, this.posY + 11, Graphics.TOP | Graphics.LEFT);
               } else if (this.frame == 1) {
                  graphics.setClip(this.posX + 6, this.posY + 5, 12, 11);
                  graphics.drawImage(this.game.sOrange1, this.posX + 6, this.posY + 5, Graphics.TOP | Graphics.LEFT);
               }
            } else {
               graphics.setClip(this.posX, this.posY - 6, 27, 30);
               graphics.drawImage(this.game.npcHurt1, this.posX, this.posY - 6 - 30, Graphics.TOP | Graphics.LEFT);
               if (this.frame == 0) {
                  graphics.setClip(this.posX + 12, this.posY + 11, 8, 7);
                  graphics.drawImage(this.game.sOrange0, this.posX + 12, this.posY + 11, Graphics.TOP | Graphics.LEFT);
               } else if (this.frame == 1) {
                  graphics.setClip(this.posX + 6, this.posY + 5, 12, 11);
                  graphics.drawImage(this.game.sOrange1, this.posX + 6, this.posY + 5, Graphics.TOP | Graphics.LEFT);
               }
            }
            break;
         case 3:
            // draw itself moves swayOffset 15 px per call, up on frames 2–5 and down from 6. Over
            // frames 2–9 with one draw per frame that is −60 then +60, back to zero when mode 4
            // begins at frame 10.
            if (this.frame > 1 && this.frame < 6) {
               this.swayOffset -= 15;
            } else if (this.frame >= 6) {
               this.swayOffset += 15;
            }

            if (this.facing == 0) {
               // The shadow stays at posY + 29 while the body rises above it.
               graphics.setClip(this.posX, this.posY + 29, 17, 6);
               graphics.drawImage(this.game.shadowImage, this.posX, this.posY + 29, Graphics.TOP | Graphics.LEFT);
               graphics.setClip(this.posX, this.posY - 10 + this.swayOffset, 15, 24);
               graphics.drawImage(this.game.npcHurt2, this.posX, this.posY - 34 + this.swayOffset, Graphics.TOP | Graphics.LEFT);
               if (this.frame == 0) {
                  graphics.setClip(this.posX + 12, this.posY + 11, 8, 7);
                  graphics.drawImage(this.game.sOrange0, this.posX + 12, this.posY + 11, Graphics.TOP | Graphics.LEFT);
               } else if (this.frame == 1) {
                  graphics.setClip(this.posX + 6, this.posY + 5, 12, 11);
                  graphics.drawImage(this.game.sOrange1, this.posX + 6, this.posY + 5, Graphics.TOP | Graphics.LEFT);
               }
            } else {
               graphics.setClip(this.posX, this.posY + 29, 17, 6);
               graphics.drawImage(this.game.shadowImage, this.posX, this.posY + 29, Graphics.TOP | Graphics.LEFT);
               graphics.setClip(this.posX + 9, this.posY - 10 + this.swayOffset, 15, 24);
               graphics.drawImage(this.game.npcHurt2, this.posX + 9, this.posY - 10 + this.swayOffset, Graphics.TOP | Graphics.LEFT);
               if (this.frame == 0) {
                  graphics.setClip(this.posX + 12, this.posY + 11, 8, 7);
                  graphics.drawImage(this.game.sOrange0, this.posX + 12, this.posY + 11, Graphics.TOP | Graphics.LEFT);
               } else if (this.frame == 1) {
                  graphics.setClip(this.posX + 6, this.posY + 5, 12, 11);
                  graphics.drawImage(this.game.sOrange1, this.posX + 6, this.posY + 5, Graphics.TOP | Graphics.LEFT);
               }
            }
            break;
         case 4:
            // Example, lieDownFrames 64: row 2 lying for frames 0–53, the rise sprite for 54–63,
            // then tickSpecial stands up at 64.
            if (this.frame >= this.lieDownFrames - 10) {
               if (this.facing == 0) {
                  graphics.setClip(this.posX, this.posY + 3, 19, 24);
                  graphics.drawImage(this.game.npcRise0, this.posX, this.posY + 3, Graphics.TOP | Graphics.LEFT);
               } else {
                  graphics.setClip(this.posX, this.posY + 3, 19, 24);
                  graphics.drawImage(this.game.npcRise1, this.posX, this.posY + 3, Graphics.TOP | Graphics.LEFT);
               }
            } else if (this.facing == 0) {
               graphics.setClip(this.posX - 11, this.posY - 6, 27, 30);
               graphics.drawImage(this.game.npcHurt0, this.posX - 11, this.posY - 6 - 60, Graphics.TOP | Graphics.LEFT);
            } else {
               graphics.setClip(this.posX, this.posY - 6, 27, 30);
               graphics.drawImage(this.game.npcHurt1, this.posX, this.posY - 6 - 60, Graphics.TOP | Graphics.LEFT);
            }
            break;
         case 5:
            // Row 0 with the same impact overlays as state 4.
            if (this.facing == 0) {
               graphics.setClip(this.posX - 11, this.posY - 6, 27, 30);
               graphics.drawImage(this.game.npcHurt0, this.posX - 11, this.posY - 6, Graphics.TOP | Graphics.LEFT);
               if (this.frame == 0) {
                  graphics.setClip(this.posX + 12, this.posY + 11, 8, 7);
                  graphics.drawImage(this.game.sOrange0, this.posX + 12, this.posY + 11, Graphics.TOP | Graphics.LEFT);
               } else if (this.frame == 1) {
                  graphics.setClip(this.posX + 6, this.posY + 5, 12, 11);
                  graphics.drawImage(this.game.sOrange1, this.posX + 6, this.posY + 5, Graphics.TOP | Graphics.LEFT);
               }
            } else {
               graphics.setClip(this.posX, this.posY - 6, 27, 30);
               graphics.drawImage(this.game.npcHurt1, this.posX, this.posY - 6, Graphics.TOP | Graphics.LEFT);
               if (this.frame == 0) {
                  graphics.setClip(this.posX + 12, this.posY + 11, 8, 7);
                  graphics.drawImage(this.game.sOrange0, this.posX + 12, this.posY + 11, Graphics.TOP | Graphics.LEFT);
               } else if (this.frame == 1) {
                  graphics.setClip(this.posX + 6, this.posY + 5, 12, 11);
                  graphics.drawImage(this.game.sOrange1, this.posX + 6, this.posY + 5, Graphics.TOP | Graphics.LEFT);
               }
            }
            break;
         default:
            break;
         }
         break;
      case 8:
         // Frames 0–1 show row 1, 2–3 and 6–7 row 2; frames 4, 5, 8 and 9 draw nothing, so the
         // body blinks until the respawn at frame 10.
         switch(this.frame) {
         case 0:
         case 1:
            if (this.facing == 0) {
               graphics.setClip(this.posX - 11, this.posY - 6, 27, 30);
               graphics.drawImage(this.game.npcHurt0, this.posX - 11, this.posY - 6 - 30, Graphics.TOP | Graphics.LEFT);
            } else {
               graphics.setClip(this.posX - 11, this.posY - 6, 27, 30);
               graphics.drawImage(this.game.npcHurt1, this.posX - 11, this.posY - 6 - 30, Graphics.TOP | Graphics.LEFT);
            }
            break;
         case 2:
         case 3:
         case 6:
         case 7:
            if (this.facing == 0) {
               graphics.setClip(this.posX - 11, this.posY - 6, 27, 30);
               graphics.drawImage(this.game.npcHurt0, this.posX - 11, this.posY - 6 - 60, Graphics.TOP | Graphics.LEFT);
            } else {
               graphics.setClip(this.posX - 11, this.posY - 6, 27, 30);
               graphics.drawImage(this.game.npcHurt1, this.posX - 11, this.posY - 6 - 60, Graphics.TOP | Graphics.LEFT);
            }
            break;
         default:
            break;
         }
         break;
      default:
         break;
      }

   }

   /**
    * attackBox is the player's feet, 24×6 at posY + 32; weaponBox is this strike in front of the
    * opponent, and kind 1 starts further out and is 20 px wide instead of 17.
    */
   public final void checkStrike(int direction) {
      this.attackBox.x = Player.posX;
      this.attackBox.y = Player.posY + 32;
      this.attackBox.width = 24;
      this.attackBox.height = 6;
      if (this.attackKind == 0) {
         if (this.facing == 0) {
            this.weaponBox.x = this.posX + 16;
         } else {
            this.weaponBox.x = this.posX - 2;
         }

         this.weaponBox.y = this.posY + 32;
         this.weaponBox.width = 17;
         this.weaponBox.height = 6;
      } else {
         if (this.facing == 0) {
            this.weaponBox.x = this.posX + 29;
         } else {
            this.weaponBox.x = this.posX - 18;
         }

         this.weaponBox.y = this.posY + 32;
         this.weaponBox.width = 20;
         this.weaponBox.height = 6;
      }

      // The player can be struck only when its phase is none of 3, 4, 5 or 8 and its combo step
      // is not 2.
      if (Player.phase != 3 && Player.phase != 4 && Player.phase != 5 && Player.phase != 8 && Player.step != 2 && Rect.intersects(this.attackBox, this.weaponBox)) {
         // The player's beginAction handles the reaction, given the strike kind and the direction
         // from tickAttack.
         GameScreen.player.beginAction(this.attackKind, direction);
      }

   }

   /**
    * Runs before updateState, so a hit taken here also gets its first frame this tick. Every box
    * is a strip near the feet, so hits need both fighters on close rows too.
    */
   public final void checkCollisions() {
      // Phase 2 gives one 24×8 attacking box; phase 8 gives one of three by variant, and variant 2
      // ignores facing.
      if (Player.phase == 2) {
         if (Player.facing == 0) {
            this.targetBox.x = Player.posX + 11;
         } else {
            this.targetBox.x = Player.posX;
         }

         this.targetBox.y = Player.posY + 30;
         this.targetBox.width = 24;
         this.targetBox.height = 8;
      } else if (Player.phase == 8) {
         switch(Player.variant) {
         case 1:
            if (Player.facing == 0) {
               this.targetBox.x = Player.posX + 13;
            } else {
               this.targetBox.x = Player.posX;
            }

            this.targetBox.y = Player.posY + 30;
            this.targetBox.width = 30;
            this.targetBox.height = 8;
            break;
         case 2:
            this.targetBox.x = Player.posX;
            this.targetBox.y = Player.posY + 30;
            this.targetBox.width = 34;
            this.targetBox.height = 8;
            break;
         case 3:
            if (Player.facing == 0) {
               this.targetBox.x = Player.posX + 6;
            } else {
               this.targetBox.x = Player.posX + 2;
            }

            this.targetBox.y = Player.posY + 30;
            this.targetBox.width = 20;
            this.targetBox.height = 8;
            break;
         default:
            break;
         }
      }

      // effect[1] and effect[2] place the projectile box; a positive effect[3] shifts it 23 px
      // right and gives the hit direction 1.
      if (Player.effect[3] > 0) {
         this.fireballBox.x = Player.effect[1] + 23;
      } else {
         this.fireballBox.x = Player.effect[1];
      }

      this.fireballBox.y = Player.effect[2] + 25;
      this.fireballBox.width = 12;
      this.fireballBox.height = 4;
      if (this.facing == 0) {
         this.bodyBox.x = this.posX;
      } else {
         this.bodyBox.x = this.posX + 12;
      }

      this.bodyBox.y = this.posY + 32;
      this.bodyBox.width = 19;
      this.bodyBox.height = 6;
      // Counts only when effect[0] is 0 and the opponent is not in state 4, 5, 7 or 8; it uses the
      // kick reaction and sets Player.resetFlag.
      if (Player.effect[0] == 0 && this.state != 4 && this.state != 5 && this.state != 7 && this.state != 8 && this.specialMode != 4 && Rect.intersects(this.fireballBox, this.bodyBox)) {
         if (Player.effect[3] > 0) {
            this.takeKick(1);
         } else {
            this.takeKick(0);
         }

         Player.resetFlag = true;
      }

      // Phase-8 moves map attackKind 1, 2, 3 and 5 to modes of state 7, each with its own damage.
      if (Player.phase == 8) {
         if (Player.attacking && this.state != 4 && this.state != 5 && this.state != 7 && this.state != 8 && this.specialMode != 4 && Rect.intersects(this.targetBox, this.bodyBox)) {
            switch(Player.attackKind) {
            case 1:
               this.specialMode = 1;
               this.health -= 15;
               break;
            case 2:
               this.specialMode = 2;
               this.health -= 15;
               break;
            case 3:
               this.specialMode = 3;
               this.health -= 10;
               break;
            case 5:
               this.specialMode = 5;
               this.health -= 5;
               break;
            default:
               break;
            }

            this.state = 7;
            this.frame = 0;
            return;
         }
      } else if (Player.attacking && this.state != 4 && this.state != 5 && this.state != 7 && this.state != 8 && this.specialMode != 4 && Rect.intersects(this.targetBox, this.bodyBox)) {
         if (Player.altSprite == 0) {
            if (Player.facing == 0) {
               this.takePunch(1);
            } else {
               this.takePunch(0);
            }
         } else if (Player.altSprite == 1) {
            if (Player.facing == 0) {
               this.takeKick(1);
            } else {
               this.takeKick(0);
            }
         }
      }

   }
}
