/*
 * Wraps a private SharedPreferences file that holds the push channel id, the user id and two push
 * flags. Each setter writes one key and commits synchronously, so a read that follows the setter's
 * return sees the new value.
 */
package com.telrono.medicalscience.app.push;

import android.content.Context;
import android.content.SharedPreferences;

public class RKPreferencePush {
	public static final String FILE_NAME = "healthyhelperpush";
	private SharedPreferences sp;

	public RKPreferencePush(Context ctx) {
		sp = ctx.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	public String getChannelId() {
		return sp.getString("channelid", null);
	}

	public void setChannelId(String channelId) {
		sp.edit().putString("channelid", channelId).commit();
	}

	public String getUserid() {
		return sp.getString("userid", null);
	}

	public void setUserid(String userid) {
		sp.edit().putString("userid", userid).commit();
	}

	public boolean isNeedPush() {
		// Defaults to true, so push counts as wanted until setNeedPush(false) has been stored.
		return sp.getBoolean("needpush", true);
	}

	public void setNeedPush(boolean isNeedPush) {
		sp.edit().putBoolean("needpush", isNeedPush).commit();
	}

	public boolean isPushBinded() {
		// Defaults to false until setPushBinded(true) has been stored.
		return sp.getBoolean("pushbinded", false);
	}

	public void setPushBinded(boolean isPushBinded) {
		sp.edit().putBoolean("pushbinded", isPushBinded).commit();
	}
}
