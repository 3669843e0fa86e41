/*
 * Wraps an EditText and sends its events to a delegate by reflection. Before each typed edit, an
 * input filter asks the delegate; a watcher copies the result into text; the Done action and loss
 * of focus notify the delegate. setText raises bSettingText around its own write, so the filter
 * lets that write through without asking.
 */
package com.velvovan.iPhoneToAndroid;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.lang.reflect.Method;

import org.cocos2d.types.CGRect;

/**
 * An EditText. `text` follows what is typed. The delegate's optional methods are called by name:
 * textField(UITextField, NSRange, String) before a typed change (false refuses it),
 * textFieldShouldReturn(UITextField) on the return key and textFieldDidEndEditing(UITextField)
 * when the field loses focus.
 */
public class UITextField extends UIView {
	public String text = "";
	public UIReturnKeyType returnKeyType;
	private Object delegate;
	private boolean bSettingText = false;

	public UITextField(CGRect frame) {
		super(new EditText(NSObject.sharedActivity));
		setFrame(frame);
		EditText editText = (EditText) _view;
		editText.setSingleLine();
		editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
		// The filter sees an edit as dest[dstart,dend) being replaced by source[start,end). For
		// example, typing "a" at the end of "ab" asks with NSRange(2, 0) and "a". Returning the
		// old slice of dest keeps the text unchanged, and returning null accepts the edit.
		editText.setFilters(new InputFilter[] { (source, start, end, dest, dstart, dend) -> {
			if (bSettingText) return null;
			Object ok = callDelegate("textField", new Class<?>[] { UITextField.class, NSRange.class, String.class },
					this, new NSRange(dstart, dend - dstart), source.subSequence(start, end).toString());
			// Only an explicit Boolean false refuses the edit; no delegate, or no such method,
			// gives null, and the edit goes through.
			return Boolean.FALSE.equals(ok) ? dest.subSequence(dstart, dend) : null;
		} });
		editText.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			public void afterTextChanged(Editable s) {
				text = s.toString();
			}
		});
		editText.setOnEditorActionListener((v, actionId, event) -> {
			callDelegate("textFieldShouldReturn", new Class<?>[] { UITextField.class }, this);
			// Returning true consumes the action, so the editor's default Done handling does not
			// also run.
			return true;
		});
		editText.setOnFocusChangeListener((v, hasFocus) -> {
			if (!hasFocus) callDelegate("textFieldDidEndEditing", new Class<?>[] { UITextField.class }, this);
		});
	}

	public void setDelegate(Object delegate) {
		this.delegate = delegate;
	}

	public void setText(String text) {
		bSettingText = true;
		((EditText) _view).setText(text);
		// Cleared straight away, so later user edits go back to asking the delegate.
		bSettingText = false;
		this.text = text;
	}

	public void setTextColor(UIColor color) {
		((EditText) _view).setTextColor(color.argb());
	}

	/** Ends editing: the field loses focus and the keyboard is hidden. */
	public void resignFirstResponder() {
		_view.clearFocus();
		((InputMethodManager) NSObject.sharedActivity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(_view.getWindowToken(), 0);
	}

	public void endEditing(boolean force) {
		resignFirstResponder();
	}

	private Object callDelegate(String name, Class<?>[] types, Object... args) {
		if (delegate == null) return null;
		try {
			Method m = delegate.getClass().getMethod(name, types);
			return m.invoke(delegate, args);
		} catch (NoSuchMethodException e) {
			// A delegate that lacks the method is taken as not caring, which makes each callback
			// optional.
			return null;
		} catch (Exception e) {
			// Any other failure, including one thrown inside the delegate's method, is rethrown
			// wrapped in a RuntimeException.
			throw new RuntimeException(e);
		}
	}
}
