/*
 * Callbacks for push events: raw messages, notifications, data payloads and registration success.
 */
package com.f2f.push;

public interface PushReceiver {
	void onMessage(String json, long msgid);

	void onNotify(String alert, long msgid);
	
	void onData(String alert, String data, long msgid);

	void onRegisterSuccess(String ticket);
}
