/*
 * Activity that inherits all its behaviour from the social library's WXCallbackActivity.
 */
package com.galdefen.whgjj.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
