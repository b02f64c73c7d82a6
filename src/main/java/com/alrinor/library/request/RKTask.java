/*
 * Abstract base that requires only a whatToDo string from subclasses.
 */
package com.alrinor.library.request;

public abstract class RKTask {

    public abstract String whatToDo();
}
