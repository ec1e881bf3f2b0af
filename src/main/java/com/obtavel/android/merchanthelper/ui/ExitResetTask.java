/*
 * A Runnable that clears MainActivity's backPressed flag, so the next back press counts as a first
 * press again.
 */
package com.obtavel.android.merchanthelper.ui;

/**
 * 3 秒内未再按返回键，恢复为第一次按下
 */
class ExitResetTask implements Runnable {

	final MainActivity activity;

	ExitResetTask(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.backPressed = false;
	}
}
