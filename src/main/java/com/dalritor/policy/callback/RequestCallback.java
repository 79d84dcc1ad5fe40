package com.dalritor.policy.callback;

/**
 * The other name of {@link ResultCallback}, joined to it.
 */
public interface RequestCallback<T> extends ResultCallback<T> {
}
