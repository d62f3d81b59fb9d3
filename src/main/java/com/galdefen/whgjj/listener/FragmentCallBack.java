/*
 * Declares two callbacks, each handed a Bundle of values by its caller.
 */
package com.galdefen.whgjj.listener;

import android.os.Bundle;

/**
 * Fragment回调接口
 * 
 */
public interface FragmentCallBack {

	void callbackFun1(Bundle bundle);

	void callbackFun2(Bundle bundle);

}
