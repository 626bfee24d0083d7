/*
 * Form that collects the player's nickname and a friend's phone number and acts as its own command
 * listener. On Send, a blank nickname or a phone entry whose trimmed length is not 11 shows an
 * error alert and leaves the form up. Otherwise both strings go to the canvas's sendRecommendation
 * and then setMode(0) is called. Any other command calls setMode(returnMode).
 */
package code;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 *  输入要推荐好友的电话号码
 */

public final class FriendForm extends Form implements CommandListener {
	
	/** GameMIDlet实例, 在构造函数里初始化*/
	
	private GameMIDlet midlet;
	
	/** 输入昵称的文本框*/
	
	public TextField nicknameField; 
	
	/** 输入手机号码的文本框*/
	
	public TextField phoneField;
	
	/** 确定,发送好友电话号码操作*/
	
	private Command sendCommand; 
	
	/** 返回命令*/
	
	private Command backCommand; 
	
	/** 返回时传给setMode的模式*/
	
	public byte returnMode; 
	
	/** 最近一次传给setMode的模式*/
	
	public byte currentMode; 
	
	/**
	 * Ctor
	 */
	
	public FriendForm(GameMIDlet midlet) {
		super("推荐好友");
		nicknameField = new TextField("你的昵称：","",10,TextField.ANY);
		
		// Capacity 11 matches the exact length that isPhoneInvalid demands.
		phoneField = new TextField("好友的手机号码：","",11,TextField.PHONENUMBER);
		
		sendCommand = new Command("发送",Command.OK, 1);
		
		backCommand = new Command("返回", Command.BACK, 1);
		
		// GameMIDlet.setMode maps 1 to canvas state 5 and 0 to canvas state 34.
		returnMode = 1;
		
		currentMode = 0;
		
		this.midlet = midlet;
		
		this.append(nicknameField);
		
		this.append(phoneField);
		
		this.addCommand(sendCommand);
		
		this.addCommand(backCommand);
		
		this.setCommandListener(this);
	}
	
	/**
	 * 实现CommandListener接口的commandAction()函数
	 */
	
	public final void commandAction(Command c, Displayable s) {
		if(c.getCommandType() == Command.OK) {
			if(isNicknameEmpty()) {  // 如果用户没有向服务器提交他的昵称, 不允许提交
				Alert alert = new Alert("昵称为空", "请输入你的昵称", null, AlertType.ERROR);
				
				// When the alert is dismissed, the display returns to this form; the early return
				// skips setMode so the user can correct the input.
				Display.getDisplay(midlet).setCurrent(alert);
				
				return;
			}
			
			if(isPhoneInvalid()) {  // 电话号码出错
				Alert alert = new Alert("电话号码长度不够","电话号码应为11位", null, AlertType.ERROR);
				
				Display.getDisplay(midlet).setCurrent(alert);
				
				return;
			}
			
			midlet.gameCanvas.sendRecommendation(nicknameField.getString(), phoneField.getString());
		}
		// 恢复返回值并且转回被调用前的主窗口
		
		currentMode = (c.getCommandType() == Command.OK) ? 0 : returnMode;
		
		midlet.setMode(currentMode);
	} 
	
	/** 
	 * 判断用户是否忘记提交他的昵称
	 */
	
	private boolean isNicknameEmpty() {
		if (nicknameField.getString().trim().length() == 0){
			return true;
		}
		
		return false;
	}
	
	/**
	 * 检查用户输入的电话号码是否符合要求
	 */
	
	private boolean isPhoneInvalid() {
		// Trimming first keeps surrounding spaces from counting, so a 10-digit entry is still
		// invalid.
		if(phoneField.getString().trim().length() != 11) {
			return true;
		}
		
		return false;
	}
}
