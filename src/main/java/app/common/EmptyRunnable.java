/*
 * Runnable whose run does nothing, usable wherever a task object is required but no work is
 * wanted.
 */
package app.common;

public class EmptyRunnable implements Runnable {

	@Override
	public void run() {
		
	}

}
