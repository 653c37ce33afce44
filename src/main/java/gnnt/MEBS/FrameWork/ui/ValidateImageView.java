/*
 * Draws a four-digit check code onto a new bitmap, shows it, and returns the code so the caller
 * can compare it with what the user types.
 */
package gnnt.MEBS.FrameWork.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.Random;

/**
 * 验证码图片
 */
public class ValidateImageView extends ImageView {
	private Random random = new Random();

	public ValidateImageView(Context context) {
		super(context);
	}

	public ValidateImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 生成4位随机验证码并显示
	 * @return 验证码
	 */
	public String getValidataAndSetImage() {
		// 1000 plus a value from 0 to 8999 gives 1000 to 9999, so the code always has four digits.
		String code = String.valueOf(1000 + random.nextInt(9000));
		int width = getWidth() > 0 ? getWidth() : 120;
		int height = getHeight() > 0 ? getHeight() : 48;
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextSize(height * 0.6f);
		// The width is split into length+1 slots; at the 120-pixel fallback width each slot is 24
		// wide, which places the digits at 14.4, 38.4, 62.4 and 86.4.
		float step = width / (code.length() + 1f);
		for (int i = 0; i < code.length(); i++) {
			paint.setColor(Color.rgb(random.nextInt(150), random.nextInt(150), random.nextInt(150)));
			canvas.drawText(code.substring(i, i + 1), step * (i + 0.6f), height * 0.7f, paint);
		}
		setImageBitmap(bitmap);
		return code;
	}
}
