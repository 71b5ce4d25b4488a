/*
 * Forwards each candidate result point that ZXing reports while decoding to the given
 * ViewfinderView, which collects it for its next draw.
 */
package com.draleno.qrscan.view;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

public final class ViewfinderPointListener implements ResultPointCallback {

	private final ViewfinderView viewfinderView;

	public ViewfinderPointListener(ViewfinderView viewfinderView) {
		this.viewfinderView = viewfinderView;
	}

	@Override
	public void foundPossibleResultPoint(ResultPoint point) {
		viewfinderView.addPossibleResultPoint(point);
	}

}
