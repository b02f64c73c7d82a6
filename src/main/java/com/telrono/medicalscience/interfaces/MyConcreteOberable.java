/*
 * Keeps a list of observers and calls update on each one with a message code and arguments.
 * detachObservers clears the list and sets it to null, after which notfilyObserver does nothing.
 */
package com.telrono.medicalscience.interfaces;

import java.util.ArrayList;

public class MyConcreteOberable implements MyOberable {

	private ArrayList<MyOberver> oberverlist;

	public MyConcreteOberable() {
		oberverlist = new ArrayList<MyOberver>();
	}

	@Override
	public void attachObserver(MyOberver oberver) {
		if (oberver == null)
			throw new NullPointerException();
		synchronized (oberverlist) {
			// The contains check means each observer is added only once, however often it is
			// attached.
			if (!oberverlist.contains(oberver))
				oberverlist.add(oberver);
		}
	}

	@Override
	public synchronized void detachObserver(MyOberver oberver) {
		oberverlist.remove(oberver);
	}

	@Override
	public void notfilyObserver(int what, Object... objs) {
		if (oberverlist != null) {
			// Observers are called in the order they were attached, on the thread that sends the
			// notice.
			for (MyOberver obser : oberverlist) {
				obser.update(what, objs);
			}
		}
	}

	@Override
	public void detachObservers() {
		oberverlist.clear();
		oberverlist = null;
	}

}
