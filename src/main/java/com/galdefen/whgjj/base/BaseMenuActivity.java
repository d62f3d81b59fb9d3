/*
 * Base activity that hosts a left and a right sliding menu around the content, each filled with a
 * fragment. It also supplies shared helpers for loading and info dialogs, toasts, animated
 * navigation and an update check. popLoadingDialog arms a five-second timeout on timeoutHandler,
 * which dismissLoadingDialog or a user cancel clears. onCheckLatestVersion runs UpdateTask off the
 * main thread, caches the fetched VersionCheck through its save and load, and passes a newer
 * version to showLatestVersionDialog.
 */
package com.galdefen.whgjj.base;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.galdefen.whgjj.R;
import com.galdefen.whgjj.bean.VersionCheck;
import com.galdefen.whgjj.http.MainManager;
import com.galdefen.whgjj.util.FileUtil;
import com.galdefen.whgjj.util.StringUtil;
import com.galdefen.whgjj.util.SystemUtil;
import com.galdefen.whgjj.window.fragment.HostLeftMenuFragment;
import com.galdefen.whgjj.window.fragment.HostRightMenuFragment;

public class BaseMenuActivity extends SlidingFragmentActivity implements
		IBaseActivity {

	/**
	 * Left menu fragment, created fresh on first launch or looked up from the fragment manager
	 * after a restore.
	 */
	protected Fragment mFrag;
	/**
	 * Right menu fragment, created fresh on first launch or looked up by the secondary frame id
	 * after a restore, then committed into that frame at the end of onCreate.
	 */
	protected HostRightMenuFragment mRightFrag;
	/**
	 * Current loading dialog; both pop methods dismiss the previous one before replacing it.
	 */
	protected ProgressDialog mProgress;
	/**
	 * Update prompt, built for the first newer version found and reused afterwards.
	 */
	private AlertDialog updateAlert;

	// Closes the loading dialog after a timeout and shows an error toast
	Handler timeoutHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dismissLoadingDialog();
			Toast.makeText(BaseMenuActivity.this, "\ufffd\ufffd\ufffd\u7cbb\ufffd\u0236\ufffd\ufffd\ufffd", Toast.LENGTH_SHORT)
					.show();
		}
	};

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setBehindContentView(R.layout.fund_menu_frame);
		// A null bundle means a first launch, so new menu fragments are created; otherwise the
		// fragment manager already holds restored ones, and they are looked up instead of being
		// added twice.
		if (savedInstanceState == null) {
			FragmentTransaction t = this.getSupportFragmentManager()
					.beginTransaction();
			mFrag = new HostLeftMenuFragment();
			mRightFrag = new HostRightMenuFragment();
			t.replace(R.id.menu_frame, mFrag);
			t.commit();
		} else {
			mFrag = this.getSupportFragmentManager()
					.findFragmentById(R.id.menu_frame);
			mRightFrag = (HostRightMenuFragment) this
					.getSupportFragmentManager().findFragmentById(
							R.id.menu_frame_two);
		}

		// customize the SlidingMenu
		SlidingMenu sm = getSlidingMenu();
		sm.setShadowWidthRes(R.dimen.shadow_width);
		sm.setShadowDrawable(R.drawable.shadow);
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		sm.setFadeDegree(0.35f);
		// Margin mode lets the menus be dragged open only from the screen edge;
		// setMenuSwipeEnabled can later switch this to full screen or none.
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);

		// 左右两边菜单
		sm.setMode(SlidingMenu.LEFT_RIGHT);
		setSlidingActionBarEnabled(true);

		// The content behind the menu scrolls at a quarter of the menu's speed while mTransformer
		// scales it.
		sm.setBehindScrollScale(0.25f);
		sm.setBehindCanvasTransformer(mTransformer);

		// The secondary menu layout must be set before the right fragment can be committed into
		// its frame id below.
		this.getSlidingMenu().setSecondaryMenu(R.layout.menu_frame_two);

		this.getSupportFragmentManager().beginTransaction()
				.replace(R.id.menu_frame_two, mRightFrag).commit();
	}

	/**
	 * Replaces the margin touch mode set in onCreate: true lets a swipe anywhere on the content
	 * open a menu, and false blocks swipe opening entirely.
	 */
	protected void setMenuSwipeEnabled(boolean enabled) {
		if (enabled)
			getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		else
			getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);

	}

	private SlidingMenu.CanvasTransformer mTransformer = new SlidingMenu.CanvasTransformer() {
		@Override
		public void transformCanvas(Canvas canvas, float percentOpen) {
			// Maps openness 0..1 onto scale 0.75..1.0 about the canvas centre; for example 0 gives
			// 0.75, 0.5 gives 0.875 and fully open gives 1.0.
			float scale = (float) (percentOpen * 0.25 + 0.75);
			canvas.scale(scale, scale, canvas.getWidth() / 2,
					canvas.getHeight() / 2);
		}
	};

	/**
	 * Hook for subclasses, called when the user cancels a loading dialog; empty by default.
	 */
	protected void onLoadingDlgCanceled() {
	}

	/**
	 * Shows a cancellable loading dialog and posts message 0 with a 5000 ms delay, so that if
	 * nothing dismisses the dialog first, timeoutHandler closes it and shows a toast. Dismissing
	 * the previous dialog first also clears its pending timeout.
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

		this.mProgress
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						// Cancelling drops the pending timeout so its toast does not appear after
						// the user has already closed the dialog.
						timeoutHandler.removeMessages(0);
						onLoadingDlgCanceled();
					}
				});
	}

	/**
	 * Like popLoadingDialog, but the user cannot cancel the dialog and no timeout is armed. A
	 * pending timeout is removed explicitly because dismissLoadingDialog clears it only while a
	 * dialog is still showing.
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

		this.mProgress
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						onLoadingDlgCanceled();
					}
				});
	}

	/**
	 * Clears the timeout and closes the dialog only when one is showing; with no dialog or an
	 * already closed one it does nothing.
	 */
	public void dismissLoadingDialog() {
		try {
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

	@Override
	public void popInfoDialog(String content) {
		try {
			this.popInfoDialog(content, null);
		} catch (Exception ex) {
		}
	}

	/**
	 * Builds a one-button dialog titled with the app name; when the listener is non-null, it runs
	 * after the button dismisses the dialog.
	 */
	public void popInfoDialog(String content,
			final BaseActivity.EnsureDialogListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.app_name);
		builder.setMessage(content);
		builder.setPositiveButton(R.string.normal_define,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (listener != null)
							listener.onOKClicked();
					}
				});
		builder.create().show();
	}

	/**
	 * Navigation goes through these overrides so forward moves use the push-left animation and
	 * finish uses push-right; the default methods below call super directly and skip those
	 * transitions.
	 */
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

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

	/**
	 * Starts clz through the animated startActivity, copying extras only when a bundle is given.
	 */
	public void jumpToActivity(Class<?> clz, Bundle bundle) {
		Intent intent = new Intent();
		intent.setClass(this, clz);
		if (bundle != null)
			intent.putExtras(bundle);

		startActivity(intent);
	}

	/**
	 * Empty implementations of the interface callbacks; subclasses override the ones they need.
	 */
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

	/**
	 * 检测最新版本信息
	 */
	public void onCheckLatestVersion() {
		// The dialog is shown after execute, but onPostExecute is delivered on the main thread, so
		// it cannot run before this method returns. The dialog's five-second timeout may close it
		// while the task is still running.
		new UpdateTask().execute();
		popLoadingDialog("", "检测新版本中。。。");
	}

	/**
	 * Fetches version info with MainManager.checkVersion on a background thread and handles the
	 * result on the main thread.
	 */
	private class UpdateTask extends AsyncTask<Void, Void, VersionCheck> {

		@Override
		public VersionCheck doInBackground(Void... params) {
			return MainManager.checkVersion();
		}

		@Override
		public void onPostExecute(VersionCheck result) {
			dismissLoadingDialog();
			// The stored copy is overwritten only when none exists or its version code differs, so
			// a stored copy with the same code is kept, including a needNotify flag cleared by the
			// upgrade button.
			if (StringUtil.isSucc(result)) {
				VersionCheck lastVersion = VersionCheck.load();
				if (lastVersion == null
						|| (lastVersion != null && lastVersion.getVersionCode() != result
								.getVersionCode()))
					result.save();
				// The comparison uses the reloaded stored copy: for example, stored code 12
				// against an installed 10 shows the prompt, while 10 or lower shows the up-to-date
				// toast. Nothing is shown when the reload returns null.
				VersionCheck vc = VersionCheck.load();
				if (vc != null) {
					if (vc.getVersionCode() > SystemUtil.getAppVersion()) {
						showLatestVersionDialog(result);
					} else {
						showToast("当前程序已为最新版本，无需升级！");
					}
				}
			}
		}
	}

	/**
	 * 提示新版本对话框.
	 */
	private void showLatestVersionDialog(final VersionCheck version) {
		// Built on the first call only, so later calls show the text and version captured by that
		// first call.
		if (updateAlert == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("新版本提示");
			String content = String.format(getResources().getString(
					R.string.fund_setting_version_check_content),
					version.getVersionName(), version.getVersionSummary());
			builder.setMessage(content);
			builder.setPositiveButton("升级", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Saves needNotify as false for this version before starting the download.
					version.setNeedNotify(false);
					version.save();
					FileUtil.appUpdate("https://app-server.example/app/" + version.getApkPath());
				}
			});
			builder.setNegativeButton("忽略", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// DO NOTHING.
				}
			});
			updateAlert = builder.create();
		}

		// Prevents showing the same dialog a second time while it is already up.
		if (!updateAlert.isShowing())
			updateAlert.show();
	}

}
