/*
 * Exercises poll, which takes one element, and pollAll, which drains all present elements. They
 * run first on the test thread, then from a single-thread executor whose blocked task an add
 * releases.
 */
package com.dallalix.tplog.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * LogQueue is FIFO, and its readers wait on an empty queue.
 */
@RunWith(RobolectricTestRunner.class)
public class LogQueueTest {

	private final ExecutorService reader = Executors.newSingleThreadExecutor();

	@After
	public void tearDown() {
		// shutdownNow interrupts a reader still blocked, so a failed test leaves no thread
		// waiting.
		reader.shutdownNow();
	}

	@Test
	public void pollAndPollAllKeepOrder() {
		LogQueue<String> queue = new LogQueue<String>();
		queue.add("a");
		queue.add("b");
		queue.add("c");
		assertEquals("a", queue.poll());
		queue.add("d");
		assertEquals(List.of("b", "c", "d"), queue.pollAll());
		assertTrue(queue.isEmpty());
	}

	@Test
	public void readersWaitForAnAdd() throws Exception {
		LogQueue<String> queue = new LogQueue<String>();
		Future<String> polled = reader.submit(queue::poll);
		// The pause gives the reader time to reach the empty queue; not being done after it shows
		// the reader is waiting.
		Thread.sleep(200);
		assertFalse(polled.isDone());
		queue.add("x");
		assertEquals("x", polled.get(5, TimeUnit.SECONDS));

		Future<List<String>> all = reader.submit(queue::pollAll);
		Thread.sleep(200);
		assertFalse(all.isDone());
		queue.add("y");
		// Once woken, pollAll returns just the element present, without waiting for more.
		assertEquals(List.of("y"), all.get(5, TimeUnit.SECONDS));
	}
}
