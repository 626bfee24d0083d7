/*
 * Paints two paged text screens, game help and about information, in white small system font on a
 * black background. Each paint call picks a page by helpPage or infoPage and draws its lines
 * centered, 16 pixels apart. It then draws a centered "n/total" page counter and two soft-key
 * labels near the bottom. Nothing here changes the page indexes, so they must stay within the
 * arrays (0 to 7 for help, 0 to 1 for about) or indexing throws.
 */
package code;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * This class paints the help screen and the about screen 
 */
public final class HelpScreen {

	// 设置屏幕的宽度和高度, 默认是 128
	
	int screenWidth = 128;        
	/**
	 * All clipping, filling and centering in this class uses these two values.
	 */
	int screenHeight = 128;
	
	// 系统字体包含字体风格, 字体大小. 用户可以不用去考虑它
	
	public Font font;
	
	// 在帮助界面当前显示的帮助信息页号
	// 在关于界面当前显示的信息页号
	
	int helpPage;
	int infoPage; 
	
	/** the top margin of paint help info each page */
	int topMargin = 16;	
	
	/** the top margin of paint about info each page */
	int infoTopMargin = 10;
	
	/**
	 * Eight pages, matching the total of 8 hard-coded in paintHelp's counter; a page may hold
	 * fewer than five lines because the loop draws only what each row contains.
	 */
	String[][] helpText = {
		{ "== 游戏简介 ==","故事发生在街头一个篮",
		  "球场，摩摩在打篮球，", "女友迦迦在场观看，助",
		  "威。正在摩摩玩的开心"},
		  
		 { "== 游戏简介 ==","的时候，来了几个街头",
		   "烂仔。他们看到摩摩玩", "得这么的开心，故生事",
		   "端，要和摩摩打一场街"},
		   
		 { "== 游戏简介 ==","头篮球赛，赌注为50元",
		   "钱,规则是:摩摩要在10","分钟内完成一定次数的",
		   "扣篮。摩摩爽然答应，"},
		   
		 { "== 游戏简介 ==","但是烂仔们根本不会打",
		   "篮球。于是，一场街头","暴力篮球赛开始了……  ", ""},
		   
		 { "== 操作说明 ==","方向键上/数字键2:", "向上移动","方向键下/数字键8:", "向下移动"},
		  
		 { "== 操作说明 ==","方向键左/数字键4:", "向左移动","方向键右/数字键6:", "向右移动"},
		  
		 { "== 操作说明 ==","数字键1:火炮拳","数字键3:旋风腿","数字键7:升龙拳","数字键0:   投篮"},
		 
		 { "== 操作说明 ==","左软键:　返回","右软键:　确定"}
	};
	
	/**
	 * Two pages, matching the total of 2 printed by paintAbout.
	 */
	String[][] aboutText = {
		{ "== 关于 ==","发行商：示例发行", "客服电话：", "010-12345678","客服邮箱：","support@publisher.example"},
		{ "== 关于 ==","网址：", "www.publisher.example","内容提供：","示例内容", "工作室"}
	};
	
	/**
	 * 初始化所有的字体
	 */
	
	public final void initFonts() {
		Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
		
		Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
		
		// Only the small font is kept, and every text call and width or height measurement here
		// uses it.
		font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	}
	
	/**
	 * Ctor
	 */
	
	public HelpScreen() {
		initFonts();
	}

	/**
	 * 绘制游戏说明
	 */
	
	final void paintHelp(Graphics g) {
		// 把黑板背景置满整个屏幕
		
		g.setClip(0, 0, screenWidth, screenHeight);
		
		g.setColor(0);
		
		g.fillRect(0, 0, screenWidth, screenHeight);
		
		g.setColor(0xFFFFFF);
		
		g.setFont(font);
		
		String[] strings = helpText[helpPage];
		
		for (int i = 0; i < strings.length; i++) {
			// Line i is centered (x = -1) at topMargin + 16i, so the fifth line of a help page
			// sits at 16 + 64 = 80.
			drawText(g, strings[i], -1,
					 topMargin + 16 * i, 255, 0xFFFFFF);
		}
		// 绘制页数
		
		g.drawString(
			(helpPage + 1) + "/" + 8	// page #
			, 
			(screenWidth - font.stringWidth((helpPage + 1) + "/" + 8)) / 2, 
			screenHeight - 16, Graphics.TOP | Graphics.LEFT);
				
		// 绘制 返回 & 翻页
		drawText(g, "返回", screenWidth - font.stringWidth("翻页") - 6, 
					 screenHeight - font.getHeight() - 4, 255, 0xFFFFFF);
		// Both labels end 4 pixels above the bottom edge; with a font 12 pixels high they start at
		// y = 128 - 12 - 4 = 112.
		drawText(g, "翻页", 6, screenHeight - font.getHeight() - 4, 255, 0xFFFFFF);		
	}
	
	/**
	 * 绘制关于
	 */
	
	final void paintAbout(Graphics g) {
		g.setClip(0, 0, screenWidth, screenHeight);
		
		g.setColor(0);
		
		g.fillRect(0, 0, screenWidth, screenHeight);
		
		g.setColor(0xFFFFFF);
		
		g.setFont(font);
		
		String[] strings = aboutText[infoPage];
		
		for (int i = 0; i < strings.length; i++) {
			// About pages start at infoTopMargin 10 because a page holds six lines, so the last
			// one lands at 10 + 80 = 90.
			drawText(g, strings[i], -1,
					 infoTopMargin + 16 * i, 255, 0xFFFFFF);
		}
		// 绘制页数
		
		g.drawString(
			(infoPage + 1) + "/" + 2,
			(screenWidth - font.stringWidth((infoPage + 1) + "/" + 2)) / 2, 
			screenHeight - 16, Graphics.TOP | Graphics.LEFT);
				
		// 绘制 返回 & 翻页
		drawText(g, "返回", screenWidth - font.stringWidth("翻页") - 6, 
					 screenHeight - font.getHeight() - 4, 255, 0xFFFFFF);
		drawText(g, "翻页", 6, screenHeight - font.getHeight() - 4, 255, 0xFFFFFF);		
	}	
	
	
	/** 
	 * 绘制文字, x 为 -1 时水平居中
	 */
	
	private void drawText(Graphics g, String string, int x, int y, int alpha, int color) {
		// 控制文字居中
		
		if(x ==  -1) {
			// Example: a 60-pixel-wide string starts at x = (128 - 60) / 2 = 34; a string wider
			// than the screen gets a negative x and is clipped on both sides.
			x = (screenWidth - font.stringWidth(string)) / 2;
		}
		
		// The clip is reset on every call so each string is drawn against the full screen,
		// whatever clip the Graphics held before.
		g.setClip(0, 0, screenWidth, screenHeight);
		
		g.setColor(color);
		
		g.drawString(string, x, y, Graphics.TOP | Graphics.LEFT);
	}
}
