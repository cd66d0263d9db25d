package com.jalreto.game.engine;

/**
 * A pool of objects: array[0..total-1] are the live ones, the slots after them keep dead objects
 * for reuse. allocate() may be called from a timer thread while the game loop runs.
 */
public abstract class GameArray<T extends GameObject> {
	public T[] array;
	public int total;

	public GameArray(int capacity) {
		array = createArray(capacity);
	}

	public abstract T createObject();

	public abstract T[] createArray(int size);

	public synchronized T allocate() {
		if (total == array.length) {
			T[] bigger = createArray(array.length * 2 + 1);
			System.arraycopy(array, 0, bigger, 0, array.length);
			array = bigger;
		}
		T o = array[total];
		if (o == null) {
			o = createObject();
			array[total] = o;
		}
		o.enabled = true;
		o.onReset();
		total++;
		return o;
	}

	public synchronized void clear() {
		for (int i = 0; i < total; i++) {
			array[i].enabled = false;
		}
		total = 0;
	}

	/**
	 * Runs the enabled objects, then drops the disabled ones, keeping the order of the others.
	 */
	public void onAction() {
		for (int i = 0; i < total; i++) {
			if (array[i].enabled) {
				array[i].onAction();
			}
		}
		synchronized (this) {
			int live = 0;
			for (int i = 0; i < total; i++) {
				T o = array[i];
				if (o.enabled) {
					array[i] = array[live];
					array[live++] = o;
				}
			}
			total = live;
		}
	}

	public void onRender() {
		for (int i = 0; i < total; i++) {
			if (array[i].enabled) {
				array[i].onRender();
			}
		}
	}
}
