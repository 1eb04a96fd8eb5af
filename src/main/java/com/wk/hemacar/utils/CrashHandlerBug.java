/*
 * Catches uncaught exceptions: it shows a toast from a helper thread, waits one second, schedules
 * MainActivity through AlarmManager and then calls the application's finishActivity. The default
 * handler present at construction is kept and used only when handleException returns false.
 */
package com.wk.hemacar.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.wk.hemacar.app.MyApplication;
import com.wk.hemacar.main.MainActivity;

/**
 * 
 * UncaughtException处理类，当程序发生UncaughtException异常的时候，由该类来接管程序并重启应用
 * 
 */
public class CrashHandlerBug implements Thread.UncaughtExceptionHandler {
	
	public static final String TAG = "CatchExcep";
	/**
	 * A null exception is passed to this handler when it exists. With no previous handler, a null
	 * exception still goes down the restart path.
	 */
	private Thread.UncaughtExceptionHandler mDefaultHandler;
	MyApplication application;

	public CrashHandlerBug(MyApplication application) {  
		//获取系统默认的UncaughtException处理器
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();  
		this.application = application; 
	}  


	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		if (!handleException(ex) && mDefaultHandler != null) {
			//如果用户没有处理则让系统默认的异常处理器来处理
			mDefaultHandler.uncaughtException(thread, ex);
		} else {  
			try {
				// The pause gives the toast thread time to show its message.
				Thread.sleep(1000);
			} catch (InterruptedException e) {  
				Log.e(TAG, "error : ", e);  
			}  
			//重启应用
			final Intent intent = new Intent(application.getApplicationContext(), MainActivity.class);
			// FLAG_CANCEL_CURRENT first discards any earlier pending intent with request code 0
			// for the same target.
			PendingIntent restartIntent = PendingIntent.getActivity(application.getApplicationContext(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
			AlarmManager mgr = (AlarmManager)application.getSystemService(Context.ALARM_SERVICE);
			mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, restartIntent); // 1秒钟后重启应用
			//结束程序
			application.finishActivity();  
		}  
	}  

	/**
	 * 自定义错误处理,显示提示信息.
	 * 
	 * @param ex
	 * @return true:如果处理了该异常信息;否则返回false.
	 */
	private boolean handleException(Throwable ex) {
		if (ex == null) {
			return false;
		}
		//使用Toast来显示提示
		new Thread() {
			@Override
			public void run() {
				// Toast needs a Looper on the calling thread, so this thread prepares one. It then
				// stays inside loop and never ends on its own.
				Looper.prepare();  
				Toast.makeText(application.getApplicationContext(), "手机内存不足,即将重启.", Toast.LENGTH_SHORT).show();
				Looper.loop();  //在个线程里面使用吐司 需要使用loop
			};
		}.start();

		return true;
	}  
}
