/*
 * Runs the game as one full-screen canvas driven by its own thread. Each pass of run() calls
 * updateState, forces a paint and sleeps out the rest of frameDelay. The byte field state decides
 * what updateState advances, what paint draws and how keyPressed reads a key, and subMode picks
 * the overlay inside the play state 21. paint increments frameTick once per frame, and most
 * transitions, image loads, image releases and record-store saves are keyed to exact frameTick
 * values, so loading is spread over many frames behind a progress bar. Progress is kept as one
 * four-byte record (stage, then the three item counts) in the record store "Game Setting", and the
 * SMS states 30 to 34 act on the result code held in smsResult.
 */
package code;

import com.nokia.mid.ui.FullCanvas;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * Extends FullCanvas so the whole screen and the KEY_SOFTKEY1/KEY_SOFTKEY2 codes are available,
 * and implements Runnable so the game loop in run() runs on the thread made by startThread.
 */
public final class GameScreen extends FullCanvas implements Runnable {
    /**
     * Drawn at the bottom right of the game logo screen.
     */
    String version = "Ver 1.0";  //版本号
    /**
     * Reused by every record-store case; each save writes to the first record id this enumeration
     * yields, and the shown code only ever adds one record.
     */
    RecordEnumeration recordEnum; //记录枚举
    RecordStore recordStore;
    /**
     * Layout of the saved record: byte 0 is the stage, bytes 1 to 3 are itemA, itemB and itemC;
     * each value is cast to byte when saved.
     */
    byte[] recordData = new byte[4]; //记录数据(4字节)
    private GameMIDlet midlet;
    private SmsSender smsSender;
    /**
     * 100 means nothing sent yet, 99 is set just before a send, and afterwards it holds the
     * sender's result; drawSendStatus shows 0 as success, 1 and 2 as two kinds of failure, and any
     * other value as still sending.
     */
    static byte smsResult = 100; //短信发送结果
    /**
     * Created in the constructor, so randomInt must not be called before a GameScreen exists.
     */
    static Random random; //随机变量
    private HelpScreen helpPanel;
    /**
     * Static and created on load tick 52, then set to null on release tick 26, so every new load
     * or retry builds a fresh player.
     */
    public static Player player;
    private Opponent[] npcs;
    /**
     * 2, 3 or 4 for stages 1, 2 and 3; whenever it changes, npcRows and drawOrder must be rebuilt
     * to match.
     */
    static int npcCount = 2;
    /**
     * The screen size is fixed at 128 by 128 rather than read from the canvas, and all layout
     * numbers below assume it.
     */
    public int screenWidth = 128; //显示屏宽度
    public int screenHeight = 128; //显示屏高度
    /**
     * Horizontal camera offset; map, audience and backboard are drawn at their map x minus this
     * value.
     */
    static int scrollX = 0; //地图x
    /**
     * Top of the map image; rows 0 to 15 above it hold the HUD bar.
     */
    static int scrollY = 16; //地图Y
    /**
     * Overlay inside state 21: 0 play, 1 pause menu, 2 task targets, 3 buy prompt, 4 recover-time
     * prompt, 5 warning; the help screen also reads it to decide where to return.
     */
    int subMode = 0; //子模式
    /**
     * Blink counter shared by the logo prompt, the menu shimmer and the play-screen hint; drawHint
     * sets it back to 0 whenever the hint is not shown.
     */
    int counter = 0; //闪烁动画计数器
    /**
     * Counts paints since the last transition; paint increments it after drawing and each
     * transition sets it back to 0.
     */
    int frameTick = 0; //帧动画步计数器
    /**
     * Set to 1 by any key press on a logo screen and read by updateState to jump to the main menu;
     * keyReleased clears it.
     */
    byte keyDown = 0; //按键按下标志
    /**
     * Current level, 1 to 3; it becomes 4 after clearing level 3 and is indexed into the target
     * tables.
     */
    int stage = 1; //游戏关卡
    Image monterLogo; //梦网LOGO
    Image messageBox; //消息框
    Image companyLogo; //公司LOGO
    Image gameLogo; //游戏LOGO
    Image boyWalk0; //小男孩走动0
    Image boyWalk1; //小男孩走动1
    Image ballBoyWalk0; //持球男孩走动0
    Image ballBoyWalk1; //持球男孩走动1
    Image ball; //球
    Image ballFrame0; //球图标
    Image ballBoyStand0; //持球男孩站0
    Image ballBoyStand1; //持球男孩站1
    Image boyStand0; //小男孩站0
    Image boyStand1; //小男孩站1
    Image boyAttack0; //小男孩攻击0
    Image boyAttack1; //小男孩攻击1
    Image ballAttack0; //持球男孩攻击0
    Image ballAttack1; //持球男孩攻击1
    Image boyHurt0; //小男孩受伤0
    Image boyHurt1; //小男孩受伤1
    Image boyBowl0; //小男孩投篮0
    Image boyBowl1; //小男孩投篮1
    Image boyBowl2; //小男孩投篮2
    Image skillA01; //技能A01
    Image skillA02; //技能A02
    Image skillA03; //技能A03
    Image skillA11; //技能A11
    Image skillA12; //技能A12
    Image skillA13; //技能A13
    Image fireImage; //火焰
    Image skillB1; //技能B1
    Image skillB2; //技能B2
    Image skillB3; //技能B3
    Image skillC01; //技能C01
    Image skillC02; //技能C02
    Image skillC03; //技能C03
    Image skillC04; //技能C04
    Image skillC11; //技能C11
    Image skillC12; //技能C12
    Image skillC13; //技能C13
    Image fireball0; //火球0
    Image fireball1; //火球1
    Image npcWalk0; //NPC走动
    Image npcWalk1; //NPC走动
    Image npcAttackA0; //NPC攻击A
    Image npcAttackA1; //NPC攻击A
    Image npcAttackB0; //NPC攻击B
    Image npcAttackB1; //NPC攻击B
    Image npcHurt0; //NPC受伤
    Image npcHurt1; //NPC受伤
    Image npcHurt2; //NPC受伤
    Image npcRise0; //NPC站起
    Image npcRise1; //NPC站起
    Image shadowImage; //影子
    Image blue0;
    Image blue1;
    Image blue2;
    Image sOrange0;
    Image sOrange1;
    Image backboardImage; //篮板
    Image powerTrough; //能量槽
    Image npcImage; //NPC图像
    Image hint0; //提示
    Image hint1; //提示
    Image resultImage; //结果
    Image audienceA; //观众A
    Image audienceB; //观众B
    Image audienceC; //观众C
    Image mapImage; //地图
    /**
     * Screen codes used here: 0 to 4 logos, 5 menu, 6 and 7 unload to menu, 10 story, 11 load
     * save, 12 help, 13 about, 14 exit, 20 level load, 21 play, 22 result board, 23 to 25 result
     * screens, 26 retry load, 30 to 34 SMS steps and confirmations.
     */
    byte state = 0; //游戏状态
    byte menuIndex = 0; //主菜单选项索引
    byte pauseIndex = 0; //暂停菜单索引
    private Thread thread; //游戏线程
    /**
     * Checked at the top of each loop pass; once false the thread leaves run() at its next pass.
     */
    private boolean running = true; //游戏线程运行标志
    private long sleepTime; //线程睡眠时间
    private long frameStart; //游戏帧开始时间
    /**
     * Per-frame period in milliseconds; updateState sets it to 100 or 125 depending on the state,
     * and run() uses the new value in the same frame.
     */
    private long frameDelay = 125L; //游戏帧延迟
    public Font font; //游戏字体
    int taskResult = 0; //游戏结果
    /**
     * Counts how many entries of cheatCodes have been matched in a row; it only ranges over 0 to 7
     * because it is reset as soon as it reaches 8.
     */
    public byte cheatIndex = 0; //作弊索引
    /**
     * Eight key codes that must be pressed in this exact order to toggle cheatOn.
     */
    static final int[] cheatCodes = {42, -2, 57, -3, 52, -1, 50, 35};
    /**
     * When true, paint draws the drawCompanyInfo text over every screen.
     */
    boolean cheatOn = false;
    /**
     * One row per NPC plus three more for the player, the player effect and the backboard; two
     * NPCs give 5 rows.
     */
    int npcRows = npcCount + 3;
    /**
     * Each row holds a y value for sorting and an id: ids below npcCount are NPCs, npcCount is the
     * player, npcCount + 1 the effect and npcCount + 2 the backboard.
     */
    int[][] drawOrder = new int[npcRows][2]; //绘制顺序
    /**
     * Used heap in kilobytes, recomputed at the end of every paint.
     */
    long memoryKb; //内存
    /**
     * Copy of stage taken when the result board opens; the board reads the targets through it
     * because state 22 increments stage on tick 32 while the board is still shown.
     */
    int lastStage = 0; //前一游戏关卡
    /**
     * y of the first story line; starts at 92 and drops by 2 each paint so the text scrolls up.
     */
    public int storyOffset = 0; //故事滚动偏移
    /**
     * Items A to C are set to 1 when stage 1 starts, to 5 after a successful buy SMS and to 0 by
     * the warning prompt, and are saved with the stage.
     */
    int itemA = 0; //必杀技剩余次数A
    int itemB = 0; //必杀技剩余次数B
    int itemC = 0; //必杀技剩余次数C
    static int score = 0; //游戏得分
    /**
     * Goals needed per stage, indexed by stage number so index 0 is padding; stage 2, for example,
     * needs 20.
     */
    int[] goalTargets = {0, 12, 20, 22};
    static int knockouts = 0; //击败数
    /**
     * Knockouts needed per stage, indexed the same way as goalTargets.
     */
    int[] knockoutTargets = {0, 8, 18, 20};
    /**
     * Play frames counted in state 21; every 8th frame takes one second off timeLeft, so at 125 ms
     * per frame 8 frames make one second.
     */
    int tickCount = 0; //时间计时
    /**
     * Seconds left; 600 seconds is ten minutes, and the menu, retry and recover paths each set it
     * back to 600.
     */
    int timeLeft = 600; //剩余时间
    int walkFrame = 0;
    /**
     * Counts drawAudience calls; modulo 6 it gives three frames of one audience pose and three of
     * the other.
     */
    int walkTick = 0; //走动计时
    /**
     * Three x,y pairs in map coordinates for the three audience sprites, filled per stage on load
     * tick 12.
     */
    int[] mapPositions = new int[6];
    int hintFrame = 0; //提示帧
    /**
     * Opening curtain edges, starting at the screen middle and moving 12 pixels outward each
     * paint.
     */
    int curtainTop = screenHeight / 2;
    int curtainBottom = screenHeight / 2;
    /**
     * Closing curtain edges, moving 12 pixels inward each paint while wipeDone is true.
     */
    int wipeTop = 0;
    int wipeBottom = screenHeight; //结束幕下边界
    /**
     * Set when the time runs out or both targets are met, and cleared by drawCurtainClose once the
     * curtain has shut.
     */
    boolean wipeDone = false;

    /**
     * Resets per-attempt values before play starts; timeLeft is not touched here, so callers set
     * it themselves, and items are refilled to 1 only when starting stage 1, so later stages keep
     * the counts loaded or carried over.
     */
    public final void resetGame() {
        scrollX = 0;
        scrollY = 16;
        subMode = 0;
        if (stage == 1) {
            itemA = 1;
            itemB = 1;
            itemC = 1;
        }
        score = 0;
        knockouts = 0;
        tickCount = 0;
        walkTick = 0;
    } //游戏重置结束

    //游戏类构造函数
    public GameScreen(GameMIDlet midlet) {
        // Logo images must be loaded here because the very first paint in state 0 draws
        // monterLogo.
        this.midlet = midlet;
        loadLogoImages(); //加载logo图像
        loadFonts();
        smsSender = new SmsSender();
        // randomInt depends on this, so it must run before any random value is drawn.
        random = new Random();
        state = 0;
    }

    /**
     * The request object is created and not kept; nothing here waits for or reads its outcome.
     */
    public final void sendRecommendation(String nickname, String phone) {
        //推荐好友
        new ServerRequest(nickname, phone);
    } //推荐好友结束

    //生成随机数
    public static final int randomInt(int bound) {return Math.abs(random.nextInt()) % bound;}

    /**
     * Only starts a thread when none is recorded, so repeated calls while running do not start a
     * second loop.
     */
    public final void startThread() {
        if (thread == null) {
            running = true;
            thread = new Thread(this);
            thread.start();
        }
    } //启动线程

    /**
     * The thread is not joined; it stops on its own at the next check of running, and clearing the
     * reference lets startThread make a new one.
     */
    public final void stopThread() {
        running = false;
        thread = null;
        System.gc();
    } //停止线程

    /**
     * Works by the current state: 11 loads the save, 14 saves on exit, 20 makes sure a record
     * exists and 22 saves after a cleared level; updateState calls it in those states on the ticks
     * noted there.
     */
    public final void handleRecordStore() {
        switch (this.state) {
            case 11: { //读取游戏
                try {
                    // Created if missing; an empty store gets a default record of stage 1 with no
                    // items, and the stage field itself is left unchanged.
                    recordStore = RecordStore.openRecordStore("Game Setting", true);
                    if (recordStore.getNumRecords() == 0) {
                        byte[] data = new byte[4];
                        data[0] = 1;
                        data[1] = 0;
                        data[2] = 0;
                        data[3] = 0;
                        recordStore.addRecord(data, 0, data.length);
                        System.out.println("MENU_RANK111111111");
                        // Both branches go on to the level load screen with frameTick 0; if an
                        // exception is thrown instead, the state stays 11 and updateState retries
                        // on the next frame.
                        state = 20;
                        frameTick = 0;
                    } else {
                        System.out.println("MENU_RANK222222222");
                        // Reads only the first record; the values are widened from byte back into
                        // the int fields.
                        recordEnum = recordStore.enumerateRecords(null, null, false);
                        byte[] data = recordEnum.nextRecord();
                        stage = data[0];
                        System.out.println("whichGameMission= " + stage);
                        itemA = data[1];
                        itemB = data[2];
                        itemC = data[3];
                        state = 20;
                        frameTick = 0;
                    }
                    recordStore.closeRecordStore();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 14: //退出前保存记录
                try {
                    // Opened without create, so when no store exists an exception is printed and
                    // nothing is saved.
                    recordStore = RecordStore.openRecordStore("Game Setting", false);
                    recordEnum = recordStore.enumerateRecords(null, null, false);
                    recordData[0] = (byte) stage;
                    recordData[1] = (byte) itemA;
                    recordData[2] = (byte) itemB;
                    recordData[3] = (byte) itemC;
                    // Overwrites the single record in place instead of adding one, so the store
                    // keeps one record.
                    recordStore.setRecord(recordEnum.nextRecordId(), recordData, 0, recordData.length);
                    recordStore.closeRecordStore();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 20: //加载关卡时初始化记录
                try {
                    // Makes sure a record exists before play, so the later saves in cases 14 and
                    // 22, which open without create, find one to overwrite.
                    recordStore = RecordStore.openRecordStore("Game Setting", true);
                    if (recordStore.getNumRecords() == 0) {
                        byte[] data = new byte[4];
                        data[0] = 1;
                        data[1] = 0;
                        data[2] = 0;
                        data[3] = 0;
                        recordStore.addRecord(data, 0, data.length);
                        System.out.println("MENU_PLAYER****************");
                    }
                    recordStore.closeRecordStore();
                } catch (Exception e) {
                    System.out.println(e);
                }
                break;
            case 22: //过关后保存进度
                try {
                    recordStore = RecordStore.openRecordStore("Game Setting", false);
                    recordEnum = recordStore.enumerateRecords(null, null, false);
                    // stage has already been incremented when this runs, so stage - 1 is the level
                    // just cleared; clearing stage 1 makes stage 2 and writes 1 here.
                    recordData[0] = (byte) (stage - 1);
                    recordData[1] = (byte) itemA;
                    recordData[2] = (byte) itemB;
                    recordData[3] = (byte) itemC;
                    recordStore.setRecord(recordEnum.nextRecordId(), recordData, 0, recordData.length);
                    recordStore.closeRecordStore();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Fixed-rate loop: sleepTime is the part of frameDelay left after the frame's work, so a 40 ms
     * frame with a 125 ms delay sleeps 85 ms, and a frame slower than the delay sleeps not at all.
     */
    public final void run() {
        do {
            if (!running) {
                break;
            }
            try {
                frameStart = System.currentTimeMillis();
                updateState(); //更新游戏
                repaint();
                // Forces the paint to finish before the frame is timed, so each loop pass produces
                // exactly one paint and one frameTick increment.
                serviceRepaints();
                sleepTime = frameDelay - System.currentTimeMillis() + frameStart;
                if (sleepTime > 0L) {
                    Thread.sleep(sleepTime);
                }
            } catch (Exception e) {
                System.out.println("GameScreen.run() Error!");
            }
        } while (true);
    }

    /**
     * Advances the current state by one frame; it runs before paint, so a change made here is
     * drawn in the same frame.
     */
    public final void updateState() {
        switch (state) {
            case 0: //显示梦网LOGO
                // Logo states 0 to 2 each last 11 paints, about 1.1 s at 100 ms, before moving on;
                // state 4 waits for a key.
                if (frameTick > 10) {
                    state = 1;
                    frameTick = 0;
                }
                // Any key on a logo screen jumps straight to the menu and drops all logo images,
                // so later logo screens are never drawn.
                if (keyDown == 1) {
                    state = 5;
                    counter = 0;
                    releaseLogoImages();
                }
                frameDelay = 100L;
                break;
            case 1: //显示消息框图像
                if (frameTick > 10) {
                    state = 2;
                    frameTick = 0;
                }
                if (keyDown == 1) {
                    state = 5;
                    counter = 0;
                    releaseLogoImages();
                }
                frameDelay = 100L;
                break;
            case 2: //显示公司LOGO
                if (frameTick > 10) {
                    state = 4;
                    frameTick = 0;
                }
                if (keyDown == 1) {
                    state = 5;
                    counter = 0;
                    releaseLogoImages();
                }
                frameDelay = 100L;
                break;
            case 4: //显示游戏LOGO
                counter++;
                if (keyDown == 1) {
                    state = 5;
                    counter = 0;
                    releaseLogoImages();
                }
                frameDelay = 100L;
                break;
            case 5: //显示主菜单
                // Drives the menu shimmer in drawMenuList.
                counter++;
                frameDelay = 100L;
                break;
            case 6: //前往主菜单
                // Game images are freed on ticks 2 to 26 with a collection on 30, all before the
                // menu returns after tick 50, while drawLoadingBar shows progress.
                releaseGameImages();
                if (frameTick > 50) {
                    state = 5;
                    frameTick = 0;
                    counter = 0;
                }
                frameDelay = 100L;
                break;
            case 7: //从结果画面返回主菜单
                releaseResultImage();
                // releaseResultImage frees the result picture on frames 2 and 3 while the
                // loading bar shows.
                if (frameTick > 50) {
                    state = 5;
                    frameTick = 0;
                    counter = 0;
                }
                frameDelay = 100L;
                break;
            case 10: //游戏故事
                frameDelay = 125L;
                break;
            case 11: //读取游戏
                frameDelay = 100L;
                // Called every frame until it moves to state 20, so a failed read is retried.
                handleRecordStore();
                break;
            case 12: //显示游戏帮助
                frameDelay = 100L;
                break;
            case 13: //显示游戏关于
                frameDelay = 100L;
                break;
            case 14: //游戏退出
                // Saves on tick 3, while the thanks screen shows, and quits on tick 8, about half
                // a second later.
                switch (frameTick) {
                    case 3: //记录存储
                        handleRecordStore();
                        break;
                    case 8: //退出游戏
                        midlet.quit();
                }
                break;
            case 20: //加载关卡
                // Each step is keyed to frameTick: the game logo is dropped on ticks 2 to 8,
                // images load on even ticks 12 to 52, the save record is checked on tick 75 and
                // play starts once the tick reaches 80.
                releaseGameLogo();
                loadGameImages();
                if (frameTick == 75) {
                    handleRecordStore();
                }
                if (frameTick >= 80) {
                    // Puts both curtain edges back in the middle so drawCurtainOpen plays again
                    // from closed.
                    curtainTop = screenHeight / 2;
                    curtainBottom = screenHeight / 2;
                    tickCount = 0;
                    state = 21;
                    resetGame();
                    frameTick = 0;
                }
                frameDelay = 100L;
                break;
            case 21: //显示游戏场景
                switch (subMode) {
                    case 0: //游戏场景主模式
                        // Only subMode 0 advances the timer, the player and the NPCs, so every
                        // overlay freezes the game.
                        tickCount++;
                        // Targets are checked only on the frame a second ends; a target met
                        // mid-second starts the curtain up to 7 frames later.
                        if (tickCount % 8 == 0) {
                            timeLeft--;
                            // Running out of time also starts the closing curtain;
                            // drawCurtainClose then decides between the result board and the
                            // recover prompt.
                            if (timeLeft == 0) {
                                timeLeft = 0;
                                wipeDone = true;
                                wipeTop = 0;
                                wipeBottom = screenHeight;
                            } else if (score >= goalTargets[stage] && knockouts >= knockoutTargets[stage] && !wipeDone) {
                                wipeDone = true;
                                wipeTop = 0;
                                wipeBottom = screenHeight;
                            }
                        }
                        player.update();
                        for (int i = 0; i < npcCount; i++) {
                            npcs[i].update();
                        }
                        break;
                }
                // Runs in every subMode, so the frozen scene behind an overlay still gets a draw
                // order.
                sortDrawOrder();
                frameDelay = 125L;
                break;
            case 22: //显示游戏任务结果
                frameDelay = 125L;
                releaseGameImages();
                // The outcome is fixed once, on frame 32, after the release on frames 2 to 30.
                // loadResultImage picks the matching picture on frame 34, so the result must be
                // set before then.
                if (frameTick == 32) {
                    if (score >= goalTargets[stage] && knockouts >= knockoutTargets[stage]) {
                        taskResult = 1; //完成任务
                        stage++;
                        if (stage <= 3) { //保存进度
                            handleRecordStore();
                        } else if (stage >= 4) {
                            taskResult = 2; //所有任务完成
                        }
                    } else {
                        taskResult = 0; //失败
                    }
                }
                loadResultImage(taskResult);
                // The result board stays until tick 80, then moves to the retry, next-level or
                // ending screen.
                if (frameTick >= 80) {
                    switch (taskResult) {
                        case 0: //前往重玩画面
                            state = 23;
                            break;
                        case 1: //前往下一画面
                            state = 24;
                            // Resizes drawOrder for the next stage's NPC count; for example stage
                            // 3 gets 4 NPCs and 7 rows.
                            switch (stage) {
                                case 2:
                                    drawOrder = null;
                                    npcCount = 3;
                                    npcRows = npcCount + 3;
                                    drawOrder = new int[npcRows][2];
                                    System.out.println("npcNum = " + npcCount);
                                    break;
                                case 3:
                                    drawOrder = null;
                                    npcCount = 4;
                                    npcRows = npcCount + 3;
                                    drawOrder = new int[npcRows][2];
                                    System.out.println("npcNum = " + npcCount);
                                    break;
                            }
                            break;
                        case 2: //前往结束画面
                            state = 25;
                            break;
                    }
                }
                break;
            case 23: //前往重玩画面
                frameDelay = 125L;
                break;
            case 24: //前往下一关游戏
                frameDelay = 125L;
                break;
            case 25: //结束画面触发
                frameDelay = 125L;
                break;
            case 26: //重玩加载
                frameDelay = 125L;
                // Shares the level loader with state 20, minus the record check; the next-level
                // path also arrives here with stage already incremented, so the new stage's map
                // and audience are loaded.
                releaseResultImage();
                loadGameImages();
                if (frameTick >= 80) {
                    curtainTop = screenHeight / 2;
                    curtainBottom = screenHeight / 2;
                    tickCount = 0;
                    resetGame();
                    state = 21;
                    frameTick = 0;
                    walkTick = 0;
                }
                break;
            case 30: //发送结果
                // 100 means not yet sent; the result replaces it, so the send happens once per
                // entry into this state.
                if (smsResult == 100) {
                    smsResult = 99;
                    smsResult = smsSender.sendToPortB((byte) 11);
                }
                // A successful buy sets all three items to 5 and returns to the game with the
                // pause menu open.
                if (smsResult == 0) {
                    itemA = 5;
                    itemB = 5;
                    itemC = 5;
                    state = 21;
                    subMode = 1;
                }
                break;
            case 31: //发送结果
                if (smsResult == 100) {
                    smsResult = 99;
                    smsResult = smsSender.sendToPortB((byte) 12);
                }
                if (smsResult == 0) {
                    // A successful recovery restores the full 600 seconds and returns to the game
                    // paused, with the second counter restarted.
                    timeLeft = 600;
                    state = 21;
                    subMode = 1;
                    tickCount = 0;
                }
                break;
            case 33: //发送结果
                if (smsResult == 100) {
                    smsResult = 99;
                    smsResult = smsSender.sendToPortA((byte) 10);
                }
                // A successful send goes on to the retry loader, which here loads the next stage
                // because stage was already incremented.
                if (smsResult == 0) {
                    state = 26;
                    frameTick = 0;
                    timeLeft = 600;
                }
                break;
            case 34: //发送结果
                if (smsResult == 0) {
                    state = 5;
                }
                break;
        }
    }

    /**
     * Only the small system font is kept; every text draw uses it through the font field.
     */
    public final void loadFonts() {
        Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
        Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    }

    /**
     * One try covers all loads, so if one image fails, the ones after it, including helpPanel,
     * stay null.
     */
    private void loadLogoImages() {
        try {
            if (monterLogo == null) {
                monterLogo = Image.createImage("/res/monternet.png");
            }
            if (messageBox == null) {
                messageBox = Image.createImage("/res/mbox.png");
            }
            if (companyLogo == null) {
                companyLogo = Image.createImage("/res/company.png");
            }
            if (gameLogo == null) {
                gameLogo = Image.createImage("/res/gameLogo.png");
            }
            if (helpPanel == null) {
                helpPanel = new HelpScreen();
            }
        } catch (Exception e) {
            System.out.println("load Logo Image Error!");
        }
    } //加载LOGo结束

    /**
     * Drops the references so the images can be collected, then asks for a collection.
     */
    public final void releaseLogoImages() {
        if (monterLogo != null) {
            monterLogo = null;
        }
        if (messageBox != null) {
            messageBox = null;
        }
        if (companyLogo != null) {
            companyLogo = null;
        }
        if (gameLogo != null) {
            gameLogo = null;
        }
        System.gc();
    }

    /**
     * Called every frame of state 20, so the reference is dropped on ticks 2 to 8 and the
     * collection asked for once on tick 10.
     */
    public final void releaseGameLogo() {
        if (frameTick > 1 && frameTick < 9) {
            if (gameLogo != null) {
                gameLogo = null;
            }
        }
        if (frameTick == 10) {
            System.gc();
        }
    }

    /**
     * Called every frame of the load states; each even tick from 12 to 52 loads only a few images,
     * and each load is skipped when the field is already set, so a reload only fills what was
     * released.
     */
    public final void loadGameImages() {
        try {
            // One try wraps all ticks, so an exception skips the rest of that tick's images, and
            // they are not retried because the next frame has a different tick.
            switch (frameTick) {
                case 12:
                    // The map and its audience positions are chosen by stage only while mapImage
                    // is null, so the old map must be released before a new stage loads.
                    if (mapImage == null) {
                        switch (stage) {
                            case 1:
                                mapPositions[0] = 128;
                                mapPositions[1] = 19;
                                mapPositions[2] = 158;
                                mapPositions[3] = 18;
                                mapPositions[4] = 178;
                                mapPositions[5] = 41;
                                mapImage = Image.createImage("/res/map1.png");
                                break;
                            case 2:
                                mapPositions[0] = 70;
                                mapPositions[1] = 27;
                                mapPositions[2] = 157;
                                mapPositions[3] = 26;
                                mapPositions[4] = 179;
                                mapPositions[5] = 26;
                                mapImage = Image.createImage("/res/map2.png");
                                break;
                            case 3:
                                mapPositions[0] = 43;
                                mapPositions[1] = 26;
                                mapPositions[2] = 86;
                                mapPositions[3] = 26;
                                mapPositions[4] = 112;
                                mapPositions[5] = 19;
                                mapImage = Image.createImage("/res/map3.png");
                                break;
                        }
                    }
                    if (boyWalk0 == null) {
                        boyWalk0 = Image.createImage("/res/boy0.png");
                    }
                    if (boyWalk1 == null) {
                        boyWalk1 = Image.createImage("/res/boy1.png");
                    }
                    if (ballBoyWalk0 == null) {
                        ballBoyWalk0 = Image.createImage("/res/ballboy0.png");
                    }
                    break;
                case 14:
                    if (ballBoyWalk1 == null) {
                        ballBoyWalk1 = Image.createImage("/res/ballboy1.png");
                    }
                    if (ball == null) {
                        ball = Image.createImage("/res/ball.png");
                    }
                    if (ballFrame0 == null) {
                        ballFrame0 = Image.createImage("/res/ball0.png");
                    }
                    if (ballBoyStand0 == null) {
                        ballBoyStand0 = Image.createImage("/res/ballboyStand0.png");
                    }
                    break;
                case 16:
                    if (ballBoyStand1 == null) {
                        ballBoyStand1 = Image.createImage("/res/ballboyStand1.png");
                    }
                    if (boyStand0 == null) {
                        boyStand0 = Image.createImage("/res/boyStand0.png");
                    }
                    if (boyStand1 == null) {
                        boyStand1 = Image.createImage("/res/boyStand1.png");
                    }
                    break;
                case 18:
                    if (boyAttack0 == null) {
                        boyAttack0 = Image.createImage("/res/boyAttack0.png");
                    }
                    if (boyAttack1 == null) {
                        boyAttack1 = Image.createImage("/res/boyAttack1.png");
                    }
                    if (ballAttack0 == null) {
                        ballAttack0 = Image.createImage("/res/ballAttack0.png");
                    }
                    break;
                case 20:
                    if (ballAttack1 == null) {
                        ballAttack1 = Image.createImage("/res/ballAttack1.png");
                    }
                    if (boyHurt0 == null) {
                        boyHurt0 = Image.createImage("/res/boyHurt0.png");
                    }
                    if (boyHurt1 == null) {
                        boyHurt1 = Image.createImage("/res/boyHurt1.png");
                    }
                    break;
                case 22:
                    if (boyBowl0 == null) {
                        boyBowl0 = Image.createImage("/res/boyBowl.png");
                    }
                    if (boyBowl1 == null) {
                        boyBowl1 = Image.createImage("/res/boyBowl2.png");
                    }
                    if (boyBowl2 == null) {
                        boyBowl2 = Image.createImage("/res/boyBowl3.png");
                    }
                    if (skillA01 == null) {
                        skillA01 = Image.createImage("/res/skillA01.png");
                    }
                    if (skillA02 == null) {
                        skillA02 = Image.createImage("/res/skillA02.png");
                    }
                    break;
                case 24:
                    if (skillA03 == null) {
                        skillA03 = Image.createImage("/res/skillA03.png");
                    }
                    if (skillA11 == null) {
                        skillA11 = Image.createImage("/res/skillA11.png");
                    }
                    if (skillA12 == null) {
                        skillA12 = Image.createImage("/res/skillA12.png");
                    }
                    break;
                case 26:
                    if (skillA13 == null) {
                        skillA13 = Image.createImage("/res/skillA13.png");
                    }
                    if (fireImage == null) {
                        fireImage = Image.createImage("/res/fire.png");
                    }
                    if (skillB1 == null) {
                        skillB1 = Image.createImage("/res/skillB1.png");
                    }
                    break;
                case 28:
                    if (skillB2 == null) {
                        skillB2 = Image.createImage("/res/skillB2.png");
                    }
                    if (skillB3 == null) {
                        skillB3 = Image.createImage("/res/skillB3.png");
                    }
                    if (skillC01 == null) {
                        skillC01 = Image.createImage("/res/skillC01.png");
                    }
                    break;
                case 30:
                    if (skillC02 == null) {
                        skillC02 = Image.createImage("/res/skillC02.png");
                    }
                    if (skillC03 == null) {
                        skillC03 = Image.createImage("/res/skillC03.png");
                    }
                    if (skillC04 == null) {
                        skillC04 = Image.createImage("/res/skillC04.png");
                    }
                    break;
                case 32:
                    if (skillC11 == null) {
                        skillC11 = Image.createImage("/res/skillC11.png");
                    }
                    if (skillC12 == null) {
                        skillC12 = Image.createImage("/res/skillC12.png");
                    }
                    if (skillC13 == null) {
                        skillC13 = Image.createImage("/res/skillC13.png");
                    }
                    break;
                case 34:
                    if (fireball0 == null) {
                        fireball0 = Image.createImage("/res/fireball0.png");
                    }
                    if (fireball1 == null) {
                        fireball1 = Image.createImage("/res/fireball1.png");
                    }
                    if (npcWalk0 == null) {
                        npcWalk0 = Image.createImage("/res/npcWalk0.png");
                    }
                    break;
                case 36:
                    if (npcWalk1 == null) {
                        npcWalk1 = Image.createImage("/res/npcWalk1.png");
                    }
                    if (npcAttackA0 == null) {
                        npcAttackA0 = Image.createImage("/res/npcAttackA0.png");
                    }
                    if (npcAttackA1 == null) {
                        npcAttackA1 = Image.createImage("/res/npcAttackA1.png");
                    }
                    break;
                case 38:
                    if (npcAttackB0 == null) {
                        npcAttackB0 = Image.createImage("/res/npcAttackB0.png");
                    }
                    if (npcAttackB1 == null) {
                        npcAttackB1 = Image.createImage("/res/npcAttackB1.png");
                    }
                    if (npcHurt0 == null) {
                        npcHurt0 = Image.createImage("/res/npcHurt0.png");
                    }
                    break;
                case 40:
                    if (npcHurt1 == null) {
                        npcHurt1 = Image.createImage("/res/npcHurt1.png");
                    }
                    if (npcHurt2 == null) {
                        npcHurt2 = Image.createImage("/res/npcHurt2.png");
                    }
                    if (npcRise0 == null) {
                        npcRise0 = Image.createImage("/res/npcRise0.png");
                    }
                    break;
                case 42:
                    if (npcRise1 == null) {
                        npcRise1 = Image.createImage("/res/npcRise1.png");
                    }
                    if (shadowImage == null) {
                        shadowImage = Image.createImage("/res/shadow.png");
                    }
                    if (blue0 == null) {
                        blue0 = Image.createImage("/res/blue0.png");
                    }
                    break;
                case 44:
                    if (blue1 == null) {
                        blue1 = Image.createImage("/res/blue1.png");
                    }
                    if (blue2 == null) {
                        blue2 = Image.createImage("/res/blue2.png");
                    }
                    if (sOrange0 == null) {
                        sOrange0 = Image.createImage("/res/sOrange0.png");
                    }
                    break;
                case 46:
                    if (sOrange1 == null) {
                        sOrange1 = Image.createImage("/res/sOrange1.png");
                    }
                    if (backboardImage == null) {
                        // The backboard also depends on stage and, like the map, is only replaced
                        // once released.
                        switch (stage) {
                            case 1:
                                backboardImage = Image.createImage("/res/backboard1.png");
                                break;
                            case 2:
                                backboardImage = Image.createImage("/res/backboard2.png");
                                break;
                            case 3:
                                backboardImage = Image.createImage("/res/backboard3.png");
                                break;
                        }
                    }
                    if (powerTrough == null) {
                        powerTrough = Image.createImage("/res/powerTrough.png");
                    }
                    break;
                case 48:
                    if (npcImage == null) {
                        npcImage = Image.createImage("/res/npc.png");
                    }
                    if (hint0 == null) {
                        hint0 = Image.createImage("/res/hint0.png");
                    }
                    if (hint1 == null) {
                        hint1 = Image.createImage("/res/hint1.png");
                    }
                    break;
                case 50:
                    // Audience images are picked by stage; stage 3 reuses two of the stage 2 files
                    // in swapped roles.
                    switch (stage) {
                        case 1:
                            if (audienceA == null) {
                                audienceA = Image.createImage("/res/audience1.png");
                            }
                            if (audienceB == null) {
                                audienceB = Image.createImage("/res/audience2.png");
                            }
                            if (audienceC == null) {
                                audienceC = Image.createImage("/res/audience3.png");
                            }
                            break;
                        case 2:
                            if (audienceA == null) {
                                audienceA = Image.createImage("/res/audience4.png");
                            }
                            if (audienceB == null) {
                                audienceB = Image.createImage("/res/audience5.png");
                            }
                            if (audienceC == null) {
                                audienceC = Image.createImage("/res/audience6.png");
                            }
                            break;
                        case 3:
                            if (audienceA == null) {
                                audienceA = Image.createImage("/res/audience6.png");
                            }
                            if (audienceB == null) {
                                audienceB = Image.createImage("/res/audience5.png");
                            }
                            if (audienceC == null) {
                                audienceC = Image.createImage("/res/audience7.png");
                            }
                            break;
                    }
                    break;
                // Player and NPCs are made last, after every image they draw is loaded.
                case 52:
                    if (player == null) {
                        player = new Player();
                        player.setup(this, 0, 60, 1);
                        scrollX = 0;
                    }
                    if (npcs == null) {
                        // drawOrder must always have npcCount + 3 rows: one per NPC plus the
                        // player, the player effect and the backboard. sortDrawOrder and paint
                        // index it up to npcCount + 2, so two NPCs need 5 rows and four need 7.
                        switch (stage) {
                            case 1:
                                drawOrder = null;
                                npcCount = 2;
                                npcRows = npcCount + 3;
                                drawOrder = new int[npcRows][2];
                                System.out.println("npcNum = " + npcCount);
                                break;
                            case 2:
                                drawOrder = null;
                                npcCount = 3;
                                npcRows = npcCount + 3;
                                drawOrder = new int[npcRows][2];
                                System.out.println("npcNum = " + npcCount);
                                break;
                            case 3:
                                drawOrder = null;
                                npcCount = 4;
                                npcRows = npcCount + 3;
                                drawOrder = new int[npcRows][2];
                                System.out.println("npcNum = " + npcCount);
                                break;
                        }
                        // Each NPC gets its index as the last setup argument, with 100 and 50 + i
                        // * 10 before it, so four NPCs get 50, 60, 70 and 80.
                        npcs = new Opponent[npcCount];
                        for (int i = 0; i < npcCount; i++) {
                            npcs[i] = new Opponent();
                            npcs[i].setup(this, 100, 50 + (i * 10), i);
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            System.out.println("loadGameImage Error!");
        }
    }

    /**
     * Mirrors loadGameImages: each even tick from 2 to 26 drops a group of references, player and
     * npcs go on tick 26, and tick 30 asks for a collection.
     */
    public final void releaseGameImages() {
        switch (frameTick) {
            case 2:
                if (boyWalk0 != null) {
                    boyWalk0 = null;
                }
                if (boyWalk1 != null) {
                    boyWalk1 = null;
                }
                if (ballBoyWalk0 != null) {
                    ballBoyWalk0 = null;
                }
                if (ballBoyWalk1 != null) {
                    ballBoyWalk1 = null;
                }
                if (ball != null) {
                    ball = null;
                }
                if (ballFrame0 != null) {
                    ballFrame0 = null;
                }
                break;
            case 4:
                if (ballBoyStand0 != null) {
                    ballBoyStand0 = null;
                }
                if (ballBoyStand1 != null) {
                    ballBoyStand1 = null;
                }
                if (boyStand0 != null) {
                    boyStand0 = null;
                }
                if (boyStand1 != null) {
                    boyStand1 = null;
                }
                if (boyAttack0 != null) {
                    boyAttack0 = null;
                }
                break;
            case 6:
                if (boyAttack1 != null) {
                    boyAttack1 = null;
                }
                if (ballAttack0 != null) {
                    ballAttack0 = null;
                }
                if (ballAttack1 != null) {
                    ballAttack1 = null;
                }
                if (boyHurt0 != null) {
                    boyHurt0 = null;
                }
                if (boyHurt1 != null) {
                    boyHurt1 = null;
                }
                break;
            case 8:
                if (boyBowl0 != null) {
                    boyBowl0 = null;
                }
                if (boyBowl1 != null) {
                    boyBowl1 = null;
                }
                if (boyBowl2 != null) {
                    boyBowl2 = null;
                }
                if (skillA01 != null) {
                    skillA01 = null;
                }
                if (skillA02 != null) {
                    skillA02 = null;
                }
                if (skillA03 != null) {
                    skillA03 = null;
                }
                if (skillA11 != null) {
                    skillA11 = null;
                }
                break;
            case 10:
                if (skillA12 != null) {
                    skillA12 = null;
                }
                if (skillA13 != null) {
                    skillA13 = null;
                }
                if (fireImage != null) {
                    fireImage = null;
                }
                if (skillB1 != null) {
                    skillB1 = null;
                }
                if (skillB2 != null) {
                    skillB2 = null;
                }
                break;
            case 12:
                if (skillB3 != null) {
                    skillB3 = null;
                }
                if (skillC01 != null) {
                    skillC01 = null;
                }
                if (skillC02 != null) {
                    skillC02 = null;
                }
                if (skillC03 != null) {
                    skillC03 = null;
                }
                if (skillC04 != null) {
                    skillC04 = null;
                }
                break;
            case 14:
                if (skillC11 != null) {
                    skillC11 = null;
                }
                if (skillC12 != null) {
                    skillC12 = null;
                }
                if (skillC13 != null) {
                    skillC13 = null;
                }
                if (fireball0 != null) {
                    fireball0 = null;
                }
                if (fireball1 != null) {
                    fireball1 = null;
                }
                break;
            case 16:
                if (npcWalk0 != null) {
                    npcWalk0 = null;
                }
                if (npcWalk1 != null) {
                    npcWalk1 = null;
                }
                if (npcAttackA0 != null) {
                    npcAttackA0 = null;
                }
                if (npcAttackA1 != null) {
                    npcAttackA1 = null;
                }
                if (npcAttackB0 != null) {
                    npcAttackB0 = null;
                }
                break;
            case 18:
                if (npcAttackB1 != null) {
                    npcAttackB1 = null;
                }
                if (npcHurt0 != null) {
                    npcHurt0 = null;
                }
                if (npcHurt1 != null) {
                    npcHurt1 = null;
                }
                if (npcHurt2 != null) {
                    npcHurt2 = null;
                }
                if (npcRise0 != null) {
                    npcRise0 = null;
                }
                break;
            case 20:
                if (npcRise1 != null) {
                    npcRise1 = null;
                }
                if (shadowImage != null) {
                    shadowImage = null;
                }
                if (blue0 != null) {
                    blue0 = null;
                }
                if (blue1 != null) {
                    blue1 = null;
                }
                if (blue2 != null) {
                    blue2 = null;
                }
                break;
            case 22:
                if (sOrange0 != null) {
                    sOrange0 = null;
                }
                if (sOrange1 != null) {
                    sOrange1 = null;
                }
                if (backboardImage != null) {
                    backboardImage = null;
                }
                if (powerTrough != null) {
                    powerTrough = null;
                }
                break;
            case 24:
                if (npcImage != null) {
                    npcImage = null;
                }
                if (hint0 != null) {
                    hint0 = null;
                }
                if (hint1 != null) {
                    hint1 = null;
                }
                if (audienceA != null) {
                    audienceA = null;
                }
                if (audienceB != null) {
                    audienceB = null;
                }
                if (audienceC != null) {
                    audienceC = null;
                }
                break;
            case 26:
                if (mapImage != null) {
                    mapImage = null;
                }
                // Dropping player and npcs here is what makes load tick 52 create fresh ones with
                // reset positions.
                if (player != null) {
                    player = null;
                }
                if (npcs != null) {
                    npcs = null;
                }
                break;
            case 30:
                System.gc();
                break;
        }
    }

    /**
     * The picture is chosen on frame 34, after state 22 fixes the result on frame 32, and only
     * while resultImage is null. releaseResultImage must clear it before the next result, or the
     * old picture shows.
     */
    public final void loadResultImage(int result) {
        try {
            switch (result) {
                case 0: //显示重玩图像
                    switch (frameTick) {
                        case 34:
                            if (resultImage == null) {
                                resultImage = Image.createImage("/res/gameOver.png");
                            }
                            break;
                    }
                    break;
                case 1: //显示下一关图像
                    switch (frameTick) {
                        case 34:
                            if (resultImage == null) {
                                resultImage = Image.createImage("/res/gamePass.png");
                            }
                            break;
                    }
                    break;
                case 2: //显示结束图像
                    switch (frameTick) {
                        case 34:
                            if (resultImage == null) {
                                resultImage = Image.createImage("/res/gameAllPass.png");
                            }
                            break;
                    }
                    break;
            }
        } catch (Exception e) {
            System.out.println("loadResultImage Error!");
        }
    }

    /**
     * Called every frame of states 7 and 26: the image reference goes on tick 2 and a collection
     * is asked for on tick 3.
     */
    public final void releaseResultImage() {
        switch (frameTick) {
            case 2:
                if (resultImage != null) {
                    resultImage = null;
                }
                break;
            case 3:
                System.gc();
                break;
        }
    }

    public final void keyPressed(int keyCode) {
        // Each key is compared with the next expected code; any mismatch starts the match over at
        // index 0, even when that key equals the first code.
        if (keyCode == cheatCodes[cheatIndex]) {
            cheatIndex++;
        } else {
            cheatIndex = 0;
        }
        // After all eight codes match, cheatOn flips and matching restarts, so the same sequence
        // turns it off again. This runs before the state switch, so the key still acts normally.
        if (cheatIndex == 8) {
            if (cheatOn) {
                cheatOn = false;
            } else {
                cheatOn = true;
            }
            cheatIndex = 0;
        }
        switch (state) {
            case 0: //显示梦网LOGO
            case 1: //显示消息框图像
            case 2: //显示公司LOGO
            case 4: //显示游戏LOGO
                // updateState reads this flag on its next frame to leave the logo screens.
                keyDown = 1;
                menuIndex = 0;
                break;
            case 5: //显示主菜单
                handleMenuKey(keyCode); //主菜单按键处理
                break;
            case 10: //游戏故事
                handleStoryKey(keyCode); //故事按键处理
                break;
            case 12: //显示帮助
                handleHelpKey(keyCode); //帮助按键处理
                break;
            case 13: //显示关于
                handleAboutKey(keyCode); //关于按键处理
                break;
            case 21:
                switch (subMode) {
                    case 0: //游戏场景
                        // The soft key opens an overlay but is still passed on to the player
                        // below.
                        if (keyCode == KEY_SOFTKEY1) {
                            subMode = 1; //暂停
                            pauseIndex = 0;
                        } else if (keyCode == KEY_SOFTKEY2) {
                            subMode = 2; //任务场景
                        }
                        player.onKeyPressed(keyCode, getGameAction(keyCode)); //玩家操作
                        break;
                    case 1: //暂停选项
                        handlePauseKey(keyCode); //暂停对话框按键
                        break;
                    case 2: //任务场景
                        if (keyCode == KEY_SOFTKEY2) {
                            subMode = 0;
                        }
                        break;
                    case 3: //购买
                        if (keyCode == KEY_SOFTKEY1) {
                            // Setting 100 makes state 30 send once on its next update.
                            smsResult = 100;
                            state = 30;
                        } else if (keyCode == KEY_SOFTKEY2) {
                            subMode = 0;
                        }
                        break;
                    case 4: //恢复
                        if (keyCode == KEY_SOFTKEY1) {
                            smsResult = 100;
                            state = 31;
                        } else if (keyCode == KEY_SOFTKEY2) {
                            subMode = 5;
                        }
                        break;
                    case 5: //警告
                        if (keyCode == KEY_SOFTKEY2) {
                            subMode = 4;
                        } else if (keyCode == KEY_SOFTKEY1) {
                            // Confirming the warning clears all items and goes to the result
                            // board; this prompt follows the recover prompt, which is only reached
                            // when the targets were not met, so the result there is a failure.
                            itemA = 0;
                            itemB = 0;
                            itemC = 0;
                            state = 22;
                            lastStage = stage;
                            frameTick = 0;
                        }
                        break;
                }
                break;
            case 23: //前往重玩画面
                if (keyCode == KEY_SOFTKEY1) {
                    state = 26;
                    frameTick = 0;
                    // Retry resets the time here because resetGame leaves timeLeft alone.
                    timeLeft = 600;
                } else if (keyCode == KEY_SOFTKEY2) {
                    state = 7;
                    frameTick = 0;
                }
                break;
            case 24: //前往下一画面
                if (keyCode == KEY_SOFTKEY1) {
                    state = 32;
                } else if (keyCode == KEY_SOFTKEY2) {
                    // The level just passed already incremented stage, so going back to the menu
                    // steps it back to the level that was played.
                    stage--;
                    state = 7;
                    frameTick = 0;
                }
                break;
            case 25: //结束画面触发
                if (keyCode == KEY_SOFTKEY2) {
                    // Clearing stage 3 advanced stage to 4; like the pass screen, going back to
                    // the menu steps it back to the level just played, so no save holds stage 4.
                    stage--;
                    state = 7;
                    frameTick = 0;
                }
                break;
            case 30: //发送结果
                // Only the right soft key after a failure (1 or 2) leaves the send screen; with a
                // failed buy the game resumes unpaused.
                if (keyCode == KEY_SOFTKEY2 && (smsResult == 1 || smsResult == 2)) {
                    state = 21;
                    subMode = 0;
                }
                break;
            case 31: //发送结果
                if (keyCode == KEY_SOFTKEY2 && (smsResult == 1 || smsResult == 2)) {
                    // A failed time recovery goes to the result board, where the unmet targets
                    // give a failure.
                    state = 22;
                    lastStage = stage;
                    frameTick = 0;
                    wipeDone = false;
                }
                break;
            case 32: //下一关游戏
                if (keyCode == KEY_SOFTKEY1) {
                    smsResult = 100;
                    state = 33;
                } else if (keyCode == KEY_SOFTKEY2) {
                    state = 24;
                }
                break;
            case 33: //发送结果
                if (keyCode == KEY_SOFTKEY2 && (smsResult == 1 || smsResult == 2)) {
                    state = 24;
                }
                break;
            case 34: //发送结果
                if (keyCode == KEY_SOFTKEY2 && (smsResult == 1 || smsResult == 2)) {
                    state = 5;
                }
                break;
        }
    }

    /**
     * In play, every release goes to the player whatever the overlay.
     */
    public final void keyReleased(int keyCode) {
        switch (state) {
            case 0: //显示梦网LOGO
            case 1: //显示消息框图像
            case 2: //显示公司LOGO
            case 4: //显示游戏LOGO
                keyDown = 0;
                break;
            case 21:
                player.onKeyReleased(keyCode, getGameAction(keyCode));
                break;
        }
    }

    /**
     * The left soft key is turned into the key for Canvas.FIRE, so it selects like the centre key.
     */
    public final void handleMenuKey(int keyCode) {
        if (keyCode == KEY_SOFTKEY1) { //左软键
            keyCode = getKeyCode(Canvas.FIRE);
        }
        // Up and down wrap over the six entries 0 to 5.
        switch (getGameAction(keyCode)) {
            case Canvas.UP:
                menuIndex--;
                if (menuIndex == -1) {
                    menuIndex = 5;
                }
                break;
            case Canvas.DOWN:
                menuIndex++;
                if (menuIndex == 6) {
                    menuIndex = 0;
                }
                break;
            case Canvas.FIRE:
                switch (menuIndex) {
                    case 0:
                        System.out.println("GAME_DIALOG");
                        state = 10;
                        // 92 is the lowest y drawStory shows, so the story begins with its first
                        // line at the bottom.
                        storyOffset = 92;
                        frameTick = 0;
                        stage = 1;
                        // A new game goes back to stage 1 with two NPCs; resetGame later refills
                        // items to 1 for stage 1.
                        npcCount = 2;
                        timeLeft = 600;
                        break;
                    case 1:
                        System.out.println("MENU_RANK");
                        // handleRecordStore, called in state 11, loads the save and moves on to
                        // the level loader.
                        state = 11;
                        timeLeft = 600;
                        break;
                    case 2:
                        System.out.println("MENU_HELP");
                        state = 12;
                        helpPanel.helpPage = 0;
                        // A stage that ended out of time leaves subMode set; 0 sends help back here.
                        subMode = 0;
                        break;
                    case 3:
                        System.out.println("MENU_ABOUT");
                        state = 13;
                        helpPanel.infoPage = 0;
                        break;
                    case 4:
                        // The state stays 5 here; the form is handled outside this canvas.
                        midlet.showFriendForm(); //推荐好友
                        break;
                    case 5:
                        System.out.println("MENU_EXIT");
                        state = 14;
                        frameTick = 0;
                        break;
                }
                break;
        }
    }

    /**
     * The left soft key, FIRE and key 5 become the key for Canvas.DOWN, so they turn to the next
     * page.
     */
    public final void handleHelpKey(int keyCode) {
        if (keyCode == KEY_SOFTKEY1 || getGameAction(keyCode) == Canvas.FIRE || keyCode == KEY_NUM5) {
            keyCode = getKeyCode(Canvas.DOWN);
        }
        // From the menu subMode is 0 and this returns to the menu; from the pause menu subMode is
        // still 1, so the game resumes with the pause overlay.
        if (keyCode == KEY_SOFTKEY2) {
            if (subMode == 0) {
                state = 5;
            } else {
                pauseIndex = 0;
                state = 21;
                walkTick = 0;
            }
        }
        // Help has eight pages, 0 to 7, and both directions wrap.
        switch (getGameAction(keyCode)) {
            case Canvas.UP:
                if (helpPanel.helpPage == 0) {
                    helpPanel.helpPage = 7;
                } else {
                    helpPanel.helpPage--;
                }
                break;
            case Canvas.DOWN:
                if (helpPanel.helpPage == 7) {
                    helpPanel.helpPage = 0;
                } else {
                    helpPanel.helpPage++;
                }
        }
    }

    /**
     * About has two pages, 0 and 1; since any turn lands on the other page, up and down act the
     * same.
     */
    public final void handleAboutKey(int keyCode) {
        if (keyCode == KEY_SOFTKEY2) {
            state = 5;
        }
        if (keyCode == KEY_SOFTKEY1 || getGameAction(keyCode) == Canvas.FIRE || keyCode == KEY_NUM5) {
            keyCode = getKeyCode(Canvas.DOWN);
        }
        switch (getGameAction(keyCode)) {
            case Canvas.UP:
                if (helpPanel.infoPage == 0) {
                    helpPanel.infoPage = 1;
                } else {
                    helpPanel.infoPage--;
                }
                break;
            case Canvas.DOWN:
                if (helpPanel.infoPage == 1) {
                    helpPanel.infoPage = 0;
                } else {
                    helpPanel.infoPage++;
                }
        }
    }

    /**
     * Skips the scrolling story and starts loading stage 1.
     */
    public final void handleStoryKey(int keyCode) {
        if (keyCode == KEY_SOFTKEY1) {
            state = 20;
            frameTick = 0;
        }
    } //故事按键处理结束

    public final void handlePauseKey(int keyCode) {
        if (keyCode == KEY_SOFTKEY1) { //左软键
            keyCode = getKeyCode(Canvas.FIRE);
        }
        // Three pause entries, 0 to 2, with wraparound.
        switch (getGameAction(keyCode)) {
            case Canvas.UP:
                pauseIndex--;
                if (pauseIndex == -1) {
                    pauseIndex = 2;
                }
                break;
            case Canvas.DOWN:
                pauseIndex++;
                if (pauseIndex == 3) {
                    pauseIndex = 0;
                }
                break;
            case Canvas.FIRE:
                switch (pauseIndex) {
                    case 0:
                        System.out.println("BACK GAME");
                        subMode = 0;
                        break;
                    case 1:
                        System.out.println("MENU_HELP_1");
                        state = 12;
                        // subMode stays 1, so leaving help returns to the paused game.
                        helpPanel.helpPage = 0;
                        break;
                    case 2:
                        System.out.println("BACK MENU");
                        frameTick = 0;
                        subMode = 0;
                        // State 6 frees the game images before the menu shows; menuIndex 0 puts
                        // the cursor back on the first entry.
                        state = 6;
                        menuIndex = 0;
                        break;
                }
                break;
        }
    }

    /**
     * Builds drawOrder and sorts it by y so paint draws lower-y items first and nearer ones over
     * them.
     */
    public final void sortDrawOrder() {
        for (int i = 0; i < npcCount; i++) {
            drawOrder[i][0] = npcs[i].posY;
            drawOrder[i][1] = i;
        }
        drawOrder[npcCount][0] = player.posY;
        drawOrder[npcCount][1] = npcCount;
        // The effect row is sorted 16 pixels above player.effect[4], and the backboard always
        // sorts at y 66.
        drawOrder[npcCount + 1][0] = player.effect[4] - 16;
        drawOrder[npcCount + 1][1] = npcCount + 1;
        drawOrder[npcCount + 2][0] = 66;
        drawOrder[npcCount + 2][1] = npcCount + 2;
        // Exchange sort in ascending y, not stable; with NPC y 70 and 50, player 60, effect y 24
        // and backboard 66, the order becomes effect, NPC 1, player, backboard, NPC 0.
        for (int i = 0; i < npcRows - 1; i++) {
            for (int j = i + 1; j < npcRows; j++) {
                if (drawOrder[i][0] > drawOrder[j][0]) {
                    int temp = drawOrder[i][0];
                    int indexTemp = drawOrder[i][1];
                    drawOrder[i][0] = drawOrder[j][0];
                    drawOrder[i][1] = drawOrder[j][1];
                    drawOrder[j][1] = indexTemp;
                    drawOrder[j][0] = temp;
                }
            }
        }
    }

    /**
     * Clears the screen, draws the current state and then increments frameTick, so every timed
     * step in updateState counts paints.
     */
    public final void paint(Graphics graphics) {
        graphics.setColor(0xFFFFFF);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
        switch (state) {
            case 0: //显示梦网LOGO
                drawTitle(graphics);
                break;
            case 1: //显示消息框图像
                drawMessageScreen(graphics);
                break;
            case 2: //显示公司LOGO
                drawCompanyScreen(graphics);
                break;
            case 4: //显示游戏LOGO
                drawGameLogo(graphics);
                break;
            case 5: //显示主菜单
                drawMenuList(graphics);
                break;
            case 6: //前往主菜单
            case 7: //从结果画面返回主菜单
                drawLoadingBar(graphics);
                break;
            case 10: //游戏故事
                drawStory(graphics);
                break;
            case 12: //显示帮助
                helpPanel.paintHelp(graphics);
                break;
            case 13: //显示关于
                helpPanel.paintAbout(graphics);
                break;
            case 14: //退出游戏
                drawThanks(graphics);
                break;
            case 20: //场景加载界面
            case 26: //重玩加载界面
                drawStageBoard(graphics, stage);
                break;
            case 21:
                drawField(graphics); //绘制比赛场景
                drawAudience(graphics); //绘制观众
                // Draws the sorted entries by id; the HUD, hint, overlays and curtains follow so
                // they always sit on top.
                for (int i = 0; i < npcRows; i++) {
                    if (drawOrder[i][1] < npcCount) {
                        npcs[drawOrder[i][1]].draw(graphics);
                    } else if (drawOrder[i][1] == npcCount) {
                        player.paint(graphics);
                    } else if (drawOrder[i][1] == npcCount + 1) {
                        player.paintEffect(graphics); //绘制特效
                    } else if (drawOrder[i][1] == npcCount + 2) {
                        drawBackboard(graphics);
                    }
                }
                drawHint(graphics);
                switch (subMode) {
                    case 0: //游戏场景主菜单
                        drawText(graphics, "任务", this.screenWidth - font.stringWidth("菜单") - 6, this.screenHeight - font.getHeight() - 4, 0xFF, 0xFFFFFF);
                        drawText(graphics, "菜单", 6, this.screenHeight - font.getHeight() - 4, 0xFF, 0xFFFFFF);
                        break;
                    case 1: //暂停
                        drawPauseMenu(graphics); //绘制暂停对话框
                        break;
                    case 2: //任务
                        drawTaskMenu(graphics); //绘制任务对话框
                        break;
                    case 3: //购买
                        drawBuyConfirm(graphics);
                        break;
                    case 4: //恢复
                        drawRecoverConfirm(graphics);
                        break;
                    case 5: //警告
                        drawWarnConfirm(graphics);
                        break;
                }
                // The opening curtain draws every frame but only covers anything during the first
                // six frames after play starts.
                drawCurtainOpen(graphics);
                if (wipeDone) {
                    drawCurtainClose(graphics);
                }
                break;
            case 22: //任务统计界面
                drawStageBoard(graphics, 4);
                break;
            case 23: //前往重玩画面
                drawRetryScreen(graphics);
                break;
            case 24: //前往下一画面
                drawNextStageScreen(graphics);
                break;
            case 25: //结束画面触发
                drawEndScreen(graphics);
                break;
            case 30: //发送结果
            case 31:
            case 33:
            case 34:
                drawSendStatus(graphics);
                break;
            case 32: //下一关确认
                drawNextLevelConfirm(graphics);
                break;
        }
        // Incremented after drawing, so a transition that set frameTick to 0 is first drawn with 0
        // and its update sees 1 next.
        frameTick++;
        if (cheatOn) {
            drawCompanyInfo(graphics);
        }
        Runtime runtime = Runtime.getRuntime();
        // Used heap in KB; for example 800000 total and 350000 free gives 439, which triggers a
        // collection in the load or result states.
        memoryKb = (runtime.totalMemory() - runtime.freeMemory()) / 0x400L;
        if ((state == 20 || state == 26 || state == 22) && memoryKb >= 400L) {
            System.gc();
        }
    } //绘制游戏界面结束

    /**
     * Drawn over any screen while cheatOn is set; both lines are centred, one at mid-height and
     * one just below it.
     */
    private void drawCompanyInfo(Graphics graphics) {
        graphics.setFont(font);
        drawText(graphics, "示例游戏工作室", -1, this.screenHeight / 2, 0xFF, 0xFFFFFF);
        drawText(graphics, "TEL:000-00000000", -1, this.screenHeight / 2 + this.font.getHeight() + 4, 0xFF, 0xFFFFFF);
    } //绘制公司信息结束

    private void drawThanks(Graphics graphics) {
        graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
        graphics.setColor(0);
        graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
        graphics.setColor(0xFFFFFF);
        graphics.setFont(font);
        graphics.drawString("感谢您使用本公司产品!", (this.screenWidth - font.stringWidth("感谢您使用本公司产品!")) / 2, this.screenHeight / 2, Graphics.TOP | Graphics.LEFT);
    } //感谢结束

    /**
     * For the first six paints only a 14-pixel strip 60 pixels below the logo top is shown,
     * widening 16 pixels per paint (48 at frameTick 3); after that the logo shows at full width.
     */
    private void drawTitle(Graphics graphics) {
        if (frameTick > 5) {
            graphics.setClip(0, (this.screenHeight - monterLogo.getHeight()) / 2, this.screenWidth, monterLogo.getHeight());
            graphics.drawImage(monterLogo, (this.screenWidth - monterLogo.getWidth()) / 2, (this.screenHeight - monterLogo.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
        } else {
            graphics.setClip((this.screenWidth - monterLogo.getWidth()) / 2, (this.screenHeight - monterLogo.getHeight()) / 2 + 60, frameTick * 16, 14);
            graphics.drawImage(monterLogo, (this.screenWidth - monterLogo.getWidth()) / 2, (this.screenHeight - monterLogo.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
        }
        graphics.setFont(font);
        drawText(graphics, "按任意键进入", (this.screenWidth - font.stringWidth("按任意键进入")) / 2, this.screenHeight - font.getHeight() - 8, 0, 0xFF);
    } //显示梦网LOGO结束

    private void drawMessageScreen(Graphics graphics) {
        graphics.setColor(0xFFFFFF);
        graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
        graphics.drawImage(messageBox, (this.screenWidth - messageBox.getWidth()) / 2, (this.screenHeight - messageBox.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
        graphics.setFont(font);
        drawText(graphics, "按任意键进入", (this.screenWidth - font.stringWidth("按任意键进入")) / 2, this.screenHeight - font.getHeight() - 8, 0, 0xFF);
    } //显示消息框图像结束

    private void drawCompanyScreen(Graphics graphics) {
        graphics.setColor(0xFFFFFF);
        graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
        graphics.drawImage(companyLogo, (this.screenWidth - companyLogo.getWidth()) / 2, (this.screenHeight - companyLogo.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
        graphics.setFont(font);
        drawText(graphics, "按任意键进入", (this.screenWidth - font.stringWidth("按任意键进入")) / 2, this.screenHeight - font.getHeight() - 8, 0, 0xFF);
    } //显示公司LOGO结束

    /**
     * The bar is 54 wide with a 50-pixel inner track; states 6 and 7 leave after tick 50, so the
     * last paint fills it exactly.
     */
    private void drawLoadingBar(Graphics graphics) {
        String text = "载入中...";
        graphics.setColor(0);
        graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
        int textX = (this.screenWidth - font.stringWidth(text)) / 2;
        int textY = (this.screenHeight - font.getHeight()) / 2;
        graphics.setFont(font);
        drawText(graphics, text, textX, textY, 0xFF, 0xFFFFFF);
        Box bar = new Box((this.screenWidth - 54) / 2, textY + 20, 54, 7);
        graphics.setColor(0xFFFFFF);
        graphics.fillRoundRect(bar.left, bar.top, bar.width, bar.height, 3, 3);
        graphics.setColor(0xE9E2F2);
        graphics.fillRoundRect(bar.left + 1, bar.top + 1, bar.width - 2, bar.height - 2, 2, 2);
        graphics.setColor(0x890ADE);
        // Two fills of width frameTick and frameTick - 3 give the bar a two-tone leading edge; max
        // keeps the second one from going negative.
        graphics.fillRoundRect(bar.left + 2, bar.top + 2, frameTick, 3, 2, 2);
        graphics.setColor(0x3987DF);
        graphics.fillRoundRect(bar.left + 2, bar.top + 2, Math.max(frameTick - 3, 0), 3, 2, 2);
    } //载入游戏结束

    private void drawGameLogo(Graphics graphics) {
        // counter steps of 0 and 1 show the prompt and 2 and 3 hide it, a four-frame blink (400 ms
        // at 100 ms per frame).
        int blinkStep = counter % 4;
        int promptFrame = blinkStep == 0 || blinkStep == 1 ? 1 : 3;
        graphics.drawImage(gameLogo, 0, 0, Graphics.TOP | Graphics.LEFT);
        graphics.setFont(font);
        drawText(graphics, version, this.screenWidth - font.stringWidth(version) - 2, this.screenHeight - font.getHeight() - 4, 0xFF, 0xFFFFFF);
        String prompt = "按任意键进入";
        if (promptFrame == 1) {
            drawText(graphics, prompt, (this.screenWidth - font.stringWidth(prompt)) / 2, this.screenHeight - font.getHeight() - 4, 0, 0xFF);
        }
    } //显示游戏LOGo结束

    private void drawMenuList(Graphics graphics) {
        graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
        graphics.setColor(0);
        graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
        String[] menuItems = {"开始游戏", "读取游戏", "游戏帮助", "游戏关于", "推荐好友", "退出游戏"}; //菜单文本
        graphics.setFont(font);
        for (int i = 0; i < 6; i++) {
            drawText(graphics, menuItems[i], -1, 24 + i * 16, 0xFF, 0xFFFFFF);
        }
        drawText(graphics, menuItems[menuIndex], -1, 24 + menuIndex * 16, 0xFF0000, 0xFF0000);
        graphics.setColor(0x778F06);
        graphics.drawLine(39, 0, 39, this.screenHeight);
        graphics.drawLine(0, 22 + menuIndex * 16, this.screenWidth, 22 + menuIndex * 16);
        graphics.setColor(0xEBF6B5);
        // On even counters short 8-pixel highlights run along the vertical line (y up to 200) and
        // the selection line (x up to 168), so part of each cycle falls off screen.
        if (counter % 2 == 0) {
            int lineX = (counter % 26) * 8;
            graphics.drawLine(39, lineX, 39, lineX + 8); //微光
            lineX = (counter % 22) * 8;
            graphics.drawLine(lineX, 22 + menuIndex * 16, lineX + 8, 22 + menuIndex * 16);
        }
    } //显示主菜单结束

    private void drawStageBoard(Graphics graphics, int stageNumber) {
        String[] stageTitles = {"==  第一关  ==", "==  第二关  ==", "==  第三关  ==", "==  任务统计  =="};
        // stageNumber 1 to 3 picks a level title and 4 picks the statistics title, so only 1 to 4
        // are valid.
        String stageTitle = stageTitles[stageNumber - 1];
        graphics.setColor(0);
        graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
        int titleWidth = font.stringWidth(stageTitle);
        int titleX = (this.screenWidth - titleWidth) / 2;
        if (stageNumber == 4) {
            graphics.setFont(font);
            drawText(graphics, stageTitle, titleX, 16, 0xFF, 0xFFFFFF); //显示标题
            // Targets are read through lastStage because stage may already be incremented on this
            // board.
            drawText(graphics, "1.进球得分(" + goalTargets[lastStage] + "):" + score, -1, 40, 0xFF, 0xFFFFFF); //进球显示
            // The lower lines start at the left edge of the centred goal line, so the three lines
            // line up.
            drawText(graphics, "2.击败对手(" + knockoutTargets[lastStage] + "):" + knockouts, (this.screenWidth - font.stringWidth("1.进球得分(" + goalTargets[lastStage] + "):" + score)) / 2, 56, 0xFF, 0xFFFFFF); //击败显示
            drawText(graphics, "3.剩余时间：" + timeLeft + "秒", (this.screenWidth - font.stringWidth("1.进球得分(" + goalTargets[lastStage] + "):" + score)) / 2, 72, 0xFF, 0xFFFFFF); //剩余时间显示
            Box bar = new Box((this.screenWidth - 84) / 2, 98, 84, 7);
            graphics.setColor(0);
            graphics.fillRoundRect(bar.left, bar.top, bar.width, bar.height, 3, 3);
            graphics.setColor(0xE9E2F2);
            graphics.fillRoundRect(bar.left + 1, bar.top + 1, bar.width - 2, bar.height - 2, 2, 2);
            graphics.setColor(0x890ADE);
            // The bar's inner track is 80 pixels; state 20 leaves at tick 80 and the board at tick
            // 80, so the fill nearly reaches the end.
            graphics.fillRoundRect(bar.left + 2, bar.top + 2, frameTick, 3, 2, 2);
            graphics.setColor(0x3987DF);
            graphics.fillRoundRect(bar.left + 2, bar.top + 2, Math.max(frameTick - 3, 0), 3, 2, 2);
        } else {
            graphics.setFont(font);
            drawText(graphics, stageTitle, titleX, 16, 0xFF, 0xFFFFFF);
            String stageInfo = "任务:";
            drawText(graphics, stageInfo, -1, 40, 0xFF, 0xFFFFFF);
            drawText(graphics, "1.进球得分：" + goalTargets[stageNumber], -1, 56, 0xFF, 0xFFFFFF);
            drawText(graphics, "2.击败对手：" + knockoutTargets[stageNumber], (this.screenWidth - font.stringWidth("1.进球得分：" + goalTargets[stageNumber])) / 2, 72, 0xFF, 0xFFFFFF);
            Box bar = new Box((this.screenWidth - 84) / 2, 98, 84, 7);
            graphics.setColor(0);
            graphics.fillRoundRect(bar.left, bar.top, bar.width, bar.height, 3, 3);
            graphics.setColor(0xE9E2F2);
            graphics.fillRoundRect(bar.left + 1, bar.top + 1, bar.width - 2, bar.height - 2, 2, 2);
            graphics.setColor(0x890ADE);
            graphics.fillRoundRect(bar.left + 2, bar.top + 2, frameTick, 3, 2, 2);
            graphics.setColor(0x3987DF);
            graphics.fillRoundRect(bar.left + 2, bar.top + 2, Math.max(frameTick - 3, 0), 3, 2, 2);
        }
    }

    private void drawStory(Graphics graphics) {
        String[] storyLines = {"故事发生在街头一个篮", "球场，摩摩在打篮球，", "女友迦迦在观看，助威。", "正在摩摩玩的开心的时", "候，来了几个街头烂仔。", "他们看到摩摩玩的这么", "开心，故生事端，要和", "摩摩打一场街头篮球，", "赌注为50元钱，规则是：", "摩摩要在10分钟内完成", "一定次数的扣篮。摩摩", "爽然答应了，但是烂仔", "们根本不会打篮球。于", "是，一场街头暴力篮球", "赛开始了……", "操作说明：", "方向键上/数字键2:", "向上移动", "方向键下/数字键8:", "向下移动", "方向键左/数字键4:", "向左移动", "方向键右/数字键6:", "向右移动", "中心键/数字键5:", "普通攻击", "数字键1:火炮拳", "数字键3:旋风腿", "数字键7:升龙拳", "数字键0:投篮", "左软键:\u3000确定", "右软键:\u3000返回"};
        graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
        graphics.setColor(0);
        graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
        graphics.setFont(font);
        int currentY = 0;
        // Lines are 16 pixels apart and drawn only when their y is in 0 to 92; after the loop
        // currentY holds the last line's y.
        for (int i = 0; i < storyLines.length; i++) {
            currentY = 16 * i + storyOffset;
            if (currentY <= 92 && currentY >= 0) {
                drawText(graphics, storyLines[i], 3, currentY, 0xFF, 0xFFFFFF);
            }
        }
        storyOffset -= 2;
        // With 32 lines the last sits at 496 + storyOffset, so the story ends when the offset
        // reaches -482, 288 paints after starting at 92; the load then starts as if the skip key
        // were pressed.
        if (currentY < 16) { //结束故事
            storyOffset = 0;
            state = 20;
            frameTick = 0;
            return;
        }
        drawText(graphics, "略过", 6, this.screenHeight - font.getHeight() - 4, 0xFF, 0xFFFFFF);
    } //显示故事结束

    private void drawField(Graphics graphics) {
        //绘制场景
        graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
        switch (stage) {
            case 1:
                graphics.setColor(0x44523C);
                graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
                break;
            case 2:
                graphics.setColor(0x6E816E);
                graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
                break;
            case 3:
                graphics.setColor(0xB59B21);
                graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
        }
        // The map moves left as scrollX grows, under a background colour chosen per stage.
        graphics.drawImage(mapImage, 0 - scrollX, scrollY, Graphics.TOP | Graphics.LEFT);
        if (timeLeft <= 0) {
            timeLeft = 0;
        }
        graphics.setClip(0, 0, this.screenWidth, 16);
        graphics.setColor(0);
        graphics.fillRect(0, 0, this.screenWidth, 16);
        graphics.setColor(0xFF0000);
        // The red box behind the time grows with the number of digits shown.
        graphics.fillRect(45, 0, font.stringWidth("" + timeLeft) + 3, 16);
        // The clip shows only the 16 by 48 area of the item gauge, next to the three counts at y
        // 0, 16 and 32.
        graphics.setClip(0, 0, 16, 48);
        graphics.drawImage(powerTrough, 0, 0, Graphics.TOP | Graphics.LEFT);
        graphics.setFont(font);
        drawText(graphics, "" + itemA, 18, 0, 0xFFFFFF, 0xFF0000);
        drawText(graphics, "" + itemB, 18, 16, 0xFFFFFF, 0xFF0000);
        drawText(graphics, "" + itemC, 18, 32, 0xFFFFFF, 0xFF0000);
        graphics.setFont(font);
        drawText(graphics, "" + timeLeft, 46, 3, 0xFFFFFF, 0xFFFFFF);
        graphics.setClip(67, 4, 9, 9);
        graphics.drawImage(ballFrame0, 67, 4, Graphics.TOP | Graphics.LEFT);
        graphics.setFont(font);
        drawText(graphics, "" + score, 78, 3, 0xFFFFFF, 255);
        graphics.setClip(94, 0, 15, 15);
        graphics.drawImage(npcImage, 94, 0, Graphics.TOP | Graphics.LEFT);
        graphics.setFont(font);
        drawText(graphics, "" + knockouts, 109, 3, 0xFFFFFF, 255);
    }

    /**
     * Each audience image holds two poses stacked vertically; pose 1 draws the top one and pose 3
     * shifts the image up by one pose height inside the same clip to show the lower one.
     */
    private void drawAudience(Graphics graphics) {
        // Any overlay freezes the audience on pose 3.
        if (subMode != 0) {
            walkFrame = 3;
        } else {
            walkFrame = walkTick % 6;
            if (walkFrame == 0 || walkFrame == 1 || walkFrame == 2) {
                walkFrame = 1;
            } else {
                walkFrame = 3;
            }
        }
        switch (stage) {
            case 1:
                if (walkFrame == 1) {
                    graphics.setClip(mapPositions[0] - scrollX, mapPositions[1], 15, 26);
                    graphics.drawImage(audienceA, mapPositions[0] - scrollX, mapPositions[1], Graphics.TOP | Graphics.LEFT);
                    graphics.setClip(mapPositions[2] - scrollX, mapPositions[3], 15, 21);
                    graphics.drawImage(audienceB, mapPositions[2] - scrollX, mapPositions[3], Graphics.TOP | Graphics.LEFT);
                    graphics.setClip(mapPositions[4] - scrollX, mapPositions[5], 15, 8);
                    graphics.drawImage(audienceC, mapPositions[4] - scrollX, mapPositions[5], Graphics.TOP | Graphics.LEFT);
                } else if (walkFrame == 3) {
                    graphics.setClip(mapPositions[0] - scrollX, mapPositions[1], 15, 26);
                    graphics.drawImage(audienceA, mapPositions[0] - scrollX, mapPositions[1] - 26, Graphics.TOP | Graphics.LEFT);
                    graphics.setClip(mapPositions[2] - scrollX, mapPositions[3], 15, 21);
                    graphics.drawImage(audienceB, mapPositions[2] - scrollX, mapPositions[3] - 21, Graphics.TOP | Graphics.LEFT);
                    graphics.setClip(mapPositions[4] - scrollX, mapPositions[5], 15, 8);
                    graphics.drawImage(audienceC, mapPositions[4] - scrollX, mapPositions[5] - 8, Graphics.TOP | Graphics.LEFT);
                }
                break;
            case 2:
                if (walkFrame == 1) {
                    graphics.setClip(mapPositions[0] - scrollX, mapPositions[1], 15, 23);
                    graphics.drawImage(audienceA, mapPositions[0] - scrollX, mapPositions[1], Graphics.TOP | Graphics.LEFT);
                    graphics.setClip(mapPositions[2] - scrollX, mapPositions[3], 18, 23);
                    graphics.drawImage(audienceB, mapPositions[2] - scrollX, mapPositions[3], Graphics.TOP | Graphics.LEFT);
                    graphics.setClip(mapPositions[4] - scrollX, mapPositions[5], 13, 23);
                    graphics.drawImage(audienceC, mapPositions[4] - scrollX, mapPositions[5], Graphics.TOP | Graphics.LEFT);
                } else if (walkFrame == 3) {
                    graphics.setClip(mapPositions[0] - scrollX, mapPositions[1], 15, 23);
                    graphics.drawImage(audienceA, mapPositions[0] - scrollX, mapPositions[1] - 23, Graphics.TOP | Graphics.LEFT);
                    graphics.setClip(mapPositions[2] - scrollX, mapPositions[3], 18, 23);
                    graphics.drawImage(audienceB, mapPositions[2] - scrollX, mapPositions[3] - 23, Graphics.TOP | Graphics.LEFT);
                    graphics.setClip(mapPositions[4] - scrollX, mapPositions[5], 13, 23);
                    graphics.drawImage(audienceC, mapPositions[4] - scrollX, mapPositions[5] - 23, Graphics.TOP | Graphics.LEFT);
                }
                break;
            case 3:
                if (walkFrame == 1) {
                    graphics.setClip(mapPositions[0] - scrollX, mapPositions[1], 13, 23);
                    graphics.drawImage(audienceA, mapPositions[0] - scrollX, mapPositions[1], Graphics.TOP | Graphics.LEFT);
                    graphics.setClip(mapPositions[2] - scrollX, mapPositions[3], 18, 23);
                    graphics.drawImage(audienceB, mapPositions[2] - scrollX, mapPositions[3], Graphics.TOP | Graphics.LEFT);
                    graphics.setClip(mapPositions[4] - scrollX, mapPositions[5], 15, 23);
                    graphics.drawImage(audienceC, mapPositions[4] - scrollX, mapPositions[5], Graphics.TOP | Graphics.LEFT);
                } else if (walkFrame == 3) {
                    graphics.setClip(mapPositions[0] - scrollX, mapPositions[1], 13, 23);
                    graphics.drawImage(audienceA, mapPositions[0] - scrollX, mapPositions[1] - 23, Graphics.TOP | Graphics.LEFT);
                    graphics.setClip(mapPositions[2] - scrollX, mapPositions[3], 18, 23);
                    graphics.drawImage(audienceB, mapPositions[2] - scrollX, mapPositions[3] - 23, Graphics.TOP | Graphics.LEFT);
                    graphics.setClip(mapPositions[4] - scrollX, mapPositions[5], 15, 23);
                    graphics.drawImage(audienceC, mapPositions[4] - scrollX, mapPositions[5] - 23, Graphics.TOP | Graphics.LEFT);
                }
        }
        walkTick++;
    }

    private void drawHint(Graphics graphics) {
        // The hint shows only while these player fields hold; while an overlay is open hintFrame
        // keeps its last value, so the blink freezes.
        if (player.effect[1] < -10 && player.effect[0] == 2 && player.phase != 8) {
            if (subMode == 0) {
                hintFrame = counter % 4;
                if (hintFrame == 0 || hintFrame == 1) {
                    hintFrame = 1;
                } else {
                    hintFrame = 3;
                }
            }
            if (hintFrame == 1) {
                graphics.setClip(0, 36, 30, 15);
                graphics.drawImage(hint1, 0, 36, Graphics.TOP | Graphics.LEFT);
            }
            counter++;
        } else {
            counter = 0;
        }
    }

    private void drawBackboard(Graphics graphics) {
        // The backboard sits at map x 211; with scrollX 84 its left edge reaches screen x 127, so
        // at 83 or less it would be off the right edge and is skipped.
        if (scrollX > 83) {
            graphics.setClip(211 - scrollX, 39, 24, 52);
            graphics.drawImage(backboardImage, 211 - scrollX, 39, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * From the middle, 64, the top edge steps 64, 52, 40, 28, 16, 4 and then goes negative, so the
     * curtain opens over six paints.
     */
    public final void drawCurtainOpen(Graphics graphics) {
        if (curtainTop >= 0) {
            graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
            graphics.setColor(0);
            graphics.fillRect(0, 0, this.screenWidth, curtainTop);
            graphics.fillRect(0, curtainBottom, this.screenWidth, this.screenHeight - curtainBottom);
            curtainTop -= 12;
            curtainBottom += 12;
        }
    } //拉开幕布

    /**
     * Edges move 12 pixels inward per paint; after the sixth paint the top reaches 72, past the
     * middle at 64, and the outcome is settled once.
     */
    public final void drawCurtainClose(Graphics graphics) {
        if (wipeTop <= this.screenHeight / 2 + 12) {
            graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
            graphics.setColor(0);
            graphics.fillRect(0, 0, this.screenWidth, wipeTop);
            graphics.fillRect(0, wipeBottom, this.screenWidth, this.screenHeight - wipeBottom);
            wipeTop += 12;
            wipeBottom -= 12;
            if (wipeTop >= this.screenHeight / 2) {
                // The targets are checked again here, so a level whose time ran out with both
                // targets met still counts as passed.
                if (score >= goalTargets[stage] && knockouts >= knockoutTargets[stage]) {
                    state = 22; //完成游戏
                    lastStage = stage;
                    frameTick = 0;
                    wipeDone = false;
                } else {
                    // Failure opens the recover-time prompt instead of the result board.
                    subMode = 4;
                    wipeDone = false;
                }
            }
        }
    } //绘制结束幕

    private void drawPauseMenu(Graphics graphics) {
        graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
        graphics.setColor(0, 0, 0); //黑色网点效果
        graphics.setStrokeStyle(1);
        // Horizontal lines on every other row darken the scene behind the dialog.
        for (int drawIndex = 0; drawIndex < this.screenHeight; drawIndex += 2) {
            graphics.drawLine(0, drawIndex, this.screenWidth, drawIndex);
        }
        graphics.setClip(24, 25, 80, 74);
        graphics.setColor(0);
        graphics.fillRect(24, 25, 80, 74);
        graphics.setColor(0xFF);
        graphics.drawRect(24, 25, 79, 73);
        graphics.setColor(0xFF, 0xFF, 0xFF);
        graphics.setFont(font);
        drawText(graphics, "继续游戏", -1, 35, 0xFF, 0xFFFFFF);
        drawText(graphics, "游戏帮助", -1, 55, 0xFF, 0xFFFFFF);
        drawText(graphics, "返回菜单", -1, 75, 0xFF, 0xFFFFFF);
        drawText(graphics, "确定", 6, this.screenHeight - font.getHeight() - 4, 0xFF, 0xFFFFFF);
        graphics.setColor(0xFF);
        // The marker is placed 20 pixels per entry, 5 pixels below each option's text at y 35, 55
        // and 75, and to the left of it.
        graphics.fillRect((this.screenWidth - font.stringWidth("继续游戏中=")) / 2, 40 + pauseIndex * 20, 4, 4);
        graphics.setColor(0xFFFFFF);
        graphics.drawRect((this.screenWidth - font.stringWidth("继续游戏中=")) / 2 + 1, 41 + pauseIndex * 20, 2, 2);
    }

    private void drawTaskMenu(Graphics graphics) {
        graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
        graphics.setColor(0, 0, 0); //黑色网点效果
        graphics.setStrokeStyle(1);
        for (int drawIndex = 0; drawIndex < this.screenHeight; drawIndex += 2) {
            graphics.drawLine(0, drawIndex, this.screenWidth, drawIndex);
        }
        graphics.setClip(16, 25, 96, 74);
        graphics.setColor(0);
        graphics.fillRect(16, 25, 96, 74);
        graphics.setColor(0xFF);
        graphics.drawRect(16, 25, 95, 73);
        graphics.setColor(0xFF, 0xFF, 0xFF);
        graphics.setFont(font);
        drawText(graphics, "== 任务 ==", -1, 35, 0xFF, 0xFFFFFF);
        // Shows the targets of the current stage from the same tables the timer checks use.
        drawText(graphics, "1.进球得分：" + goalTargets[stage], -1, 55, 0xFF, 0xFFFFFF);
        drawText(graphics, "2.击败对手：" + knockoutTargets[stage], (this.screenWidth - font.stringWidth("1.进球得分：" + goalTargets[stage])) / 2, 75, 0xFF, 0xFFFFFF);
        drawText(graphics, "返回", this.screenWidth - font.stringWidth("返回") - 6, this.screenHeight - font.getHeight() - 4, 0xFF, 0xFFFFFF);
    }

    private void drawBuyConfirm(Graphics graphics) {
        graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
        graphics.setColor(0);
        graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
        String[] confirmMessages = {"您的必杀技已经使用完", "了，需要再次购买吗？"};
        graphics.setFont(font);
        for (int i = 0; i < confirmMessages.length; i++) {
            // Every line starts at the x that centres the first line, so the lines are
            // left-aligned together.
            drawText(graphics, confirmMessages[i], (this.screenWidth - font.stringWidth(confirmMessages[0])) / 2, 40 + 20 * i, 0xFF, 0xFFFFFF);
        }
        drawText(graphics, "否", this.screenWidth - font.stringWidth("否") - 6, this.screenHeight - font.getHeight() - 4, 0xFF, 0xFFFFFF);
        drawText(graphics, "是", 6, this.screenHeight - font.getHeight() - 4, 0xFF, 0xFFFFFF);
    }

    private void drawRecoverConfirm(Graphics graphics) {
        graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
        graphics.setColor(0);
        graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
        String[] confirmMessages = {"只要花两块游戏币，就", "能恢复时间，继续游戏!"};
        graphics.setFont(font);
        for (int i = 0; i < confirmMessages.length; i++) {
            drawText(graphics, confirmMessages[i], (this.screenWidth - font.stringWidth(confirmMessages[0])) / 2, 40 + 20 * i, 0xFF, 0xFFFFFF);
        }
        drawText(graphics, "否", this.screenWidth - font.stringWidth("否") - 6, this.screenHeight - font.getHeight() - 4, 0xFF, 0xFFFFFF);
        drawText(graphics, "是", 6, this.screenHeight - font.getHeight() - 4, 0xFF, 0xFFFFFF);
    }

    private void drawWarnConfirm(Graphics graphics) {
        graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
        graphics.setColor(0);
        graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
        String[] warningMessages = {"警告：将清除以往所有", "记录，不能在从本关开", "始继续游戏，是否确定？"};
        graphics.setFont(font);
        for (int i = 0; i < warningMessages.length; i++) {
            drawText(graphics, warningMessages[i], (this.screenWidth - font.stringWidth(warningMessages[0])) / 2, 34 + 20 * i, 0xFF0000, 0xFFFFFF);
        }
        drawText(graphics, "否", this.screenWidth - font.stringWidth("否") - 6, this.screenHeight - font.getHeight() - 4, 0xFF, 0xFFFFFF);
        drawText(graphics, "是", 6, this.screenHeight - font.getHeight() - 4, 0xFF, 0xFFFFFF);
    }

    private void drawSendStatus(Graphics graphics) {
        graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
        graphics.setColor(0);
        graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
        // 99 and 100 both fall to default and show the sending message until a result arrives.
        switch (smsResult) {
            default:
                drawText(graphics, "发送中……", -1, 40, 0xFF, 0xFFFFFF);
                break;
            case 0:
                drawText(graphics, "发送成功", -1, 40, 0xFF, 0xFFFFFF);
                drawText(graphics, "返回", this.screenWidth - font.stringWidth("返回") - 6, this.screenHeight - font.getHeight() - 4, 0xFF, 0xFFFFFF);
                break;
            case 2:
                String[] errorMessages = {"发送失败:", "1、手机卡过期", "2、非移动用户", "3、余额不足", "4、其它"};
                graphics.setFont(font);
                for (int i = 0; i < errorMessages.length; i++) {
                    // These lines share the x that centres the second line.
                    drawText(graphics, errorMessages[i], (this.screenWidth - font.stringWidth(errorMessages[1])) / 2, 8 + 20 * i, 0xFF, 0xFFFFFF);
                }
                drawText(graphics, "返回", this.screenWidth - font.stringWidth("返回") - 6, this.screenHeight - font.getHeight() - 4, 0xFF, 0xFFFFFF);
                break;
            case 1:
                String[] cancelMessages = {"发送失败！", "发送时您按了取消！"};
                graphics.setFont(font);
                for (int i = 0; i < cancelMessages.length; i++) {
                    drawText(graphics, cancelMessages[i], -1, 40 + 20 * i, 0xFF, 0xFFFFFF);
                }
                drawText(graphics, "返回", this.screenWidth - font.stringWidth("返回") - 6, this.screenHeight - font.getHeight() - 4, 0xFF, 0xFFFFFF);
                break;
        }
    }

    private void drawNextLevelConfirm(Graphics graphics) {
        graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
        graphics.setColor(0);
        graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
        String[] confirmMessages = {"进入下一关，将收取1元", "游戏币。"};
        graphics.setFont(font);
        for (int i = 0; i < confirmMessages.length; i++) {
            drawText(graphics, confirmMessages[i], (this.screenWidth - font.stringWidth(confirmMessages[0])) / 2, 40 + 20 * i, 0xFF, 0xFFFFFF);
        }
        drawText(graphics, "否", this.screenWidth - font.stringWidth("否") - 6, this.screenHeight - font.getHeight() - 4, 0xFF, 0xFFFFFF);
        drawText(graphics, "是", 6, this.screenHeight - font.getHeight() - 4, 0xFF, 0xFFFFFF);
    }

    private void drawRetryScreen(Graphics graphics) {
        graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
        graphics.setColor(0);
        graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
        // resultImage is loaded on tick 34 of state 22, which always comes before this screen.
        graphics.drawImage(resultImage, 0, 16, Graphics.TOP | Graphics.LEFT);
        graphics.setFont(font);
        drawText(graphics, "返回菜单", this.screenWidth - font.stringWidth("重玩本关") - 6, this.screenHeight - font.getHeight() - 4, 0xFF, 0xFFFFFF);
        drawText(graphics, "重玩本关", 6, this.screenHeight - font.getHeight() - 4, 0xFF, 0xFFFFFF);
    } //显示重玩图像结束

    private void drawNextStageScreen(Graphics graphics) {
        graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
        graphics.setColor(0);
        graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
        graphics.drawImage(resultImage, 0, 16, Graphics.TOP | Graphics.LEFT);
        graphics.setFont(font);
        drawText(graphics, "返回菜单", this.screenWidth - font.stringWidth("返回菜单") - 6, this.screenHeight - font.getHeight() - 4, 0xFF, 0xFFFFFF);
        drawText(graphics, "下一关", 6, this.screenHeight - font.getHeight() - 4, 0xFF, 0xFFFFFF);
    }

    private void drawEndScreen(Graphics graphics) {
        graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
        graphics.setColor(0);
        graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
        graphics.drawImage(resultImage, 0, 16, Graphics.TOP | Graphics.LEFT);
        graphics.setFont(font);
        drawText(graphics, "返回菜单", this.screenWidth - font.stringWidth("返回菜单") - 6, this.screenHeight - font.getHeight() - 4, 0xFF, 0xFFFFFF);
    }

    /**
     * Shifts every NPC's posX by amount: direction 0 adds, 1 subtracts, and any other value does
     * nothing.
     */
    public final void moveNpcs(int direction, int amount) {
        switch (direction) {
            case 0: //右移
                for (int i = 0; i < npcCount; i++) {
                    npcs[i].posX += amount;
                }
                break;
            case 1: //左移
                for (int i = 0; i < npcCount; i++) {
                    npcs[i].posX -= amount;
                }
                break;
        }
    }

    /**
     * An x of -1 means centre horizontally, so -1 cannot be used as a real position. The clip is
     * reset to the full screen, so text ignores any clip the caller set.
     */
    private void drawText(Graphics graphics, String text, int x, int y, int alpha, int color) {
        if (x == -1) {
            x = (this.screenWidth - font.stringWidth(text)) / 2;
        }
        graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
        graphics.setColor(color);
        graphics.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
    }

    public final void showNotify() {
    } //显示通知

    public final void hideNotify() {
        // If the canvas is hidden during play, the pause overlay opens, which also stops the timer
        // and movement in updateState.
        if (state == 21 && subMode == 0) {
            subMode = 1;
        }
    } //隐藏通知
} //类GameScreen结束
