/*
 * Repeating timer that calls the subclass's onTick on the thread that built it, using a Handler
 * bound to that thread's Looper. start posts tickRunnable and records nextFireTime. Each run
 * reposts itself, shifting the next delay to absorb lateness or earliness, and then calls onTick.
 * stop removes the pending post, and checkThread rejects calls from any other thread.
 */
package com.draleno.android.utils;

import android.os.Handler;

/**
 * 定时器。注意：本类只能在创建该类实例的那个线程中使用。
 */
public abstract class HandlerTimer {
	private long intervalMillis;
	private boolean running;
	private Handler handler;
	private Thread ownerThread;
	private Runnable tickRunnable;
	private long nextFireTime;

	public HandlerTimer(long intervalMillis) {
		ownerThread = Thread.currentThread();
		handler = new Handler();
		this.intervalMillis = intervalMillis;
		running = false;
		tickRunnable = new Runnable() {
			@Override
			public void run() {
				long now = System.currentTimeMillis();
				if (now < nextFireTime) {
					// 还没到该执行的时候
					long delay=(nextFireTime-now)+intervalMillis;
					handler.postDelayed(tickRunnable, delay);
					nextFireTime =System.currentTimeMillis()+delay;
				} else if (now > nextFireTime) {
					// 已经超过了应该执行的时间，缩短下次的延时（至少1毫秒）
					long delay=(nextFireTime-now)+intervalMillis;
					// Late by 3 ms gives 10 - 3 = 7 ms; late by 15 ms gives -5, which is clamped
					// to 1 so ticks still advance.
					if(delay<1)
					{
						delay=1;
					}
					handler.postDelayed(tickRunnable, delay);
					nextFireTime =System.currentTimeMillis()+delay;
				} else {
					// 如果刚好等于应该执行的时候
					handler.postDelayed(tickRunnable, HandlerTimer.this.intervalMillis);
					nextFireTime = System.currentTimeMillis()+HandlerTimer.this.intervalMillis;
				}
				onTick();
			}
		};
	}
	
	public HandlerTimer() {
		this(10);
	}

	private void checkThread() {
		if (Thread.currentThread() != ownerThread) {
			throw new RuntimeException("Call from different thread.");
		}
	}

	public void stop() {
		checkThread();
		if (running) {
			handler.removeCallbacks(tickRunnable);
			running = false;
		}
	}

	public void start(boolean fireImmediately) {
		checkThread();
		// On restart the pending post is removed so two repost chains never run at once.
		if (running) {
			handler.removeCallbacks(tickRunnable);
		} else {
			running = true;
		}
		if (fireImmediately) {
			handler.postDelayed(tickRunnable, 0);
			nextFireTime = System.currentTimeMillis();
		} else {
			handler.postDelayed(tickRunnable, intervalMillis);
			nextFireTime = System.currentTimeMillis()+intervalMillis;
		}

	}

	public abstract void onTick();
}
