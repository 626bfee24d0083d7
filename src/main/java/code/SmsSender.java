/*
 * Sends text messages to one of two fixed SMS ports and reports the outcome as a byte code. The
 * constructor reads two ints from the bundled resource /w.w. The first becomes the static
 * cardNumber, which ServerRequest also reads, and both together form fileKey as
 * "G<first>W<second>"; on failure both are set to "NOFILE". sendSms returns 0 on success,
 * SEND_USERCANCLE on SecurityException, SEND_FAIL on IOException and -1 otherwise.
 */
package code;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * 短信发送
 */

public final class SmsSender {
	
	/** 短信端口 66550 */ 
	private final String portA = String.valueOf(66550);
	
	/** 短信端口 6655328 */
	private final String portB = String.valueOf(6655328);
	
	/** 从配置文件读取的第一个整数 */
	
	public static String cardNumber = null;
	
	/** 游戏的密钥，由配置文件中的两个整数组成 */
	
	private String fileKey = null;
	
	/** 当产生通信异常的操作保持的值 */	
	
	static final byte SEND_USERCANCLE = 1;  // 安全异常, 用户拒绝发送
	
	static final byte SEND_FAIL = 2;      // 发送失败
	
	static {
		String []  chngError = {"用户取消操作", "并非中国移动用户", "电话卡已经过期", "余额不足","其它"};
	}

	/**
	 * Ctor
	 */

	public SmsSender() {
		loadConfig();
	}
	
	/** 
	 * 读取配置文件中的密钥, 读取失败时设为"NOFILE"
	 */
	
	private void loadConfig() {
		StringBuffer nums;
		
		// Null covers both a missing resource and a read that failed after the first int. In that
		// second case this branch overwrites cardNumber with "NOFILE".
		if((nums = readConfigFile()) != null){
			fileKey = nums.toString();		
		}else{		
			cardNumber = "NOFILE";
			fileKey = "NOFILE";
		}
	}
	
	/**
	 * 读取配置文件
	 */
	
	private StringBuffer readConfigFile(){
		InputStream in = null;
		DataInputStream dis;
		StringBuffer nums = null;
		
		in = this.getClass().getResourceAsStream("/w.w");
		dis = new DataInputStream(in);
		
		if(in!=null){
			try{
				// Example: stored ints 1234 and 5678 give "G1234W5678".
				cardNumber  = String.valueOf(dis.readInt());
				nums = new StringBuffer().append("G").append(cardNumber).
						append("W").append(dis.readInt());
			
				System.out.println(nums);
			}catch (IOException ioe1){
					ioe1.printStackTrace();
			}finally{
				try{dis.close();}catch(IOException e){e.printStackTrace();}
			}
		}
		
		// Stays null unless both reads succeeded.
		return nums;
	}
	
	/**
	 * 向端口A发送短信
	 */
	
	public final byte sendToPortA(byte diceValue){
		return sendSms(portA, "YX", String.valueOf(diceValue));
	}
	
	/**
	 * 向端口B发送短信
	 */
	
	public final byte sendToPortB(byte diceValue) {
		return sendSms(portB, "YX", String.valueOf(diceValue));
	}
	
	/**
	 * 发送短信, 成功返回0
	 */
	
	private byte sendSms(String port, String header,String sendDice) {
		MessageConnection conn = null;
		byte error = 0;
		
		try {
			String addr = new StringBuffer().append("sms://").append(port).toString();
			conn = (MessageConnection)Connector.open(addr);
		
			TextMessage msg = (TextMessage)conn.newMessage(MessageConnection.TEXT_MESSAGE);
			msg.setAddress(addr);
		
			StringBuffer text = new StringBuffer().append(header).
								append(fileKey).append("PM").append(sendDice);
		
			// Example: with fileKey "G1234W5678" and dice 3, the payload is "YXG1234W5678PM3".
			msg.setPayloadText(text.toString());
		
			conn.send(msg);
		
		} catch(SecurityException se) {
			error = SEND_USERCANCLE;
			
			System.out.println("SEND_USERCANCLE");
			
			se.printStackTrace();
		}
		
		catch(IOException ioe){
			error = SEND_FAIL;
			
			System.out.println("SEND_FAIL");
			
			ioe.printStackTrace();
		} catch (Exception e) {
			error = -1;
			
			e.printStackTrace();
		}finally{
				// The connection is closed on every path; a close failure is only printed and
				// leaves the returned code unchanged.
				try{if(conn!=null){conn.close();}}catch(IOException e1){e1.printStackTrace();}
		}
		
		return error;
	}
}
