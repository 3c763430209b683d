package com.evrovan.map.mobile.engine.core;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 事件源：保存监听器，并把一次事件依次交给每个监听器。
 * Listeners may be added or removed while an event is being handed out; that event still goes
 * to the listeners that were there when it started.
 */
public class EventSource<L> {

	private final CopyOnWriteArrayList<L> listeners = new CopyOnWriteArrayList<L>();

	public void addListener(L listener) {
		listeners.addIfAbsent(listener);
	}

	public void removeListener(L listener) {
		listeners.remove(listener);
	}

	public void trigerEvent(Triger<L> triger) {
		for (L listener : listeners) {
			triger.triger(listener);
		}
	}

	/**
	 * 一次事件：对每个监听器调用一次
	 */
	public interface Triger<L> {
		void triger(L listener);
	}
}
