/*
 * Measures labelled spans of the calling thread's CPU time in milliseconds. Start opens a span
 * under a label; stop closes it and records its duration in fixed arrays of 20 slots. Reset
 * rewinds the record count and drops open spans.
 */
package com.dorrobex.mix.core.util;

import android.os.SystemClock;
import android.util.Log;

import java.util.LinkedHashMap;

public final class TimeTracker {
	private static final int MAX_SPANS = 20;

	private String name;

	private long[] durations = new long[MAX_SPANS];

	private String[] labels = new String[MAX_SPANS];

	private LinkedHashMap<String, Span> openSpans;

	private int count = 0;

	public TimeTracker(String name) {
		this.name = name;

		openSpans = new LinkedHashMap<String, TimeTracker.Span>(MAX_SPANS / 2);
	}

	public synchronized void start(String label) {
		Span s = new Span(now(), label);
		// Starting a label that is already open replaces it, restarting its timer.
		openSpans.put(label, s);
	}

	public synchronized void stop(String label) {
		Span span = openSpans.remove(label);
		if (span != null) {
			record(span.label, now() - span.startTime);
		}
	}

	private void record(String label, long timegap) {
		// Past 20 records, further durations are logged and dropped until reset.
		if (count < MAX_SPANS) {
			durations[count] = timegap;
			labels[count] = label;
			count++;
		} else {
			Log.e("ldx", "Can't Tracker more");
		}
	}

	public synchronized void reset() {
		count = 0;
		openSpans.clear();
	}

	private long now() {
		return SystemClock.currentThreadTimeMillis();
	}

	private class Span {
		Span(long startTime, String label) {
			this.startTime = startTime;
			this.label = label;
		}

		final long startTime;
		final String label;
	}
}
