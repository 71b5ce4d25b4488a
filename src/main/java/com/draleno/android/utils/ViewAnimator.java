package com.draleno.android.utils;

import android.view.View;
import android.view.animation.AlphaAnimation;

/**
 * 视图动画启动器
 */
public class ViewAnimator {

	/**
	 * 淡出动画
	 *
	 * @param view 要执行动画的视图实例。
	 * @param startOffset 动画启动延迟。
	 * @param duration 动画执行时长。
	 */
	public static void fadeOut(final View view, int startOffset, int duration) {

		// Only INVISIBLE is skipped; a GONE view still runs the fade.
		if (view.getVisibility() == View.INVISIBLE) {
			return;
		}

		AlphaAnimation animation = new AlphaAnimation(1, 0);
		animation.setStartOffset(startOffset);
		animation.setDuration(duration);
		// Visibility is set before the animation starts, so the view stays hidden once the fade
		// ends.
		view.setVisibility(View.INVISIBLE);

		view.startAnimation(animation);
	}

	/**
	 * 淡入动画
	 *
	 * @param view 要执行动画的视图实例。
	 * @param startOffset 动画启动延迟。
	 * @param duration 动画执行时长。
	 */
	public static void fadeIn(final View view, int startOffset, int duration) {

		if (view.getVisibility() == View.VISIBLE) {
			return;
		}

		AlphaAnimation animation = new AlphaAnimation(0, 1);
		animation.setDuration(duration);
		animation.setStartOffset(startOffset);
		// The view is made visible first so the fade-in can be drawn.
		view.setVisibility(View.VISIBLE);

		view.startAnimation(animation);
	}
}
