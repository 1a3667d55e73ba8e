/*
 * Draws five stars in a row, fills each in proportion to the rating, and lets a tap set a
 * whole-star rating while clicks are on. Each star is drawn grey first; then the amber fill is
 * drawn over it, clipped to the filled fraction.
 */
package myview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** Five stars, filled up to the rating (fractions too); a tap sets it unless clicks are off. */
public class StarView extends View {
	private static final int STARS = 5;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * A fractional part fills only part of the next star.
	 */
	private float currentChoose;
	private boolean click = true;

	public StarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setClick(boolean click) {
		this.click = click;
	}

	public void setCurrentChoose(float currentChoose) {
		this.currentChoose = currentChoose;
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The width check avoids dividing by zero before layout.
		if (!click || getWidth() == 0) {
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// For example, with a width of 500, a tap at x 230 gives 230 × 5 / 500 = 2.3,
			// truncated to 2, plus 1, so the rating is 3.
			setCurrentChoose((int) (event.getX() * STARS / getWidth()) + 1);
		}
		// Returning true on the down event is what lets the view receive the later up event.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Each star's cell is square and limited by both the height and one fifth of the width.
		float size = Math.min(getHeight(), getWidth() / (float) STARS);
		for (int i = 0; i < STARS; i++) {
			// For example, a rating of 3.4 fills stars 0 to 2 fully, fills star 3 to 0.4 of its
			// width, and leaves star 4 empty.
			float fill = Math.max(0, Math.min(1, currentChoose - i));
			Path star = star(i * size + size / 2, size / 2, size / 2);
			paint.setColor(Color.LTGRAY);
			canvas.drawPath(star, paint);
			if (fill > 0) {
				canvas.save();
				canvas.clipRect(i * size, 0, i * size + size * fill, size);
				paint.setColor(Color.rgb(0xFF, 0xB3, 0x00));
				canvas.drawPath(star, paint);
				canvas.restore();
			}
		}
	}

	static Path star(float cx, float cy, float r) {
		Path path = new Path();
		for (int i = 0; i < 10; i++) {
			double a = Math.PI / 5 * i - Math.PI / 2;
			// Ten points spaced 36° apart starting at the top, alternating between the outer
			// radius and 0.45 of it.
			float rr = i % 2 == 0 ? r : r * 0.45f;
			float x = cx + (float) (rr * Math.cos(a)), y = cy + (float) (rr * Math.sin(a));
			if (i == 0) {
				path.moveTo(x, y);
			} else {
				path.lineTo(x, y);
			}
		}
		path.close();
		return path;
	}
}
