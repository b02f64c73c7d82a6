/*
 * Defines a subject that registers observers and sends them an int code plus any number of
 * arguments.
 */
package com.telrono.medicalscience.interfaces;

public interface MyOberable {

	public void attachObserver(MyOberver oberver);

	public void detachObserver(MyOberver oberver);

	public void detachObservers();

	public void notfilyObserver(int what, Object... objs);

	public static interface MyOberver {

		public void update(int what, Object... objs);
	}
}
