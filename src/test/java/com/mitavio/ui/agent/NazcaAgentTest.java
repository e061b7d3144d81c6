/*
 * Runs NazcaSwingSimpleRPCAgent and NazcaAegnt for real and waits on CompletableFutures for
 * callbacks that arrive on other threads. Each callback completes its future, and the test thread
 * blocks on get with a 20 second bound. A callback that never fires therefore fails the test with
 * a timeout instead of hanging. The checks cover the thread the callbacks run on, the progress
 * reports, and the message and code that onFailed receives.
 */
package com.mitavio.ui.agent;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.time.LocalDateTime;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.mitavio.httprpc2.HttpRPCException;

class NazcaAgentTest {

	@Test
	void rpcAgentHandsTheResultToOnSuccessOnTheEventThread() throws Exception {
		CompletableFuture<String> result = new CompletableFuture<>();
		// Progress can be reported from a thread other than the test thread, so the list is
		// copy-on-write.
		List<String> progress = new CopyOnWriteArrayList<>();
		// The builder is fully configured before start; es[0] hands the first exception to the
		// future so that a failure surfaces in get.
		new NazcaSwingSimpleRPCAgent<String>()
				.assignTask(() -> "done")
				.onFailed((msg, code, es) -> result.completeExceptionally(es[0]))
				.onProgress((p, total) -> progress.add(p + "/" + total))
				.onSuccess(r -> result.complete(SwingUtilities.isEventDispatchThread() + ":" + r))
				.name("test-agent")
				.start();
		assertEquals("true:done", result.get(20, TimeUnit.SECONDS));
		// A task that reports no progress still yields exactly one call, with 0 and -1.
		assertEquals(List.of("0/-1"), progress);
	}

	@Test
	void rpcAgentPassesTheRpcCodeOrZeroToOnFailed() throws Exception {
		CompletableFuture<String> rpc = new CompletableFuture<>();
		new NazcaSwingSimpleRPCAgent<Integer>()
				.assignTask(() -> {
					// The HttpRPCException carries code 42, which onFailed receives together with
					// the message.
					throw new HttpRPCException("refused", 42);
				})
				.onFailed((msg, code, es) -> rpc.complete(msg + ":" + code))
				.start();
		assertEquals("refused:42", rpc.get(20, TimeUnit.SECONDS));

		CompletableFuture<String> other = new CompletableFuture<>();
		new NazcaSwingSimpleRPCAgent<Integer>()
				.assignTask(() -> {
					// An exception that is not an HttpRPCException yields its own message and code
					// 0.
					throw new IllegalStateException("broken");
				})
				.onFailed((msg, code, es) -> other.complete(msg + ":" + code))
				.start();
		assertEquals("broken:0", other.get(20, TimeUnit.SECONDS));
	}

	@Test
	void agentListenersHearStartAndSuccessOnTheEventThread() throws Exception {
		List<String> heard = new CopyOnWriteArrayList<>();
		CompletableFuture<Void> done = new CompletableFuture<>();
		NazcaAegnt<Integer> agent = new NazcaAegnt<Integer>() {
			@Override
			public Integer doInBackground() {
				return 7;
			}
		};
		agent.addListener(new NazcaAgentListener<Integer>() {
			@Override
			public void onStart(LocalDateTime time) {
				heard.add("start:" + SwingUtilities.isEventDispatchThread());
			}

			@Override
			public void onSuccess(Integer result) {
				heard.add("success:" + result + ":" + SwingUtilities.isEventDispatchThread());
				done.complete(null);
			}

			@Override
			public void onFailed(String message, int code) {
				done.completeExceptionally(new AssertionError(message));
			}
		});
		// The listener is added before startAgent, so onStart is heard as well as onSuccess.
		agent.startAgent();
		done.get(20, TimeUnit.SECONDS);
		// Start is heard before success, and both run on the event thread.
		assertEquals(List.of("start:true", "success:7:true"), heard);
	}
}
