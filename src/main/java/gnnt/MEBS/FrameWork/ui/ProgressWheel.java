/*
 * Draws a progress ring as an arc whose sweep in degrees is set by setProgress, which also redraws
 * the view.
 */
package gnnt.MEBS.FrameWork.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 下载进度圆环
 */
public class ProgressWheel extends View {
	private int progress = 0;
	private Paint paint = new Paint();

	public ProgressWheel(Context context) {
		this(context, null);
	}

	public ProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(6);
		paint.setColor(Color.rgb(0x33, 0x99, 0xff));
	}

	/**
	 * 设置进度
	 * @param degrees 圆弧角度(0-360)
	 */
	public void setProgress(int degrees) {
		progress = degrees;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float inset = paint.getStrokeWidth();
		// Insetting by the stroke width keeps the thick line inside the view bounds; the arc
		// starts at -90, the top, and runs clockwise, so setProgress(90) fills the upper-right
		// quarter.
		RectF oval = new RectF(inset, inset, getWidth() - inset, getHeight() - inset);
		canvas.drawArc(oval, -90, progress, false, paint);
	}
}
