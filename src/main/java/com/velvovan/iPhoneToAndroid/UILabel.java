/*
 * A text label whose font, color and alignment take effect only in didMoveToSuperview. Any change
 * made after the label is added is not applied until it is added again.
 */
package com.velvovan.iPhoneToAndroid;

import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.types.CGRect;

/** A TextView. font, textColor and textAlignment are fields, applied when the label is added to a view. */
public class UILabel extends UIView {
	public UIFont font;
	public UIColor textColor;
	public CCLabel.TextAlignment textAlignment = CCLabel.TextAlignment.LEFT;

	public UILabel(CGRect frame) {
		super(new TextView(NSObject.sharedActivity));
		setFrame(frame);
	}

	public void setText(String text) {
		((TextView) _view).setText(text);
	}

	@Override
	protected void didMoveToSuperview() {
		TextView textView = (TextView) _view;
		if (font != null) {
			textView.setTypeface(font.typeface());
			// The point size is applied as raw pixels with no density scaling, so 20 gives 20px
			// text on every screen.
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, font.pointSize);
		}
		if (textColor != null) {
			textView.setTextColor(textColor.argb());
		}
		// Text is always centered vertically. CENTER and RIGHT map to their own gravities, and any
		// other alignment falls to LEFT.
		textView.setGravity(Gravity.CENTER_VERTICAL | (textAlignment == CCLabel.TextAlignment.CENTER ? Gravity.CENTER_HORIZONTAL
				: textAlignment == CCLabel.TextAlignment.RIGHT ? Gravity.RIGHT : Gravity.LEFT));
	}
}
