/*
 * ListView that adds two plain TextViews, one above the rows and one below. Pulling down from the
 * top grows the header's top padding and switches its text between pull and release; lifting past
 * the threshold calls onRefresh, which tells the listener. A footer click calls onLoad. The owner
 * must call onRefreshComplete or onLoadComplete when its work ends, or the header and footer keep
 * their busy text.
 */
package com.galdefen.whgjj.customcomponent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galdefen.whgjj.R;

/**
 * ListView with pull to refresh (a header pulled down past its height) and load more (the footer,
 * tapped). Header and footer are not selectable, so they give no item clicks.
 */
public class RefreshSupportListView extends ListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadListener {
		void onLoad();
	}

	private OnRefreshListener refreshListener;
	private OnLoadListener loadListener;
	private TextView header;
	private TextView footer;
	private float downY = -1;
	private boolean pullReady;
	private int padding;

	public RefreshSupportListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Must be set before makeText, which pads both views with it; at density 2 it is 24 px.
		padding = (int) (12 * context.getResources().getDisplayMetrics().density);
		header = makeText(context, R.id.refresh_header, R.string.refresh_pull);
		footer = makeText(context, R.id.refresh_footer, R.string.refresh_load_more);
		footer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onLoad();
			}
		});
		addHeaderView(header, null, false);
		addFooterView(footer, null, false);
	}

	private TextView makeText(Context context, int id, int text) {
		TextView tv = new TextView(context);
		tv.setId(id);
		tv.setGravity(Gravity.CENTER);
		tv.setPadding(padding, padding, padding, padding);
		tv.setText(text);
		return tv;
	}

	public void setonRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	public void setonLoadListener(OnLoadListener listener) {
		loadListener = listener;
	}

	/**
	 * Public, so the owner can show the refreshing text and start a refresh without a gesture.
	 */
	public void onRefresh() {
		header.setText(R.string.refresh_refreshing);
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
	}

	void onLoad() {
		footer.setText(R.string.refresh_loading);
		if (loadListener != null) {
			loadListener.onLoad();
		}
	}

	/**
	 * Restores the idle text and padding; the header only returns to this state when the owner
	 * calls it.
	 */
	public void onRefreshComplete() {
		header.setText(R.string.refresh_pull);
		header.setPadding(padding, padding, padding, padding);
	}

	public void onLoadComplete() {
		footer.setText(R.string.refresh_load_more);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Pulling is armed only when the touch starts with the first row, the header, on
			// screen; -1 disables it for this gesture.
			downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
			pullReady = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (downY >= 0 && getFirstVisiblePosition() == 0) {
				// Halving adds resistance: a 200 px drag adds 100 px of padding, and refresh is
				// armed once that exceeds the header's current height.
				int dy = (int) (ev.getY() - downY) / 2;
				if (dy > 0) {
					header.setPadding(padding, padding + dy, padding, padding);
					pullReady = dy > header.getHeight();
					header.setText(pullReady ? R.string.refresh_release : R.string.refresh_pull);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			header.setPadding(padding, padding, padding, padding);
			// CANCEL never refreshes, and any release resets the padding first.
			if (pullReady && ev.getAction() == MotionEvent.ACTION_UP) {
				pullReady = false;
				onRefresh();
			} else {
				header.setText(R.string.refresh_pull);
			}
			downY = -1;
			break;
		}
		return super.onTouchEvent(ev);
	}
}
