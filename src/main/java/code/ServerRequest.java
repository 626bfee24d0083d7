package code;

import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * 用户通知服务器有用户点击了赠送好友的客户端操作
 */

public final class ServerRequest implements Runnable {
	
	/** 当产生通信异常的操作保持的值 */
	
	public static final byte REQUEST_USERCANCLE = 1;  // 安全异常
	
	public static final byte REQUEST_FAIL = 2;      // 服务器通信异常
	
	/** 用户的昵称 */
	
	String nickname;
	
	/** 接收好友的电话号码 */
	
	String phone;
	
	static {
		String []  chngError = {"用户取消操作", "并非中国移动用户", "电话卡已经过期", "余额不足","其它"};
	}
	
	/**
	 * Ctor
	 */
	
	public ServerRequest(String nickname, String phone) {
		super();
		
		// Set before the thread starts, so readers see 100 until run() stores the real result.
		GameScreen.smsResult = 100;
		
		this.nickname = nickname;
		
		this.phone = phone;
		
		new Thread(this).start();
	}
	
	/**
	 * 实行Runnable接口的run()函数
	 */
	
	public final void run() {
		// Runs on its own thread, and the result is written back to the shared static field.
		GameScreen.smsResult = sendRequest(nickname, phone, SmsSender.cardNumber);
	}
	
	/**
	 * 把操作提交服务器
	 */
	
	public static final byte sendRequest(String nickname, String phone, String cardNumber) {
		HttpConnection conn = null;
		
		// The system property server.url points the request elsewhere, e.g. at this machine.
		String url = System.getProperty("server.url");
		
		if (url == null) {
			url = "http://10.000.000.172:80/kjava.jsp";
		}
		
		DataOutputStream os = null;
		
		// Results are 0 when the server answers 200 OK, REQUEST_FAIL on another status or an
		// IOException, REQUEST_USERCANCLE on SecurityException and -1 otherwise.
		byte result = 0;
		
		try {
			
			// The third argument asks for timeout exceptions; these are IOExceptions and end as
			// REQUEST_FAIL.
			conn = (HttpConnection) Connector.open(url, Connector.READ_WRITE, true);
			
			// The connection goes to the address in url while this header carries the target host
			// name.
			conn.setRequestProperty("X-Online-Host", "games.example/");
			
			conn.setRequestProperty("Connection", "close");
			
			conn.setRequestMethod(HttpConnection.POST);
			
			os = conn.openDataOutputStream();
			
			StringBuffer strBuff = new StringBuffer();
			{
				// The body is four space-separated fields, e.g. "commend Tom 13800000000 123".
				strBuff.append("commend");
				strBuff.append(" ");
				strBuff.append(nickname);
				strBuff.append(" ");
				strBuff.append(phone);
				strBuff.append(" ");
				strBuff.append(cardNumber);
			}
			
			System.out.println("strBuff.toString(): " + strBuff.toString());
			
			// writeUTF puts a two-byte length before the modified UTF-8 text.
			os.writeUTF(strBuff.toString());
			
			// Reading the status code sends the request and waits for the reply.
			int code = conn.getResponseCode();
			System.out.println("code: " + code);
			if (code != HttpConnection.HTTP_OK) {
				result = REQUEST_FAIL;
			}
		}
		// To catch the exception that dealed with the server and net
		
		catch(IOException ioe) {
			result = REQUEST_FAIL;
		}
		// The security exception thrown when the connection is not permitted
		
		catch(SecurityException se) {
			result = REQUEST_USERCANCLE;
		}
		// Other exception may be throw out
		
		catch(Exception e) {
			result = -1;
		} finally {
				
				if(conn != null){
					try { conn.close(); } catch(IOException ioe1){}
				}
				
				if (os != null) {
					try { os.close(); } catch(IOException ioe1) { }
				}
		}
		
		return result;
	}
}
