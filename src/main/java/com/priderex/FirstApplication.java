/*
 * Loads a native library once, when the class is initialized, then passes the application's
 * base-context attach and creation callbacks to native methods in it; that loading must finish
 * before either native method can run.
 */
package com.priderex;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.util.Log;

public class FirstApplication extends Application {
    static {
        //before load, to check the exact ABI here
        if(android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.LOLLIPOP &&
        		android.os.Build.MANUFACTURER.equals("asus")){
        	Log.d("Priderex","Load x86 for asus");
            // The device-specific branches are tested first, so these devices get the x86 library
            // whatever CPU_ABI reports.
            System.loadLibrary("egis-x86");
        }else if(android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.KITKAT &&
        		android.os.Build.MANUFACTURER.equals("Acer") &&
        		android.os.Build.MODEL.equals("A1-840FHD")){
        	Log.d("Priderex","Load x86 for Acer");
            System.loadLibrary("egis-x86");
        }else if (android.os.Build.CPU_ABI.contains("x86")) {
        	Log.d("Priderex","Load x86");
            System.loadLibrary("egis-x86");
        } else if (System.getProperty("os.arch").contains("arm")) {
        	Log.d("Priderex","Load arm");
            System.loadLibrary("egis");
        } else {
        	Log.e("priderex", "Can not kown CPU ABI, we load default egis");
        	System.loadLibrary("egis");
        }
    }
    // Implemented in the native egis library loaded above
    private native void attachbasecontext(Context base);
    private native void oncreate();
    /**
     * The base context is set by the superclass before native code receives it.
     */
    protected void attachBaseContext(Context base) {
    	super.attachBaseContext(base);
    	attachbasecontext(base);
	}

    @Override
    public void onCreate() {
    	// Creation work is handed entirely to the native side.
    	oncreate();
	}
}
