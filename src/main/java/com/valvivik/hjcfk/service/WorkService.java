/*
 * Service that owns one background HandlerThread talking to a Bluetooth printer over an RFCOMM
 * socket. Callers use the static workThread: connectBt, disconnectBt and handleCmd only post
 * messages, and handleMessage runs them one at a time on that thread, so connecting, writing and
 * closing never overlap. Readiness, connect results and print results are sent to every Handler
 * registered with addHandler as a message whose what is a MSG_ code and whose arg1 is 1 for
 * success or 0 for failure. workThread is non-null only between onCreate and onDestroy.
 */
package com.valvivik.hjcfk.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;

import com.valvivik.hjcfk.util.Logger;
import com.valvivik.hjcfk.util.PrintHelper;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 蓝牙打印机工作服务: workThread 通过 SPP 连接打印机，把打印数据写到 socket，
 * 结果发给 addHandler 注册的 Handler (what 为结果码，arg1 为 1 表示成功)。
 */
public class WorkService extends Service {

    private static final String TAG = "WorkService";
    /**
     * Standard Serial Port Profile UUID; the printer socket is opened against this service record.
     */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    /** 工作线程全部就绪 */
    public static final int MSG_ALLTHREAD_READY = 100300;
    /** 连接打印机结果 */
    public static final int MSG_CONNECT_RESULT = 100005;
    /** 打印结果 */
    public static final int MSG_PRINT_RESULT = 100109;
    /** 写数据: bytespara1, intpara1 偏移, intpara2 长度 */
    public static final int CMD_WRITE = 100100;
    /** 打印图片: parce1 位图, intpara1 宽度 */
    public static final int CMD_PRINT_PICTURE = 100108;
    /** 打印测试页图片，同 CMD_PRINT_PICTURE */
    public static final int CMD_PRINT_TEST_PICTURE = 100306;
    /** 写文本: 同 CMD_WRITE，按 intpara3 字节分包 */
    public static final int CMD_WRITE_TEXT = 100307;

    /**
     * Internal commands, posted by connectBt and disconnectBt.
     */
    private static final int CMD_CONNECT = 1;
    private static final int CMD_DISCONNECT = 2;

    /**
     * Null before onCreate and after onDestroy, so callers must check it before use.
     */
    public static WorkThread workThread = null;
    /**
     * Listener list reached from several threads; every access goes through the synchronized
     * static methods below.
     */
    private static final List<Handler> targetsHandler = new ArrayList<Handler>();

    public static synchronized void addHandler(Handler handler) {
        // Adding the same Handler twice is ignored, so it receives each result once.
        if (!targetsHandler.contains(handler)) {
            targetsHandler.add(handler);
        }
    }

    public static synchronized void delHandler(Handler handler) {
        targetsHandler.remove(handler);
    }

    private static synchronized void notifyHandlers(int what, int result) {
        for (Handler handler : targetsHandler) {
            // Each message is delivered on that listener's own thread; arg2 is always 0.
            handler.obtainMessage(what, result, 0).sendToTarget();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The thread must be started before getLooper, which waits until the thread's Looper
        // exists; the Handler built on that Looper with WorkThread as its callback makes every
        // command run on the worker thread.
        workThread = new WorkThread();
        workThread.start();
        workThread.handler = new Handler(workThread.getLooper(), workThread);
        // Listeners registered before the service starts learn here that workThread can take
        // commands.
        notifyHandlers(MSG_ALLTHREAD_READY, 1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The disconnect is only posted; quitSafely still runs messages already due, so the queued
        // CMD_DISCONNECT closes the socket on the worker thread before it ends.
        workThread.disconnectBt();
        workThread.quitSafely();
        workThread = null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Worker thread and its Handler callback. socket and os change only inside handleMessage on
     * this thread, while isConnected may read os from other threads, which is why os is volatile.
     */
    public static class WorkThread extends HandlerThread implements Handler.Callback {
        private Handler handler;
        private BluetoothSocket socket;
        private volatile OutputStream os;

        WorkThread() {
            super("WorkThread");
        }

        public boolean isConnected() {
            // Connected means an output stream is held; close clears it first.
            return os != null;
        }

        public void connectBt(String address) {
            // Takes a Bluetooth hardware address and returns at once; the outcome arrives later as
            // MSG_CONNECT_RESULT.
            handler.obtainMessage(CMD_CONNECT, address).sendToTarget();
        }

        public void disconnectBt() {
            handler.sendEmptyMessage(CMD_DISCONNECT);
        }

        public void handleCmd(int cmd, Bundle data) {
            // The Bundle must carry the keys listed on the CMD_ constant used; codes handleMessage
            // does not know are dropped without any result.
            handler.obtainMessage(cmd, data).sendToTarget();
        }

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case CMD_CONNECT:
                    // Any previous socket is closed first, so a reconnect never leaves two sockets
                    // open.
                    close();
                    try {
                        socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice((String) msg.obj)
                                .createRfcommSocketToServiceRecord(SPP_UUID);
                        socket.connect();
                        os = socket.getOutputStream();
                    } catch (Exception e) {
                        Logger.e(TAG, "connect failed: " + e);
                        // A failure part way through, such as a connect that succeeds followed by
                        // a failing getOutputStream, is undone so os stays null.
                        close();
                    }
                    // The result is read from os, so 1 means an output stream was obtained.
                    notifyHandlers(MSG_CONNECT_RESULT, isConnected() ? 1 : 0);
                    break;
                case CMD_DISCONNECT:
                    // Disconnect sends no result to listeners.
                    close();
                    break;
                case CMD_WRITE:
                case CMD_WRITE_TEXT:
                case CMD_PRINT_PICTURE:
                case CMD_PRINT_TEST_PICTURE:
                    // Each print command yields exactly one MSG_PRINT_RESULT, 1 only if all writes
                    // succeeded.
                    notifyHandlers(MSG_PRINT_RESULT, print(msg.what, (Bundle) msg.obj) ? 1 : 0);
                    break;
                default:
                    break;
            }
            // Returning true marks every message as handled, ignored codes included.
            return true;
        }

        private boolean print(int cmd, Bundle data) {
            // Not connected: fail without reading the Bundle.
            if (os == null) {
                return false;
            }
            try {
                if (cmd == CMD_PRINT_PICTURE || cmd == CMD_PRINT_TEST_PICTURE) {
                    Bitmap bitmap = data.getParcelable("parce1");
                    // Width is rounded down to a multiple of 8, e.g. 385 becomes 384.
                    int width = data.getInt("intpara1") / 8 * 8;
                    // Height keeps the aspect ratio in integer math, e.g. a 600x900 bitmap at
                    // width 384 gives 900*384/600 = 576.
                    int height = bitmap.getHeight() * width / bitmap.getWidth();
                    Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
                    // The scaled bitmap is reduced to black and white, converted together with the
                    // width and written in one call.
                    os.write(PrintHelper.eachLinePixToBit(PrintHelper.thresholdToBWPic(scaled), width));
                } else {
                    byte[] bytes = data.getByteArray("bytespara1");
                    int offset = data.getInt("intpara1");
                    int count = data.getInt("intpara2");
                    // CMD_WRITE sends all count bytes as one chunk; CMD_WRITE_TEXT splits them
                    // into packets of intpara3 bytes, flushing after each.
                    int packet = cmd == CMD_WRITE_TEXT ? data.getInt("intpara3") : count;
                    // Example: count 10 with packet 4 writes 4, 4 and 2 bytes from offset,
                    // offset+4 and offset+8; count 0 writes nothing and still reports success.
                    for (int i = 0; i < count; i += packet) {
                        os.write(bytes, offset + i, Math.min(packet, count - i));
                        os.flush();
                    }
                }
                os.flush();
                return true;
            } catch (IOException e) {
                Logger.e(TAG, "write failed: " + e);
                // A write error drops the connection, so later commands fail at once until
                // connectBt is called again.
                close();
                return false;
            }
        }

        private void close() {
            // os is cleared before the socket closes so isConnected turns false at once; a close
            // failure is only logged and the socket is dropped anyway.
            os = null;
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException e) {
                    Logger.e(TAG, "close failed: " + e);
                }
                socket = null;
            }
        }
    }
}
