package com.evlelor.operatorha;

import android.content.Context;
import android.content.SharedPreferences;

public class CustomExceptionHandler implements Thread.UncaughtExceptionHandler {
private Thread.UncaughtExceptionHandler defaultUEH;
private final Context activity;

public CustomExceptionHandler(Context activity) {

this.activity = activity;
// The current default handler is captured at construction, so this object must be created before
// it is installed as the default.
this.defaultUEH = Thread.getDefaultUncaughtExceptionHandler();

}

public void uncaughtException(Thread t, Throwable e) {

SharedPreferences settings = activity.getSharedPreferences("MyPreferences", activity.MODE_PRIVATE);

SharedPreferences.Editor editor = settings.edit();
editor.putBoolean("forceClose", true);//ثبت اطلاعات خطای بسته شدن برنامه در تنظیمات
// commit writes synchronously, so the flag is on disk before the default handler ends the process.
editor.commit();

defaultUEH.uncaughtException(t, e);
}
}
