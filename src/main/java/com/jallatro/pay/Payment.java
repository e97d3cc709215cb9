package com.jallatro.pay;

/**
 * A payment in progress.
 */
public interface Payment {
	/** The time of the latest payment, in wall-clock milliseconds since the epoch. */
	void updatePayTimes(long time);
}
