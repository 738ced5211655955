/*
 * Singleton default uncaught-exception handler. init stores a Context and installs the handler; on
 * a crash the stack trace is logged, wrapped in a CrashVO, passed to NavigateManager.startCrash,
 * and then the process is killed.
 */
package com.valvivik.hjcfk.util;

import android.content.Context;

import com.valvivik.hjcfk.model.vo.CrashVO;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 未捕获异常处理：打开崩溃提示页并结束进程
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";

    private static final CrashHandler instance = new CrashHandler();

    private Context mContext;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return instance;
    }

    public void init(Context context) {
        mContext = context;
        // Replaces the previous default handler, so it catches exceptions on every thread without
        // a handler of its own.
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        StringWriter writer = new StringWriter();
        ex.printStackTrace(new PrintWriter(writer));
        Logger.e(TAG, writer.toString());
        CrashVO vo = new CrashVO();
        vo.exception = writer.toString();
        // init must run first, or mContext is still null here.
        NavigateManager.startCrash(mContext, vo);
        // The process ends right after the crash screen is requested; System.exit is reached only
        // if killProcess has not ended it already.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(1);
    }
}
