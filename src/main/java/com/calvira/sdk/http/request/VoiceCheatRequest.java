/*
 * Carries a voice-room call's options in public fields that callers assign directly.
 */
package com.calvira.sdk.http.request;

import com.calvira.sdk.LoginInfo;

import java.util.List;

/**
 * 语音房间请求; the status fields hold "100" (on) or "101" (off).
 */
public class VoiceCheatRequest extends LoginInfo {

	private static final long serialVersionUID = 1L;
	public String roomId;
	public String roomName;
	public String searchKey;
	public String microphoneStatus;
	public String joinRoomStatus;
	public String roomDurationStatus;
	public int uid;
	/**
	 * Stays null until it is assigned; uid likewise defaults to 0.
	 */
	public List<String> kickOutLoginName;
}
