package org.microemu.cldc.sms;

import java.io.IOException;
import java.util.Date;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

import org.microemu.microedition.io.ConnectionImplementation;

/**
 * Stand-in for the operator's premium-SMS billing, which cannot be had here. MicroEmulator opens
 * "sms://" through this class. It prints the address and the text of each message it is handed,
 * then refuses the payment as an operator does when it is not paid: send always throws an
 * IOException. Nothing makes it answer paid.
 */
public class Connection implements MessageConnection, ConnectionImplementation {

	public javax.microedition.io.Connection openConnection(String name, int mode, boolean timeouts) {
		return new Connection();
	}

	public Message newMessage(String type) {
		return newMessage(type, null);
	}

	public Message newMessage(String type, final String address) {
		return new TextMessage() {
			private String to = address;

			private String text;

			public String getAddress() {
				return to;
			}

			public void setAddress(String addr) {
				to = addr;
			}

			public Date getTimestamp() {
				return null;
			}

			public String getPayloadText() {
				return text;
			}

			public void setPayloadText(String data) {
				text = data;
			}
		};
	}

	public void send(Message msg) throws IOException {
		System.out.println("sms " + msg.getAddress() + " " + ((TextMessage) msg).getPayloadText());
		throw new IOException("payment refused: not paid");
	}

	public int numberOfSegments(Message msg) {
		return 1;
	}

	public Message receive() throws IOException {
		throw new IOException("no messages");
	}

	public void setMessageListener(MessageListener listener) {
	}

	public void close() {
	}
}
