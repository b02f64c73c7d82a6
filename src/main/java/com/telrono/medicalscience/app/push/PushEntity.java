/*
 * Plain holder of four public fields for one push message, with no behavior.
 */
package com.telrono.medicalscience.app.push;

public class PushEntity {
	public String cId;
	public String mId;
	public int type;
	public String content;
}
