package com.valvivik.hjcfk.order;

import static com.valvivik.hjcfk.order.OrderListTest.launch;
import static com.valvivik.hjcfk.order.OrderListTest.next;
import static com.valvivik.hjcfk.order.OrderListTest.answer;
import static com.valvivik.hjcfk.order.OrderListTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.net.Uri;

import com.valvivik.hjcfk.AppRun;
import com.valvivik.hjcfk.home.activity.HomeActivity;
import com.valvivik.hjcfk.order.activity.OrdersandDishesActivity;
import com.valvivik.hjcfk.service.WorkService;
import com.valvivik.hjcfk.setting.activity.SettingPrinterActivity;
import com.valvivik.hjcfk.util.SharedPreferencesUtil;
import com.valvivik.hjcfk.v3.order.activity.OrderDetailSingleActivity;
import com.valvivik.hjcfk.v3.order.model.V3OrderCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/** J28 printing an order on the Bluetooth printer, J29 printing shared text (Robolectric's Bluetooth shadows stand in for the printer). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class PrintTest {
    private static final String PRINTER = "00:11:22:33:44:55";

    private AppRun run;
    private ServiceController<WorkService> service;
    /** What the app wrote to the printer's socket, drained from the shadow socket's 1 KB pipe. */
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
        SharedPreferencesUtil.setKToken("token");
        V3OrderCache.getInstance().clearCache();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        service = Robolectric.buildService(WorkService.class).create();
        BluetoothSocket socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(PRINTER)
                .createRfcommSocketToServiceRecord(UUID.randomUUID());
        final InputStream sink = shadowOf(socket).getOutputStreamSink();
        Thread drain = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buf = new byte[1024];
                try {
                    for (int n; (n = sink.read(buf)) != -1; ) {
                        synchronized (printed) {
                            printed.write(buf, 0, n);
                        }
                    }
                } catch (Exception e) {
                    // the pipe ends with the test
                }
            }
        });
        drain.setDaemon(true);
        drain.start();
    }

    @After
    public void tearDown() throws Exception {
        service.destroy();
        run.server.shutdown();
    }

    private byte[] printed() {
        AppRun.settle(1000);
        synchronized (printed) {
            return printed.toByteArray();
        }
    }

    private static void connect() {
        WorkService.workThread.connectBt(PRINTER);
        for (int i = 0; i < 50 && !WorkService.workThread.isConnected(); i++) {
            AppRun.settle(100);
        }
    }

    @Test
    public void orderReceiptIsPrintedFromItsDetail() throws Exception {
        connect();
        run.server.replyResult("Order/OrderDetail300", OrderDetailTest.order("2001", "order_wait_dispatch", 2, ",\"kitchen_name\":\"李家小厨\",\"message\":\"多放辣\""));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailSingleActivity.class).putExtra("order_id", "2001");
        // the screen in front has the window focus, as on a device
        Activity a = Robolectric.buildActivity(OrderDetailSingleActivity.class, intent).setup().windowFocusChanged(true).get();
        answer();
        text(a, "打印订单").performClick();
        String receipt = new String(printed(), Charset.forName("GBK"));
        assertTrue(receipt, receipt.contains("4      配送800m") && receipt.contains("张三") && receipt.contains("北京路1号")
                && receipt.contains("饭友留言：多放辣") && receipt.contains("红烧肉1") && receipt.contains("李家小厨"));
        assertEquals("打印成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutAPrinterTheButtonOpensThePrinterSetting() throws Exception {
        run.server.replyResult("Order/OrderDetail300", OrderDetailTest.order("2001", "order_wait_dispatch", 2, ""));
        Activity a = OrderDetailTest.open("2001");
        text(a, "连接打印机").performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SettingPrinterActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void textSharedToTheLegacyHomeIsPrinted() throws Exception {
        connect();
        File text = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "menu.txt");
        try (FileOutputStream out = new FileOutputStream(text)) {
            out.write("Menu of the day".getBytes(StandardCharsets.UTF_8));
        }
        Activity home = launch(HomeActivity.class, new Intent(Intent.ACTION_SEND)
                .setClass(RuntimeEnvironment.getApplication(), HomeActivity.class)
                .setType("text/plain").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(text)));
        byte[] expected = ("\u001B@\u001C&\u001B9\u0001" + "Menu of the day").getBytes(StandardCharsets.UTF_8);
        assertArrayEquals(expected, printed());
        assertTrue(home.isFinishing());
    }

    @Test
    public void legacyOrderReceiptIsPrinted() throws Exception {
        connect();
        LegacyOrderTest.allowEmbeddedScreens();
        run.server.replyResult("KOrder/hotOrderList", "{\"list\":[" + OrderToolsTest.legacyOrder("3001", "7", "周九", "13800005678") + "]}");
        Activity list = launch(OrdersandDishesActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrdersandDishesActivity.class).putExtra("istoday", true));
        text(list, "北京路1号").performClick();
        AppRun.settle(500);
        Activity view = next();
        text(view, "打印").performClick();
        assertEquals("正在打印订单7", ShadowToast.getTextOfLatestToast());
        String receipt = new String(printed(), Charset.forName("GBK"));
        assertTrue(receipt, receipt.contains("7      配送") && receipt.contains("周九 13800005678") && receipt.contains("北京路1号")
                && receipt.contains("红烧肉1") && receipt.contains("家在哪里，胃最知道。"));
    }
}
