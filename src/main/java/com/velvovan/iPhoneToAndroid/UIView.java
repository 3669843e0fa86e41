package com.velvovan.iPhoneToAndroid;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import org.cocos2d.types.CGRect;

/**
 * Wraps an Android view. A plain UIView is a RelativeLayout, so Android views can be placed in it
 * with RelativeLayout rules; the frame becomes the view's size and left/top margins in pixels.
 */
public class UIView {
	public View _view;
	private CGRect frame;

	public UIView(View view) {
		_view = view;
	}

	public UIView() {
		this(new RelativeLayout(NSObject.sharedActivity));
	}

	/** A view that fills its superview. */
	public static UIView make() {
		UIView view = new UIView();
		view._view.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		return view;
	}

	public static UIView make(CGRect frame) {
		UIView view = new UIView();
		view.setFrame(frame);
		return view;
	}

	public void setFrame(CGRect frame) {
		this.frame = frame;
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int) frame.size.width, (int) frame.size.height);
		lp.leftMargin = (int) frame.origin.x;
		lp.topMargin = (int) frame.origin.y;
		_view.setLayoutParams(lp);
	}

	/** The frame last set, or the laid-out bounds when none was set. */
	public CGRect getFrame() {
		if (frame != null) {
			return frame;
		}
		return CGRect.make(_view.getLeft(), _view.getTop(), _view.getWidth(), _view.getHeight());
	}

	public void addSubview(UIView view) {
		((ViewGroup) _view).addView(view._view);
		view.didMoveToSuperview();
	}

	public void removeFromSuperview() {
		if (_view.getParent() != null) {
			((ViewGroup) _view.getParent()).removeView(_view);
		}
	}

	public void addView(View view) {
		((ViewGroup) _view).addView(view);
	}

	public void removeView(View view) {
		((ViewGroup) _view).removeView(view);
	}

	public void setBackgroundColor(UIColor color) {
		_view.setBackgroundColor(color.argb());
	}

	/** Called once the view has been added to a superview. */
	protected void didMoveToSuperview() {
	}
}
