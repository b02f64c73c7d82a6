/*
 * A Serializable carrier for one request's outcome. Setters fill the id, state, data and message,
 * and packBundle puts the whole object into a Bundle under KEY for the main thread.
 */
package com.alrinor.library.request;

import android.os.Bundle;

import java.io.Serializable;

/**
 * The result of one request. The request thread fills it and hands it to the main-thread handler
 * in a Bundle under KEY; the handler gives it to the receiver that asked for it.
 */
public class RKTaskResult implements Serializable {

	/**
	 * Fixed, so serialization does not depend on a computed class hash.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The class's full name, unique among Bundle keys.
	 */
	public static final String KEY = "com.alrinor.library.request.RKTaskResult";

	/** Null means the defaults from the string resources (url_root, app_id, auth_key). */
	public String url;
	public String appId;
	public String authKey;

	private int id;
	private int secondId;
	/**
	 * Transient: the receiver is left out of any serialized form, so a result rebuilt from its
	 * bytes has a null receiver.
	 */
	private transient RKTaskResultReceiver receiver;
	private LoadState state;
	private String data;
	private String msg;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setSecondId(int secondId) {
		this.secondId = secondId;
	}

	public RKTaskResultReceiver getReceiver() {
		return receiver;
	}

	public void setReceiver(RKTaskResultReceiver receiver) {
		this.receiver = receiver;
	}

	public LoadState getState() {
		return state;
	}

	public void setState(LoadState state) {
		this.state = state;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	/** A Bundle holding this result under KEY, for a Message to the main thread. */
	public Bundle packBundle() {
		Bundle bundle = new Bundle();
		bundle.putSerializable(KEY, this);
		return bundle;
	}
}
