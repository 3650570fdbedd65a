/*
 * An ImageView whose measured height follows its drawable's aspect ratio at the width the parent
 * offers. Without a drawable it measures like a plain ImageView.
 */
package com.cocos.game.CustomCmp;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.cocos.service.utils.utils.DxLog;

public class ResizableImageView extends ImageView {

	private int displayHeight;
	private int displayWidth;
	private int screenHeight;
	private int screenWidth;

	public ResizableImageView(Context context) {
		super(context);
	}

	public ResizableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Drawable d = getDrawable();

		// height follows the drawable's aspect ratio at the measured width, rounded up
		if (d != null) {
			// The spec's mode is not read, so the raw size is used as the width whether the parent
			// passed EXACTLY, AT_MOST or UNSPECIFIED.
			int width = View.MeasureSpec.getSize(widthMeasureSpec);
			// Example: a 1920x1080 drawable at width 1080 gives 1080*1080/1920 = 607.5, which
			// rounds up to 608.
			int height = (int) Math.ceil((float) width * (float) d.getIntrinsicHeight() / (float) d.getIntrinsicWidth());
			DxLog.i("==>ImageView", "==>pic w: "+d.getIntrinsicWidth() );
			DxLog.i("==>ImageView", "==>pic h: "+d.getIntrinsicHeight() );
			DxLog.i("==>ImageView", "==>pic2 w: "+widthMeasureSpec);
			DxLog.i("==>ImageView", "==>pic2 h: "+heightMeasureSpec);
			DxLog.i("==>ImageView", "==>d w: "+width);
			DxLog.i("==>ImageView", "==>d h: "+height);
			// The incoming height spec is ignored, so the view can end up taller than the parent
			// allowed.
			setMeasuredDimension(width, height);
		} else{
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}

	}


}
