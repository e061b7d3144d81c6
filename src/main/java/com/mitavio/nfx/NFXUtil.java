/*
 * Runs a task on the JavaFX application thread and blocks the calling thread until the task
 * finishes.
 */
package com.mitavio.nfx;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import javafx.application.Platform;

public final class NFXUtil {

	private NFXUtil() {
	}

	/**
	 * 在 JavaFX 线程中执行并等待结束; 已在 JavaFX 线程中时直接执行.
	 */
	public static void runAndWait(Runnable runnable) throws InterruptedException, ExecutionException {
		if (Platform.isFxApplicationThread()) {
			runnable.run();
			return;
		}
		FutureTask<Void> task = new FutureTask<Void>(runnable, null);
		Platform.runLater(task);
		// Blocks until runLater has executed the task; anything the runnable throws comes back
		// wrapped in ExecutionException.
		task.get();
	}
}
