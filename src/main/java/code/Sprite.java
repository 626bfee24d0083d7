/*
 * Drives one computer-controlled fighter. Each update measures the hero's offset, checks whether
 * the hero's attack or effect touches it, steps the current state's frame counter, and then moves
 * it. State and frame form a small state machine: most entry methods set frame to -1 so that
 * advance brings it to 0, and stepHurt, stepKnockdown and stepSkillHit hand off to RESPAWN once
 * energy is spent. stepRespawn then counts a knockout on the shared GameScreen and restores the
 * sprite. draw reads the same state and frame to pick a cell of a strip image, and the hit boxes
 * are reused Rect2 objects refilled on each check.
 */
package code;

import javax.microedition.lcdui.Graphics;

public final class Sprite{

	/**
	 * Supplies random numbers, the sprite images, the knockout counter and the stage that receives
	 * strikes on the hero.
	 */
	private GameScreen world;
	
	/**
	 * rangeBox is this sprite's strike reach, strikeBox the hero's foot strip, and gripBox the
	 * hero's attack reach; all are refilled in place rather than allocated.
	 */
	private Rect2 rangeBox=new Rect2(),strikeBox=new Rect2(),gripBox=new Rect2();
	/**
	 * itemBox follows Hero.effect and footBox is this sprite's own foot strip, both at foot
	 * height.
	 */
	private Rect2 itemBox=new Rect2(),footBox=new Rect2();
	/**
	 * posX and posY are the top-left of the sprite; spriteWidth only serves to find its centre in
	 * computeOffset.
	 */
	int posX,posY,spriteWidth;
	/**
	 * facing 0 means the hero was last seen to the right. frame is the per-state tick counter,
	 * which draw also uses to pick the strip cell.
	 */
	int facing,frame;
	int step=5;
	/**
	 * Set by sense in CHASE and read by move; each axis is cleared once the hero is within range
	 * on it.
	 */
	boolean movingRight,movingLeft,movingUp,movingDown;
	int energy=100;
	/**
	 * rangeX and rangeY bound the zone where chasing stops and striking may start; targetY is the
	 * hero's row, stored when a retreat begins.
	 */
	int rangeX,rangeY,targetY;
	/**
	 * Retreat leg: 0 goes up and 1 goes down, then 2 or 3 runs horizontally until the reach
	 * condition is met.
	 */
	byte side;
	/**
	 * reach is the horizontal distance the horizontal retreat leg runs to; margin is how far above
	 * or below targetY the vertical leg goes.
	 */
	int reach,margin;

	byte state;
	/**
	 * Picks the strike, with 1 having the longer reach box in tryStrike and a wider drawn frame.
	 */
	byte variant=0;
	/**
	 * Positive deltaX means the hero's centre is to the right, and positive deltaY means the hero
	 * is lower on screen.
	 */
	int deltaX,deltaY;
	/**
	 * The frame at which attackKind 4 ends; set to 64, 40 or 80 by the sliding kind that precedes
	 * it.
	 */
	int limit=0;
	/**
	 * Kind of SKILL_HIT being played out. Kinds 1 to 3 slide the sprite and then hand over to 4,
	 * the lying phase. Kind 4 also blocks new hits in checkContact.
	 */
	int attackKind=0;
	/**
	 * Accumulated vertical draw offset for attackKind 3; it changes only inside draw.
	 */
	int swing=0;

	final static byte IDLE=1;
	final static byte CHASE=2;
	final static byte STRIKE=3;
	final static byte HURT=4;
	final static byte KNOCKED=5;
	final static byte RETREAT=6;
	final static byte SKILL_HIT=7;
	final static byte RESPAWN=8;
	
	
	/**
	 * Hurt-strip cell for each KNOCKED frame: cell 0 on frame 0, cell 1 on frames 1 and 2, cell 2
	 * afterwards. Draw shifts the image up by the cell index times 44.
	 */
	int[] frameOffsets={0,1,1,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2};
	
	
    /**
     * Places the sprite at (x,y), and kind 0 to 3 picks the chase range and retreat distances. Any
     * other kind leaves those fields as they were, which is zero on a fresh object. The sprite
     * starts IDLE with 100 energy.
     */
    public final void init(GameScreen w,int x,int y,int kind){
		world=w;
		switch(kind){
			case 0:
				rangeX=35;reach=30;
				rangeY=2;margin=15;
				break;
			case 1:
				rangeX=28;reach=35;
				rangeY=2;margin=25;
				break;
			case 2:
				rangeX=28;reach=40;
				rangeY=2;margin=40;
				break;
			case 3:
				rangeX=28;reach=50;
				rangeY=2;margin=30;
				break;
		}
		spriteWidth=30;
	
		posX=x;posY=y;
		// IDLE draw ignores frame and uses a fixed offset of 176, which is cell 4 of the 44-pixel
		// walk strip.
		state=IDLE;
		frame=4;
		energy=100;	
    }
    
    
    /**
     * The order matters. sense refreshes facing and the chase flags, and checkContact may switch
     * to a hit state before advance steps the frame. move then acts on the state that advance
     * leaves.
     */
    public final void update(){
    	sense();
    	checkContact();
    	advance();
    	move();		
    }
    
    
    public final void sense(){
		// Besides measuring, this also turns facing toward the hero unless the current state holds
		// the pose.
		deltaX=computeOffset(posX,spriteWidth,facing);
		deltaY=Hero.posY-posY;
		int adx=Math.abs(deltaX);
		int ady=Math.abs(deltaY);
		if(state==IDLE){
			// Out of range, there is a 1 in 10 chance per update to start chasing.
			if(adx>rangeX||ady>rangeY){
				int roll=world.randomInt(10);
				if(roll==0) setChase();
			}
			// In range, a roll of 0 to 2 out of 20 strikes and a roll of 4 retreats; every other
			// roll stays idle.
			if(adx<=rangeX&&ady<=rangeY){
				int roll=world.randomInt(20);
				if(roll<3) setStrike();
				if(roll==4) setFlee();
			}
		}
		else if(state==CHASE){
			// Each axis already within range stops moving on that axis, and when both are within
			// range the sprite idles at once.
			if(adx<=rangeX){
				movingRight=false;
				movingLeft=false;
			}
			if(ady<=rangeY){
				movingUp=false;
				movingDown=false;
			}
			if(adx<=rangeX&&ady<=rangeY){setIdle();return;}
			// Outside the band the flags point toward the hero; a positive deltaY means the hero
			// is lower, so the sprite moves down.
			if(deltaX>rangeX){movingRight=true;movingLeft=false;}
			else if(deltaX<-rangeX){movingRight=false;movingLeft=true;}//如果
			if(deltaY>rangeY){movingUp=false;movingDown=true;return;}//如果
			else if(deltaY<-rangeY){movingUp=true;movingDown=false;}//如果
		}
    }
    
  
    /**
     * advance does nothing in IDLE, so frame stays 4 until the next state change.
     */
    public final void setIdle(){
    	state=IDLE;frame=4;
    }
    
    
    public final void setChase(){
    	// Frame -1 marks a fresh state: the next advance increments it, so the first drawn frame
    	// is 0. startHurt, startKnockdown, setStrike and setFlee rely on the same rule.
    	state=CHASE;frame=-1;
    }
    
    
    /**
     * A roll of 2 out of 0 to 7 picks variant 1, a 1 in 8 chance; otherwise it is variant 0. Both
     * start at frame -1.
     */
    public final void setStrike(){
    	state=STRIKE;
    	int roll=world.randomInt(8);
    	if(roll==2){
    		variant=1;
    		frame=-1;
    	}
    	else{
			variant=0;
			frame=-1;
    	}
    }
    
    
    /**
     * Below row 151 the sprite heads up, above row 83 it heads down, and in between a coin flip
     * decides. The hero's row is stored so that move can measure margin from it.
     */
    public final void setFlee(){
    	state=RETREAT;
    	frame=-1;
		if(posY>151){
			side=0;
		}
		else if(posY<83){
			side=1;
		}
		else{
			if(world.randomInt(2)==0){side=0;}
			else{side=1;}//如果
		}//如果
    	targetY=Hero.posY;
    }
    
    
    /**
     * Takes f as the new facing and costs 5 energy. stepHurt pushes the sprite away and checks for
     * RESPAWN.
     */
    public final void startHurt(int f){
		facing=f;state=HURT;frame=-1;
		energy=energy-5;
    }
    
    
    /**
     * Costs 10 energy; stepKnockdown slides the sprite and checks for RESPAWN during the slide.
     */
    public final void startKnockdown(int f){
		facing=f;state=KNOCKED;frame=-1;
		energy=energy-10;
    }
    
    
    /**
     * Only CHASE and RETREAT move the sprite here; other states shift posX in their step methods.
     */
    public final void move(){

		switch(state){

			case CHASE:
				if(movingRight){posX=posX+step;}
				if(movingLeft){posX=posX-step;}
				// The vertical bounds are checked before the step, so posY can end up one step
				// past 68 or 166.
				if(movingUp&&posY>68){posY=posY-step;}
				if(movingDown&&posY<166){posY=posY+step;return;}//如果
				break;
			// The vertical leg comes first. Side 0 climbs until posY is margin above targetY, and
			// side 1 descends until it is margin below. For example, with targetY 100 and margin
			// 15, side 0 goes 100, 95, 90, 85 and then switches to side 2 or 3 depending on which
			// side of the hero it stands.
			case RETREAT:
				if(side==0){
					if(posY>targetY-margin){posY=posY-step;return;}//如果
		    		else if(posX>=Hero.posX){side=2;return;}//如果
					else{side=3;return;}//如果
				}
				else if(side==1){
					if(posY<targetY+margin){posY=posY+step;return;}//如果
		    		else if(posX>=Hero.posX){side=2;return;}//如果
					else{side=3;return;}//如果
				}
				else if(side==2){
					// Recomputing here also turns facing toward the hero as it runs.
					deltaX=computeOffset(posX,spriteWidth,facing);
					// Moves left until the hero's centre is at least reach to its right; with
					// reach 30 and a step of 5, that takes about one update per 5 pixels short.
					if(deltaX<reach){posX=posX-step;return;}//如果
					else{setIdle();return;}//如果
				}
				else if(side==3){
					deltaX=computeOffset(posX,spriteWidth,facing);
					// Mirror of side 2: moves right until the hero's centre is at least reach to
					// its left.
					if(deltaX>-reach){posX=posX+step;return;}//如果
					else{setIdle();return;}//如果
				}
				break;
		}	
    }


	/**
	 * Returns the hero's horizontal distance from this sprite's centre and, unless KNOCKED,
	 * RESPAWN or SKILL_HIT holds the pose, turns the sprite toward the hero. With spriteWidth 30 the
	 * centre is posX+15, so hero at 100 and posX 60 gives 112-75=37 and facing 0.
	 */
	public final int computeOffset(int x,int width,int f){
		int targetX=Hero.posX+12;
		int centerX=x+(width>>1);
		int result=targetX-centerX;
		// When result is 0, facing is left unchanged.
		if(result>0&&state!=KNOCKED&&state!=RESPAWN&&state!=SKILL_HIT){facing=0;}
		else if(result<0&&state!=KNOCKED&&state!=RESPAWN&&state!=SKILL_HIT){facing=1;}//如果
		return result;
	}
	
	
	/**
	 * IDLE does not touch frame, and RETREAT animates exactly like CHASE.
	 */
	public final void advance(){
		switch(state){
			case IDLE:
				break;
			case CHASE:
				cycleFrame();
				break;
			case RETREAT:
				holdFrame();
				break;
			case SKILL_HIT:
				stepSkillHit();
				break;
			case STRIKE:
				stepStrike();
				break;
			case HURT:
				stepHurt();
				break;
			case KNOCKED:
				stepKnockdown();
				break;
			case RESPAWN:
				stepRespawn();
				break;
		}
	}


	/**
	 * Loops frame through 0 to 3; from -1, the first call gives 0.
	 */
	public final void cycleFrame(){
		frame++;
		if(frame>3){frame=0;}//如果
	}
	

	/**
	 * The strike lands once, on frame 1, with a 5-pixel lunge toward facing. On frame 2 the sprite
	 * returns to IDLE, which is the third advance after setStrike.
	 */
	public final void stepStrike(){
		frame++;
		if(frame==1){
			if(facing==0){posX=posX+step;tryStrike(1);}
			else{posX=posX-step;tryStrike(0);}//如果
		}
		if(frame==2){
			setIdle();
		}
	}


	/**
	 * On frames 0 and 1 the sprite is pushed 7 pixels, leftward when facing is 0. On frame 2 it
	 * enters RESPAWN if energy is gone, otherwise it idles.
	 */
	public final void stepHurt(){
		frame++;
		if(frame<=1){
			if(facing==0){posX=posX-7;}
			else{posX=posX+7;}//如果
		}
		else if(frame==2){
			if(energy<=0){state=RESPAWN;frame=0;return;}//如果
			setIdle();
		}
	}
	
	
	/**
	 * Frames 0 to 2 each slide 7 pixels, and spent energy sends the sprite into RESPAWN during the
	 * slide. Otherwise it lies through frame 24 and idles on frame 25.
	 */
	public final void stepKnockdown(){
		frame++;
		if(frame<3){
			if(facing==0){posX=posX-7;}
			else{posX=posX+7;}//如果
			if(energy<=0){state=RESPAWN;frame=0;return;}//如果
		}
		else if(frame==25){setIdle();}//如果
	}
	
	
	/**
	 * RESPAWN starts at frame 0, so the reset happens on the tenth advance. The knockout counter
	 * rises and the sprite reappears at (176,100) with full energy.
	 */
	public final void stepRespawn(){
		frame++;
		if(frame==10){
			world.knockoutScore=world.knockoutScore+1;
			posX=176;posY=100;
			energy=100;setIdle();
		}
	}
	
	
	public final void holdFrame(){
		cycleFrame();
	}
	
	
	/**
	 * Kinds 1 and 2 slide 15 or 10 pixels per update until posX passes a bound on that side. Kind
	 * 3 slides 7 pixels on frames 1 to 9. Each then goes to RESPAWN if energy is gone, or else to
	 * kind 4 at frame 0. Kind 5 is a two-frame push like stepHurt.
	 */
	public final void stepSkillHit(){
		frame++;
		switch(attackKind){
			case 1:
				// limit is set during the slide so that kind 4 knows its length; for kind 1, the
				// sprite lies until frame 64, and draw shows the rise image from frame 54.
				limit=64;
				if(facing==0){
					if(posX>0){posX=posX-15;return;}//如果
					if(energy<=0){state=RESPAWN;frame=0;return;}//如果
					attackKind=4;frame=0;return;
				}
				if(posX<166){posX=posX+15;return;}//如果
				if(energy<=0){state=RESPAWN;frame=0;return;}//如果
				attackKind=4;frame=0;return;
			case 2:
				limit=40;
				if(facing==0){
					if(posX>10){posX=posX-10;return;}//如果
					if(energy<=0){state=RESPAWN;frame=0;return;}//如果
					attackKind=4;frame=0;return;
				}
				if(posX<150){posX=posX+10;return;}//如果
				if(energy<=0){state=RESPAWN;frame=0;return;}//如果
				attackKind=4;frame=0;return;
			case 3:
				limit=80;
				if(facing==0){
					if(frame<10){posX=posX-7;return;}//如果
					if(energy<=0){state=RESPAWN;frame=0;return;}//如果
					attackKind=4;frame=0;return;
				}
				if(frame<10){posX=posX+7;return;}//如果
				if(energy<=0){state=RESPAWN;frame=0;return;}//如果
				attackKind=4;frame=0;return;
			case 4:
				// frame was reset to 0 on entry to kind 4, so it lasts limit advances; clearing
				// attackKind lets checkContact accept hits again.
				if(frame==limit){setIdle();attackKind=0;return;}//如果
				break;
			case 5:
				if(frame<=1){if(facing==0){posX=posX-7;return;}//如果
				posX=posX+7;return;}//如果
				else if(frame==2){
					if(energy<=0){state=RESPAWN;frame=0;return;}//如果
					setIdle();attackKind=0;return;
				}//如果
		}
	}
	
	
	/**
	 * Each image is a vertical strip of cells. The clip is set to one cell, and the image is drawn
	 * shifted up by frame times the cell height so that only that cell shows.
	 */
	public final void draw(Graphics g){
		switch(state){
			case RETREAT:
			case CHASE:
				if(facing==0){
					// For example, frame 2 draws the strip 88 pixels higher, which shows its third
					// 44-pixel cell.
					g.setClip(posX,posY-6,31,44);
					g.drawImage(world.npcWalkImage0,posX,posY-6-frame*44,Graphics.TOP|
								Graphics.LEFT);
				}
				else{
					g.setClip(posX,posY-6,31,44);
					g.drawImage(world.npcWalkImage1,posX,posY-6-frame*44,Graphics.TOP|
								Graphics.LEFT);
				}
				break;
			case IDLE:
				if(facing==0){
					g.setClip(posX,posY-6,31,44);
					g.drawImage(world.npcWalkImage0,posX,posY-6-176,Graphics.TOP|
								Graphics.LEFT);
				}
				else{
					g.setClip(posX,posY-6,31,44);
					g.drawImage(world.npcWalkImage1,posX,posY-6-176,Graphics.TOP|
								Graphics.LEFT);
				}
				break;
			case STRIKE:
				if(facing==0){
					switch(variant){
						case 0:
							// Attack A cells are 41 pixels high and B cells are 39; with facing 1,
							// the clip moves left by 4 or 20 so the wider frame extends leftward.
							g.setClip(posX,posY-3,35,41);
							g.drawImage(world.npcAttackAImage0,posX,posY-3-frame*41,Graphics.TOP|
								Graphics.LEFT);
							break;
						case 1:
							g.setClip(posX,posY-1,51,39);
							g.drawImage(world.npcAttackBImage0,posX,posY-1-frame*39,Graphics.TOP|
								Graphics.LEFT);
							break;
					}
				}
				else{
					switch(variant){
						case 0:
							g.setClip(posX-4,posY-3,35,41);
							g.drawImage(world.npcAttackAImage1,posX-4,posY-3-frame*41,Graphics.TOP|
								Graphics.LEFT);
							break;
						case 1:
							g.setClip(posX-20,posY-1,51,39);
							g.drawImage(world.npcAttackBImage1,posX-20,posY-1-frame*39,Graphics.TOP|
								Graphics.LEFT);
							break;
					}
				}
				break;
			// The body is a single fixed image; frames 0 and 1 add sOrangeImage0 and then
			// sOrangeImage1 on top of it.
			case HURT:
				if(facing==0){
					g.setClip(posX-11,posY-6,40,44);
					g.drawImage(world.npcHurtImage0,posX-11,posY-6,Graphics.TOP|
								Graphics.LEFT);
					if(frame==0){
						g.setClip(posX+12,posY+11,7,7);
						g.drawImage(world.sOrangeImage0,posX+12,posY+11,Graphics.TOP|
									Graphics.LEFT);
					}
					else if(frame==1){
						g.setClip(posX+6,posY+5,17,16);
						g.drawImage(world.sOrangeImage1,posX+6,posY+5,Graphics.TOP|
									Graphics.LEFT);
					}
				}
				else{
					g.setClip(posX,posY-6,40,44);
					g.drawImage(world.npcHurtImage1,posX,posY-6,Graphics.TOP|
								Graphics.LEFT);
					if(frame==0){
						g.setClip(posX+12,posY+11,7,7);
						g.drawImage(world.sOrangeImage0,posX+12,posY+11,Graphics.TOP|
									Graphics.LEFT);
					}
					else if(frame==1){
						g.setClip(posX+6,posY+5,17,16);
						g.drawImage(world.sOrangeImage1,posX+6,posY+5,Graphics.TOP|
									Graphics.LEFT);
					}
				}
				break;
			// frameOffsets picks the hurt cell for frames 0 to 23, and frame 24 shows the rise
			// image. Frame 25 is never drawn in KNOCKED because stepKnockdown idles on it.
			case KNOCKED:
				if(facing==0){
					if(frame<24) {
						g.setClip(posX-11,posY-6,40,44);
						g.drawImage(world.npcHurtImage0,posX-11,posY-6-frameOffsets[frame]*44,Graphics.TOP|
						Graphics.LEFT);
						if(frame==0){
							g.setClip(posX+11,posY+5,7,7);
							g.drawImage(world.sOrangeImage0,posX+11,posY+5,Graphics.TOP|
								Graphics.LEFT);
						}
						else if(frame==1){
							g.setClip(posX+5,posY,17,16);
							g.drawImage(world.sOrangeImage1,posX+5,posY,Graphics.TOP|
								Graphics.LEFT);
						}
					}
					else if(frame==24){
						g.setClip(posX,posY+3,28,35);
						g.drawImage(world.npcRiseImage0,posX,posY+3,Graphics.TOP|
									Graphics.LEFT);
					}
				}
				else{
					if(frame<24) {
						g.setClip(posX,posY-6,40,44);
						g.drawImage(world.npcHurtImage1,posX,posY-6-frameOffsets[frame]*44,Graphics.TOP|
						Graphics.LEFT);
						if(frame==0){
							g.setClip(posX+11,posY+5,7,7);
							g.drawImage(world.sOrangeImage0,posX+11,posY+5,Graphics.TOP|
								Graphics.LEFT);
						}
						else if(frame==1){
							g.setClip(posX+5,posY,17,16);
							g.drawImage(world.sOrangeImage1,posX+5,posY,Graphics.TOP|
								Graphics.LEFT);
						}
					}
					else if(frame==24){
						g.setClip(posX,posY+3,28,35);
						g.drawImage(world.npcRiseImage1,posX,posY+3,Graphics.TOP|
									Graphics.LEFT);
					}
				}
				break;
			case RESPAWN:
				// Frames 4, 5, 8 and 9 draw nothing, so the sprite blinks before it reappears.
				switch(frame){
					case 0:case 1:
						if(facing==0){
							g.setClip(posX-11,posY-6,40,44);
							g.drawImage(world.npcHurtImage0,posX-11,posY-50,Graphics.TOP|
										Graphics.LEFT);
						}
						else{
							g.setClip(posX-11,posY-6,40,44);
							g.drawImage(world.npcHurtImage1,posX-11,posY-50,Graphics.TOP|
										Graphics.LEFT);
						}//如果
						break;
					case 2:case 3:case 6:case 7:
						if(facing==0){
							g.setClip(posX-11,posY-6,40,44);
							g.drawImage(world.npcHurtImage0,posX-11,posY-94,Graphics.TOP|
										Graphics.LEFT);
						}
						else{
							g.setClip(posX-11,posY-6,40,44);
							g.drawImage(world.npcHurtImage1,posX-11,posY-94,Graphics.TOP|
										Graphics.LEFT);
						}//如果
						break;
				}//开关
				break;
			case SKILL_HIT:
				// Offsets of posY-50 and posY-94 are the second and third 44-pixel cells of the
				// hurt strip, counted from posY-6.
				switch(attackKind){
					case 1:
					case 2:
						if(facing==0){
							g.setClip(posX-11,posY-6,40,44);
							g.drawImage(world.npcHurtImage0,posX-11,posY-50,Graphics.TOP|
										Graphics.LEFT);
							if(frame==0){
								g.setClip(posX+12,posY+11,7,7);
								g.drawImage(world.sOrangeImage0,posX+12,posY+11,Graphics.TOP|
									Graphics.LEFT);
							}
							else if(frame==1){
								g.setClip(posX+6,posY+5,17,16);
								g.drawImage(world.sOrangeImage1,posX+6,posY+5,Graphics.TOP|
									Graphics.LEFT);
							}
						}
						else{
							g.setClip(posX,posY-6,40,44);
							g.drawImage(world.npcHurtImage1,posX,posY-50,Graphics.TOP|
										Graphics.LEFT);
							if(frame==0){
								g.setClip(posX+12,posY+11,7,7);
								g.drawImage(world.sOrangeImage0,posX+12,posY+11,Graphics.TOP|
									Graphics.LEFT);
							}
							else if(frame==1){
								g.setClip(posX+6,posY+5,17,16);
								g.drawImage(world.sOrangeImage1,posX+6,posY+5,Graphics.TOP|
									Graphics.LEFT);
							}
						}
						break;
					case 3:
						// For kind 3, swing falls by 15 per draw call on frames 2 to 5 and rises
						// by 15 from frame 6 on. This lifts and then drops the body over a fixed
						// shadow.
						if(frame>1&&frame<6){swing=swing-15;}//如果
						else if(frame>=6){swing=swing+15;}//如果
						if(facing==0){
							g.setClip(posX,posY+29,25,9);
							g.drawImage(world.shadowImage,posX,posY+29,Graphics.TOP|
										Graphics.LEFT);	
							g.setClip(posX,posY-10+swing,22,36);
							g.drawImage(world.npcHurtImage2,posX,posY-46+swing,Graphics.TOP|
										Graphics.LEFT);
							if(frame==0){
								g.setClip(posX+12,posY+11,7,7);
								g.drawImage(world.sOrangeImage0,posX+12,posY+11,Graphics.TOP|
									Graphics.LEFT);
							}
							else if(frame==1){
								g.setClip(posX+6,posY+5,17,16);
								g.drawImage(world.sOrangeImage1,posX+6,posY+5,Graphics.TOP|
									Graphics.LEFT);
							}
						}
						else{
							g.setClip(posX,posY+29,25,9);
							g.drawImage(world.shadowImage,posX,posY+29,Graphics.TOP|
										Graphics.LEFT);	
							g.setClip(posX+9,posY-10+swing,22,36);
							g.drawImage(world.npcHurtImage2,posX+9,posY-10+swing,Graphics.TOP|
										Graphics.LEFT);
							if(frame==0){
								g.setClip(posX+12,posY+11,7,7);
								g.drawImage(world.sOrangeImage0,posX+12,posY+11,Graphics.TOP|
									Graphics.LEFT);
							}
							else if(frame==1){
								g.setClip(posX+6,posY+5,17,16);
								g.drawImage(world.sOrangeImage1,posX+6,posY+5,Graphics.TOP|
									Graphics.LEFT);
							}
						}
						break;
					case 4: 
						// The rise image shows for the last ten frames before limit, and the third
						// hurt cell shows before that.
						if(frame>=limit-10){
							if(facing==0){
								g.setClip(posX,posY+3,28,35);
								g.drawImage(world.npcRiseImage0,posX,posY+3,Graphics.TOP|
											Graphics.LEFT);
							}
							else{
								g.setClip(posX,posY+3,28,35);
								g.drawImage(world.npcRiseImage1,posX,posY+3,Graphics.TOP|
											Graphics.LEFT);
							}
						}
						else{
							if(facing==0){
								g.setClip(posX-11,posY-6,40,44);
								g.drawImage(world.npcHurtImage0,posX-11,posY-94,Graphics.TOP|
											Graphics.LEFT);
							}
							else{
								g.setClip(posX,posY-6,40,44);
								g.drawImage(world.npcHurtImage1,posX,posY-94,Graphics.TOP|
											Graphics.LEFT);
							}
						}
						break;
					case 5: 
						if(facing==0){
							g.setClip(posX-11,posY-6,40,44);
							g.drawImage(world.npcHurtImage0,posX-11,posY-6,Graphics.TOP|
										Graphics.LEFT);
							if(frame==0){
								g.setClip(posX+12,posY+11,7,7);
								g.drawImage(world.sOrangeImage0,posX+12,posY+11,Graphics.TOP|
									Graphics.LEFT);
							}
							else if(frame==1){
								g.setClip(posX+6,posY+5,17,16);
								g.drawImage(world.sOrangeImage1,posX+6,posY+5,Graphics.TOP|
									Graphics.LEFT);
							}
						}
						else{
							g.setClip(posX,posY-6,40,44);
							g.drawImage(world.npcHurtImage1,posX,posY-6,Graphics.TOP|
										Graphics.LEFT);
							if(frame==0){
								g.setClip(posX+12,posY+11,7,7);
								g.drawImage(world.sOrangeImage0,posX+12,posY+11,Graphics.TOP|
									Graphics.LEFT);
							}
							else if(frame==1){
								g.setClip(posX+6,posY+5,17,16);
								g.drawImage(world.sOrangeImage1,posX+6,posY+5,Graphics.TOP|
									Graphics.LEFT);
							}
						}
						break;
				}//开关
				break;
		}//开关
	}
	
	
	/**
	 * f is passed on to takeHit; stepStrike passes 1 when facing 0 and 0 otherwise.
	 */
	public final void tryStrike(int f){
		// Both boxes sit at foot height, posY+32, so they only overlap when the two figures stand
		// on nearly the same row.
		strikeBox.x=Hero.posX;
		strikeBox.y=Hero.posY+32;
		strikeBox.width=24;
		strikeBox.height=6;
		// With facing 0, variant 0 reaches a 17-pixel strip starting 16 from posX, and variant 1 a
		// 20-pixel strip starting 29 from posX.
		if(variant==0){
			if(facing==0){rangeBox.x=posX+16;}
			else{rangeBox.x=posX-2;}//如果
			rangeBox.y=posY+32;rangeBox.width=17;rangeBox.height=6;
		}
		else{
			if(facing==0){rangeBox.x=posX+29;}
			else{rangeBox.x=posX-18;}//如果
			rangeBox.y=posY+32;rangeBox.width=20;rangeBox.height=6;
		}

		if(Hero.state!=3&&Hero.state!=4&&Hero.state!=5
		   &&Hero.state!=8&&Hero.stepIndex!=2){
			if(Rect2.intersects(strikeBox,rangeBox)){
				
				world.stage.takeHit(variant,f);
			}
		}
	}
	

	/**
	 * Builds the hero's attack box, the effect box and this sprite's foot box, then applies at
	 * most one hit per call. Effect contact knocks the sprite down, an attack while Hero.state is
	 * 8 becomes a SKILL_HIT, and any other attack hurts or knocks down depending on Hero.variant.
	 */
	public final void checkContact(){
		// If Hero.state is neither 2 nor 8, or itemKind is outside 1 to 3, gripBox keeps its
		// values from the previous call.
		if(Hero.state==2){
			if(Hero.facing==0){gripBox.x=Hero.posX+11;}
			else{gripBox.x=Hero.posX;}//如果
			gripBox.y=Hero.posY+30;
			gripBox.width=24;gripBox.height=8;
		}
		else if(Hero.state==8){
			switch(Hero.itemKind){
				case 1:
					if(Hero.facing==0){gripBox.x=Hero.posX+13;}
					else{gripBox.x=Hero.posX;}//如果
					gripBox.y=Hero.posY+30;
					gripBox.width=30;gripBox.height=8;
					break;
				case 2:
					gripBox.x=Hero.posX;
					gripBox.y=Hero.posY+30;
					gripBox.width=34;gripBox.height=8;
					break;
				case 3:
					if(Hero.facing==0){gripBox.x=Hero.posX+6;}
					else{gripBox.x=Hero.posX+2;}//如果
					gripBox.y=Hero.posY+30;
					gripBox.width=20;gripBox.height=8;
					break;
			}//开关
		}
		// Hero.effect[1] and effect[2] position the effect box, and a positive effect[3] shifts it
		// 23 pixels right; it only hits while effect[0] is 0.
		if(Hero.effect[3]>0){itemBox.x=Hero.effect[1]+23;}
		else{itemBox.x=Hero.effect[1];}//如果
		itemBox.y=Hero.effect[2]+25;
		itemBox.width=12;
		itemBox.height=4;

		if(facing==0){footBox.x=posX;}
		else{footBox.x=posX+12;}//如果
		footBox.y=posY+32;
		footBox.width=19;footBox.height=6;

		// A sprite already hurt, down, in SKILL_HIT or RESPAWN cannot be hit again until it returns
		// to another state.
		if(Hero.effect[0]==0&&state!=HURT&&state!=KNOCKED&&state!=SKILL_HIT
			&&state!=RESPAWN&&attackKind!=4){
			if(Rect2.intersects(itemBox,footBox)){
				// The knockdown facing follows effect[3], and the hero is asked to stop.
				if(Hero.effect[3]>0){startKnockdown(1);}
				else{startKnockdown(0);}//如果
				Hero.stopRequested=true;
			}
		}
		if(Hero.state==8){
			if(Hero.attacking&&state!=HURT&&state!=KNOCKED&&state!=SKILL_HIT
		   	   &&state!=RESPAWN&&attackKind!=4){
				// While Hero.state is 8, a hit becomes a SKILL_HIT of the matching kind, with 15, 10
				// or 5 energy lost.
				if(Rect2.intersects(gripBox,footBox)){
					switch(Hero.attackKind){
						case 1:attackKind=1;energy=energy-15;break;
						case 2:attackKind=2;energy=energy-15;break;
						case 3:attackKind=3;energy=energy-10;break;
						case 5:attackKind=5;energy=energy-5 ;break;
					}//开关
					state=SKILL_HIT;frame=0;
					return;
				}//如果
			}//如果
		}
		else{
			if(Hero.attacking&&state!=HURT&&state!=KNOCKED&&state!=SKILL_HIT
		       &&state!=RESPAWN&&attackKind!=4){
				if(Rect2.intersects(gripBox,footBox)){
					// Hero.variant 0 hurts and variant 1 knocks down, with the sprite's facing set
					// opposite to the hero's.
					if(Hero.variant==0){
						if(Hero.facing==0){startHurt(1);}
						else{startHurt(0);}//如果
					}
					else if(Hero.variant==1){
						if(Hero.facing==0){startKnockdown(1);}
						else{startKnockdown(0);}//如果
					}//如果
				}//如果
			}//如果
		}//如果
	}//方法
	

}
