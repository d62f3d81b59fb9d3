/*
 * Declares the dialog, toast and navigation operations that BaseMenuActivity implements, on top of
 * the FragmentCallBack callbacks. In that implementation the default-prefixed methods are the
 * animation-free forms of startActivity, startActivityForResult and finish. The popInfoDialog
 * variants differ in message source and listener, and the two loading variants differ in whether
 * the user can cancel.
 */
package com.galdefen.whgjj.base;

import android.content.Intent;
import android.os.Bundle;

import com.galdefen.whgjj.listener.FragmentCallBack;

public interface IBaseActivity extends FragmentCallBack {
    public abstract void popInfoDialog(int resId);

    public abstract void popInfoDialog(String content);

    public abstract void popInfoDialog(String content,
            final BaseActivity.EnsureDialogListener listener);

    public abstract void popLoadingDialog(String title, String content);

    public abstract void popLoadingDialogNoHide(String title, String content);

    public abstract void dismissLoadingDialog();

    public abstract void startActivity(Intent intent);

    public abstract void finish();

    public abstract void startActivityForResult(Intent intent, int requestCode);

    public abstract void defaultStartActivityForResult(Intent intent,
            int requestCode);

    public abstract void defaultFinish();

    public abstract void defaultStartActivity(Intent intent);

    public abstract void showToast(String text);

    public abstract void jumpToActivity(Class<?> clz);

    public abstract void jumpToActivity(Class<?> clz, Bundle bundle);
}
