// Stand-in for the Umeng social SDK's WeChat callback activity (the SDK is not served to this
// build). Only what the app uses: a plain Activity that WXEntryActivity extends.
package com.umeng.socialize.weixin.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
