package com.galdefen.whgjj.window.fragment;

import android.support.v4.app.Fragment;

/**
 * 业务办理页。主界面只声明了这个字段，“业务办理”标签直接打开预约（或登录）界面。
 */
public class HostBusinessFragment extends Fragment {
}
