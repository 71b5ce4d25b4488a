/*
 * Draws the scanner overlay above a camera preview: a mask around the frame rectangle that
 * CameraManager supplies, four corner brackets, a looping scan line, a hint label and the
 * candidate points fed in through addPossibleResultPoint. setCameraManager must be called before
 * the first draw. While no result bitmap is set, each onDraw schedules the next one, which keeps
 * the animation running; setResultBitmap stops that loop by covering the frame, and
 * clearResultBitmap restarts it.
 */
package com.draleno.qrscan.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.draleno.qrscan.R;
import com.draleno.qrscan.camera.CameraManager;
import com.google.zxing.ResultPoint;

import java.util.Collection;
import java.util.HashSet;

/**
 * This view is overlaid on top of the camera preview. It adds the viewfinder rectangle and partial
 * transparency outside it, as well as the scan line animation and result points.
 */
public final class ViewfinderView extends View {

	private static final long POST_DELAY_MS = 10L;
	private final int maskColor;
	private static final int OPAQUE_ALPHA= 255;
	private final int resultColor;
	private	final int pointColor;
	private int scanLineY;
	private static final String TAG = "log";
	private Paint paint;
	private Bitmap resultBitmap;
	/**
	 * Static, so every instance shares the density read by the most recently constructed one.
	 */
	private static float density;
	private Bitmap lineBitmap;
	boolean initialized;
	private CameraManager cameraManager;
	private Collection<ResultPoint> possiblePoints;
	private Collection<ResultPoint> lastPossiblePoints;
	private static final int RESULT_POINT_RADIUS = 6;
	private int frameBottom;
	private static final int SCAN_LINE_STEP = 5;
	private static final int SCAN_LINE_HALF_HEIGHT = 5;
	private static final int TEXT_SIZE_DP = 14;
	private static final int CORNER_LENGTH_DP = 20;
	private static final int CORNER_THICKNESS = 10;
	private int cornerLength;

	// This constructor is used when the class is built from an XML resource.
	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);

		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		density =dm.density;

		cornerLength = (int)(CORNER_LENGTH_DP * density);
		paint = new Paint();
		Resources resources = getResources();
		maskColor = resources.getColor(R.color.viewfinder_mask);
		resultColor = resources.getColor(R.color.result_view);
		pointColor = resources.getColor(R.color.possible_result_points);
		possiblePoints = new HashSet<ResultPoint>(5);
	}
	/**
	 * Scales the line image uniformly so its width equals the frame width; for a 200 px wide image
	 * and a 600 px frame, both factors are 3. onDraw later squeezes it into a 6 px tall strip.
	 */
	private void setLineBitmap(Rect rect){
		lineBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sweep_move_btn);
		int lineWidth = lineBitmap.getWidth();
		int lineHeight = lineBitmap.getHeight();
		float scaleW = (float) (rect.right-rect.left)/lineWidth;
		float scaleH = scaleW;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleW, scaleH);
		lineBitmap = Bitmap.createBitmap(lineBitmap,0,0,lineWidth,lineHeight,matrix,true);
	}

	public void clearResultBitmap(){
		resultBitmap = null;
		invalidate();
	}


	@Override
	public void onDraw(Canvas canvas) {
		Rect framingRect = cameraManager.getFramingRect();//获取屏幕的固定框  

		// With no frame rectangle nothing is drawn and no redraw is scheduled, so the animation
		// waits for an outside invalidate.
		if (framingRect == null) {
			return;
		}
		// Built once from the first frame rectangle; a later change in frame size does not rescale
		// it.
		if(lineBitmap==null){
			setLineBitmap(framingRect);
		}
		if (!initialized) {
			initialized = true;
			scanLineY = framingRect.top;
			frameBottom = framingRect.bottom;
		}

		int width = canvas.getWidth();
		int height = canvas.getHeight();

		// Draw the exterior (i.e. outside the framing rect) darkened  
		paint.setColor(resultBitmap != null ? resultColor : maskColor);
		// The four bands leave columns left..right and rows top..bottom uncovered, which is why
		// the right and bottom bands start one pixel past the edge.
		canvas.drawRect(0, 0, width, framingRect.top, paint);
		canvas.drawRect(0, framingRect.top,framingRect.left, framingRect.bottom + 1, paint);
		canvas.drawRect(framingRect.right + 1, framingRect.top, width,framingRect.bottom + 1, paint);
		canvas.drawRect(0, framingRect.bottom + 1, width, height, paint);

		if (resultBitmap != null) {
			// Draw the opaque result bitmap over the scanning rectangle  
			paint.setAlpha(OPAQUE_ALPHA);
			canvas.drawBitmap(resultBitmap, framingRect.left,framingRect.top, paint);
		} else {
			// Each corner is two bars, cornerLength long and CORNER_THICKNESS px thick; at density
			// 2 a bar is 40 by 10 px, because only the length scales with density.
			paint.setColor(getResources().getColor(R.color.blue_corner));

			// 左上   
			canvas.drawRect(framingRect.left,framingRect.top,framingRect.left + cornerLength,framingRect.top + CORNER_THICKNESS, paint);
			canvas.drawRect(framingRect.left,framingRect.top,framingRect.left + CORNER_THICKNESS,framingRect.top + cornerLength, paint);
			// 右上   
			canvas.drawRect(framingRect.right - cornerLength,framingRect.top, framingRect.right,framingRect.top + CORNER_THICKNESS, paint);
			canvas.drawRect(framingRect.right - CORNER_THICKNESS,framingRect.top, framingRect.right,framingRect.top + cornerLength, paint);

			// 左下   
			canvas.drawRect(framingRect.left,framingRect.bottom - CORNER_THICKNESS, framingRect.left+ cornerLength,framingRect.bottom, paint);
			canvas.drawRect(framingRect.left,framingRect.bottom- cornerLength, framingRect.left+ CORNER_THICKNESS, framingRect.bottom, paint);
			// 右下   
			canvas.drawRect(framingRect.right - cornerLength,framingRect.bottom - CORNER_THICKNESS, framingRect.right,framingRect.bottom, paint);
			canvas.drawRect(framingRect.right - CORNER_THICKNESS,framingRect.bottom - cornerLength, framingRect.right,framingRect.bottom, paint);

			// 画扫描线  
			scanLineY += SCAN_LINE_STEP;
			// The line moves 5 px per frame and jumps back to the top on reaching the bottom; a
			// 500 px tall frame takes 100 frames per sweep, at least 1 s with the 10 ms delay.
			if (scanLineY >= framingRect.bottom) {
				scanLineY =framingRect.top;
			}
			Rect srcRect = new Rect(0, 0, lineBitmap.getWidth(), lineBitmap.getHeight());
			// The whole line image is stretched into a 6 px tall strip centred on scanLineY.
			Rect targetRect = new Rect(framingRect.left, scanLineY - 3,framingRect.right, scanLineY + 3);
			canvas.drawBitmap(lineBitmap, srcRect, targetRect, paint);

			// 画文字  
			String text = "放入框中，自动扫描";
			// setColor resets alpha to opaque, so the 0x40 alpha must come after it; the label's
			// baseline sits CORNER_LENGTH_DP dp below the frame.
			paint.setColor(Color.WHITE);
			float textSize = TEXT_SIZE_DP * density;
			paint.setTextSize(textSize);
			paint.setAlpha(0x40);
			paint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText(text, framingRect.centerX(), (float) (framingRect.bottom+ (float) CORNER_LENGTH_DP * density), paint);
			
			// Points last two frames. Those gathered since the last draw are drawn as 6 px
			// circles, then swapped out for a fresh set and drawn once more on the next frame as 3
			// px half-alpha circles. Coordinates are offset by the frame's top-left corner. An
			// empty set clears the old points for later frames, but the copy taken here is still
			// drawn this time.
			Collection<ResultPoint> currentPossible = possiblePoints;
			Collection<ResultPoint> currentLast = lastPossiblePoints;
			if (currentPossible.isEmpty()) {
				lastPossiblePoints = null;
			} else {
				possiblePoints = new HashSet<ResultPoint>(5);
				lastPossiblePoints = currentPossible;
				paint.setAlpha(OPAQUE_ALPHA);
				paint.setColor(pointColor);
				for (ResultPoint point : currentPossible) {
					canvas.drawCircle(framingRect.left + point.getX(), framingRect.top+ point.getY(), RESULT_POINT_RADIUS, paint);
				}
			}
			if (currentLast != null) {
				paint.setAlpha(OPAQUE_ALPHA / 2);
				paint.setColor(pointColor);
				for (ResultPoint point : currentLast) {
					canvas.drawCircle(framingRect.left + point.getX(), framingRect.top + point.getY(),3.0f, paint);
				}
			}
			// Request another update at the animation interval, repainting only the framing rect.  
			postInvalidateDelayed(POST_DELAY_MS,framingRect.left, framingRect.top, framingRect.right,framingRect.bottom);
		}
	}

	public void setCameraManager(CameraManager m) {
		this.cameraManager = m;
	}

	public void setResultBitmap(Bitmap barcode) {
		this.resultBitmap = barcode;
		invalidate();
	}
	/**
	 * Only adds to the set; the point shows on the next draw, which also replaces the set.
	 */
	public void addPossibleResultPoint(ResultPoint point) {
		possiblePoints.add(point);
	}

}
