package com.galdefen.whgjj.customcomponent;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

/**
 * jQuery-like wrapper around a view found by its id name, for the calculators. Every method does
 * nothing on a wrapped null view, and val() then gives "".
 * On a Spinner (AdapterView), val() is the 1-based code of the selected item and val(n) selects
 * item n.
 */
public class MyView {
	private View view;

	public MyView(View view) {
		this.view = view;
	}

	public String val() {
		// EditText and Button are TextViews too, so inputs take this branch.
		if (view instanceof TextView) {
			return ((TextView) view).getText().toString();
		} else if (view instanceof AdapterView) {
			// Position is 0-based, so the first item reads "1"; with nothing selected (-1) it
			// reads "0".
			return String.valueOf(((AdapterView<?>) view).getSelectedItemPosition() + 1);
		}
		return "";
	}

	public void val(String value) {
		if (view instanceof TextView) {
			((TextView) view).setText(value);
		} else if (view instanceof AdapterView) {
			((AdapterView<?>) view).setSelection((int) Double.parseDouble(value));
		}
	}

	public void val(double value) {
		val(String.valueOf(value));
	}

	public void val(int value) {
		val(String.valueOf(value));
	}

	/** Only "display" is handled: "none" hides the view, anything else shows it. */
	public void css(String name, String value) {
		if (view != null && "display".equals(name)) {
			view.setVisibility("none".equals(value) ? View.GONE : View.VISIBLE);
		}
	}

	public void disabled(boolean disabled) {
		if (view != null) {
			view.setEnabled(!disabled);
		}
	}

	public void focus() {
		if (view != null) {
			view.requestFocus();
		}
	}
}
