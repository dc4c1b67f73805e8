/*
 * Records a "forceClose" flag in the "MyPreferences" preferences when an uncaught exception
 * reaches this handler, then passes the exception on to whichever handler was the default when
 * this one was constructed.
 */
package com.evlelor.operatorha;

import android.content.Context;
import android.content.SharedPreferences;

public class CustomExceptionHandler implements Thread.UncaughtExceptionHandler {
private Thread.UncaughtExceptionHandler defaultUEH;
private final Context context;

public CustomExceptionHandler(Context context) {

this.context = context;
this.defaultUEH = Thread.getDefaultUncaughtExceptionHandler();

}

public void uncaughtException(Thread t, Throwable e) {

SharedPreferences settings = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);

SharedPreferences.Editor editor = settings.edit();
editor.putBoolean("forceClose", true);//ثبت اطلاعات خطای بسته شدن برنامه در تنظیمات
// commit writes synchronously, so the flag is saved before the previous handler runs and the
// process may end.
editor.commit();

defaultUEH.uncaughtException(t, e);
}
}
