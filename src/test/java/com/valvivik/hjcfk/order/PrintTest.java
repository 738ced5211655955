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
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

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
import java.util.Arrays;
import java.util.UUID;

/** Printing an order on the Bluetooth printer, printing shared text (Robolectric's Bluetooth shadows stand in for the printer). */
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
    public void textSharedAsContentToTheLegacyHomeIsPrinted() throws Exception {
        connect();
        Uri notes = Uri.parse("content://notes.order.example/notes/1");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(notes,
                new java.io.ByteArrayInputStream("Menu of the day".getBytes(StandardCharsets.UTF_8)));
        Activity home = launch(HomeActivity.class, new Intent(Intent.ACTION_SEND)
                .setClass(RuntimeEnvironment.getApplication(), HomeActivity.class)
                .setType("text/plain").putExtra(Intent.EXTRA_STREAM, notes));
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

    /** The gallery's media provider: answers the file path of a shared image. */
    public static class Gallery extends ContentProvider {
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void imageSharedToTheLegacyHomeIsPrintedAsARasterPicture() throws Exception {
        connect();
        File image = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "dish.png");
        Bitmap bitmap = Bitmap.createBitmap(768, 200, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(image)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Gallery.path = image.getPath();
        Robolectric.setupContentProvider(Gallery.class, "gallery.order.example");
        Activity home = launch(HomeActivity.class, new Intent(Intent.ACTION_SEND)
                .setClass(RuntimeEnvironment.getApplication(), HomeActivity.class)
                .setType("image/png").putExtra(Intent.EXTRA_STREAM, Uri.parse("content://gallery.order.example/images/1")));
        byte[] receipt = printed();
        // one raster line command (GS v 0, 48 bytes wide) per pixel row of the picture scaled to 384 dots
        assertEquals((8 + 384 / 8) * 100, receipt.length);
        assertArrayEquals(new byte[]{0x1D, 0x76, 0x30, 0x00, 48, 0}, Arrays.copyOf(receipt, 6));
        assertTrue(home.isFinishing());
    }
}
