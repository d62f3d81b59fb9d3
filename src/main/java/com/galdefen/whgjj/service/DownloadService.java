/*
 * Downloads a file from a URL to a local path on a background thread, shows its progress in a
 * status-bar notification, and then launches installation of the downloaded file. onStart reads
 * the URL and path from the start intent. The worker thread posts the notification and hands the
 * job to DownloadManagerAsync. Its complete, update and error callbacks, registered in onCreate,
 * edit and re-post that one shared notification until the service stops itself.
 */
package com.galdefen.whgjj.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.ConditionVariable;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.galdefen.whgjj.R;
import com.galdefen.whgjj.util.FileUtil;
import com.galdefen.whgjj.window.SplashWindow;

public class DownloadService extends Service implements DownloadManagerAsync.OnDownloadCompleteListener,
		DownloadManagerAsync.OnDownloadUpdateListener, DownloadManagerAsync.OnDownloadErrorListener {

	private NotificationManager mNM;
	private DownloadManagerAsync mDManager;
	private Notification notification;
	private String downUrl;
	private String setupPath;
	
	@Override
	public void onStart(Intent intent, int startId) {

		// The intent must carry extras with url and path; these fields are written here and read
		// later by the worker thread and the completion callback.
		Bundle bundle = intent.getExtras();
		downUrl = bundle.getString("url");
		setupPath = bundle.getString("path");
		// 有了下载地址和安装路径才开始下载
		Thread t = new Thread(null, mTask,"DownloadService");
		t.start();
	}

	public void onCreate() {

		// 取得自定义下载管理器
		mDManager = new DownloadManagerAsync();
		// Registering this service for all three events means progress and outcome come back
		// through the callback methods below.
		mDManager.setOnDownloadCompleteListener(this);
		mDManager.setOnDownloadUpdateListener(this);
		mDManager.setOnDownloadErrorListener(this);
		// 状态栏消息管理器
		mNM = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
		// Created closed; onDestroy opens it, releasing any thread that blocks on it.
		mCondition = new ConditionVariable(false); 
		Toast.makeText(this, "开始下载程序...", Toast.LENGTH_SHORT).show();
	}

	public void onDestroy() {
		mCondition.open();
	}
	
    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }
    private final IBinder mBinder = new Binder() {
        @Override
         protected boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            return super.onTransact(code, data, reply, flags);
        }
    };
    

	private void showNotification() {
		
		// 点击通知时打开启动界面
		Intent in = new Intent(this, SplashWindow.class);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, in, 0);

		// 点击状态栏的图标出现的提示信息设置		
		notification = new Notification(android.R.drawable.stat_sys_download,"正在下载...",System.currentTimeMillis());
		notification.contentView = new RemoteViews(getPackageName(),R.layout.notification_down);
		notification.contentIntent = contentIntent;

		// Reusing the fixed id 0 makes each later notify replace this entry instead of adding a
		// new one.
		mNM.notify(NOTIFICATION_ID, notification);
	}

	private static final int NOTIFICATION_ID = 0;
    private ConditionVariable mCondition;
	
	private Runnable mTask = new Runnable() {
        public void run() {
        	// The notification must exist before the download starts, since every listener
        	// callback dereferences the notification field.
        	showNotification();
        	mDManager.download(downUrl, setupPath);
        }
    };
	
	@Override
	public void onDownloadComplete(DownloadManagerAsync down, Object result) {
		
		notification.icon = android.R.drawable.stat_sys_download_done;
		notification.tickerText="开始安装...";
		mNM.notify(NOTIFICATION_ID, notification);
		// The installer intent is built from the same path the download was written to.
		Intent intent = FileUtil.setupApp(setupPath);	
		startActivity(intent);
		mNM.cancel(NOTIFICATION_ID);
		DownloadService.this.stopSelf();
	
	}

	@Override
	public void onDownloadUpdate(DownloadManagerAsync down, int progress) {
		// Progress is read against a maximum of 100, so a progress of 42 fills the bar to 42 of
		// 100 and shows 42%.
		notification.contentView.setProgressBar(R.id.Pb_notification, 100,progress, false);
		notification.contentView.setTextViewText(R.id.TxtDownUpdate, progress+"%");
		mNM.notify(DownloadService.NOTIFICATION_ID, notification);
	}

	@Override
	public void onDownloadError(DownloadManagerAsync down, Exception e) {
		notification.icon = android.R.drawable.stat_sys_download_done;
		notification.tickerText="下载失败...";
		mNM.notify(NOTIFICATION_ID, notification);
		// On failure the notification is posted with the failure ticker and then removed at once,
		// and the service stops without installing anything.
		mNM.cancel(NOTIFICATION_ID);
		DownloadService.this.stopSelf();
		
	}
}
