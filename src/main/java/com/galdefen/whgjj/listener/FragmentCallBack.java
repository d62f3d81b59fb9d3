package com.galdefen.whgjj.listener;

import android.os.Bundle;

/**
 * Fragment回调接口
 * 
 */
public interface FragmentCallBack {

	void callbackFun1(Bundle bd);

	void callbackFun2(Bundle bd);

}
