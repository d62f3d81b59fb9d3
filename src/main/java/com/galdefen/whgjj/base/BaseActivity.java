/*
 * Base screen for the app's activities: subclasses override the empty hooks that creation runs in
 * a fixed order, and resume and pause are forwarded to MobclickAgent. It also offers shared
 * helpers: a loading dialog that closes itself after five seconds, an info dialog with only an OK
 * button, toasts, and activity starts and finishes with slide transitions. The default* methods
 * skip those transitions.
 */
package com.galdefen.whgjj.base;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.galdefen.whgjj.R;
import com.obvinix.analytics.MobclickAgent;

/**
 * 普通页面基类：onCreate 中依次调用 initParams、setLayout、setTitle、findViews
 */
public class BaseActivity extends FragmentActivity implements IBaseActivity {

	public interface EnsureDialogListener {
		void onOKClicked();
	}

	/**
	 * At most one loading dialog is tracked; each pop method dismisses the previous one before
	 * replacing this reference.
	 */
	protected ProgressDialog mProgress;

	// Closes the loading dialog after a timeout and shows an error toast
	Handler timeoutHandler = new Handler() {
		// Runs on the thread that built the activity, because the Handler takes that thread's
		// looper. It closes whichever dialog mProgress holds at that moment.
		@Override
		public void handleMessage(Message msg) {
			dismissLoadingDialog();
			Toast.makeText(BaseActivity.this, R.string.normal_timeout,
					Toast.LENGTH_SHORT).show();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initParams();
		setLayout();
		setTitle();
		findViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	protected void initParams() {
	}

	protected void setLayout() {
	}

	protected void setTitle() {
	}

	protected void findViews() {
	}

	protected void updateActivity() {
	}

	protected void onLoadingDlgCanceled() {
	}

	/**
	 * The dialog stays cancelable. Message 0 is queued for 5000 ms, so unless dismissLoadingDialog
	 * runs first, the handler closes the dialog and shows the timeout toast.
	 */
	public void popLoadingDialog(String title, String content) {
		this.dismissLoadingDialog();
		try {
			this.mProgress = new ProgressDialog(this);
			this.mProgress.setMessage(content);
			this.mProgress.setTitle(title);
			this.mProgress.show();
			timeoutHandler.sendEmptyMessageDelayed(0, 5000);
		} catch (Exception ex) {
		}

		// Cancelling the dialog calls the onLoadingDlgCanceled hook, which does nothing unless a
		// subclass overrides it.
		this.mProgress
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						onLoadingDlgCanceled();
					}
				});
	}

	/**
	 * Removes any pending timeout and blocks cancelling, so only dismissLoadingDialog closes this
	 * dialog.
	 */
	public void popLoadingDialogNoHide(String title, String content) {
		this.dismissLoadingDialog();
		try {
			timeoutHandler.removeMessages(0);
			this.mProgress = new ProgressDialog(this);
			this.mProgress.setCancelable(false);
			this.mProgress.setMessage(content);
			this.mProgress.setTitle(title);
			this.mProgress.show();
		} catch (Exception ex) {
		}
	}

	public void dismissLoadingDialog() {
		try {
			// The pending timeout is removed only while the dialog is showing.
			if (this.mProgress != null && this.mProgress.isShowing()) {
				timeoutHandler.removeMessages(0);
				this.mProgress.dismiss();
			}
		} catch (Exception ex) {
		}
	}

	public void popInfoDialog(int resId) {
		this.popInfoDialog(getResources().getString(resId));
	}

	/**
	 * Exceptions while building or showing the dialog are dropped, so callers never see a failure.
	 */
	@Override
	public void popInfoDialog(String content) {
		try {
			this.popInfoDialog(content, null);
		} catch (Exception ex) {
		}
	}

	public void popInfoDialog(String content,
			final EnsureDialogListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.app_name);
		builder.setMessage(content);
		builder.setPositiveButton(R.string.normal_define,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// The listener runs after the dialog closes; with a null listener, OK only
						// closes the dialog.
						if (listener != null)
							listener.onOKClicked();
					}
				});
		builder.create().show();
	}

	/**
	 * Every start through this class, including jumpToActivity, adds the push_left transition
	 * pair.
	 */
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	/**
	 * Every finish adds the push_right transition pair.
	 */
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	/**
	 * Calls super directly, so the platform's default transition is kept.
	 */
	public void defaultStartActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
	}

	public void defaultFinish() {
		super.finish();
	}

	public void defaultStartActivity(Intent intent) {
		super.startActivity(intent);
	}

	public void jumpToActivity(Class<?> clz) {
		this.jumpToActivity(clz, null);
	}

	public void jumpToActivity(Class<?> clz, Bundle bundle) {
		Intent intent = new Intent();
		intent.setClass(this, clz);
		// A null bundle starts the activity with no extras.
		if (bundle != null)
			intent.putExtras(bundle);

		startActivity(intent);
	}

	@Override
	public void callbackFun1(Bundle bundle) {
	}

	@Override
	public void callbackFun2(Bundle bundle) {
	}

	@Override
	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
}
