package com.mitavio.ui;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mitavio.ui.laf.NazcaLAFTool;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.lang.reflect.InvocationTargetException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

/** Shared steps of the Swing tests: EDT calls, polling, finding and clicking components, dates. */
public final class SwingTestSupport {

	private SwingTestSupport() {
	}

	private static boolean lafApplied = false;

	/** Applies the Nazca look and feel once, as every program of the library does first. */
	public static synchronized void applyLAF() throws Exception {
		if (!lafApplied) {
			onEdt(() -> NazcaLAFTool.applyNazcaLAF());
			lafApplied = true;
		}
	}

	public static <T> T onEdt(Callable<T> job) throws Exception {
		AtomicReference<T> result = new AtomicReference<>();
		try {
			SwingUtilities.invokeAndWait(() -> {
				try {
					result.set(job.call());
				} catch (RuntimeException | Error e) {
					throw e;
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
		} catch (InvocationTargetException e) {
			if (e.getCause() instanceof Error) {
				throw (Error) e.getCause();
			}
			throw (Exception) e.getCause();
		}
		return result.get();
	}

	public static void onEdt(Runnable job) throws Exception {
		onEdt(() -> {
			job.run();
			return null;
		});
	}

	/** Polls the condition on the EDT every 10 ms for up to 20 s. */
	public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		waitFor(what, 10, condition);
	}

	/** Polls the condition on the EDT with the given pause for up to 20 s. */
	public static void waitFor(String what, long pauseMillis, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20_000;
		while (!onEdt(condition)) {
			assertTrue(System.currentTimeMillis() < end, "timed out waiting for " + what);
			Thread.sleep(pauseMillis);
		}
	}

	@SuppressWarnings("unchecked")
	public static <T extends Component> T find(Component root, Class<T> type, Predicate<T> test) {
		if (type.isInstance(root) && test.test((T) root)) {
			return (T) root;
		}
		if (root instanceof Container) {
			for (Component c : ((Container) root).getComponents()) {
				T found = find(c, type, test);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	public static <T extends Component> T find(Component root, Class<T> type) {
		return find(root, type, c -> true);
	}

	public static AbstractButton button(Component root, String text) {
		return button(root, AbstractButton.class, text);
	}

	public static <T extends AbstractButton> T button(Component root, Class<T> type, String text) {
		return find(root, type, b -> text.equals(b.getText()));
	}

	/** The date range panel on screen in any window, or null. */
	public static NDateRangePanel showingRangePanel() {
		for (Window w : Window.getWindows()) {
			NDateRangePanel p = find(w, NDateRangePanel.class, Component::isShowing);
			if (p != null) {
				return p;
			}
		}
		return null;
	}

	public static void mouse(Component c, int id) {
		c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), 0, 3, 3, 1, false, MouseEvent.BUTTON1));
	}

	public static String day(Date d) {
		return new SimpleDateFormat("yyyy-MM-dd").format(d);
	}

	/** The given day of today's month moved by months, at the given time. */
	public static Date date(int monthsFromNow, int dayOfMonth, int hour, int minute, int second, int milli) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.add(Calendar.MONTH, monthsFromNow);
		c.set(Calendar.DAY_OF_MONTH, dayOfMonth > 0 ? dayOfMonth : c.getActualMaximum(Calendar.DAY_OF_MONTH));
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minute);
		c.set(Calendar.SECOND, second);
		c.set(Calendar.MILLISECOND, milli);
		return c.getTime();
	}

	/** Today moved by days, at the start (00:00:00.000) or the end (23:59:59.999) of that day. */
	public static Date dayFromToday(int days, boolean end) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, days);
		c.set(Calendar.HOUR_OF_DAY, end ? 23 : 0);
		c.set(Calendar.MINUTE, end ? 59 : 0);
		c.set(Calendar.SECOND, end ? 59 : 0);
		c.set(Calendar.MILLISECOND, end ? 999 : 0);
		return c.getTime();
	}
}
