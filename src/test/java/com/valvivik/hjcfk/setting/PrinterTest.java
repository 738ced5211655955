package com.valvivik.hjcfk.setting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvivik.hjcfk.AppRun;
import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseApp;
import com.valvivik.hjcfk.model.vo.WebViewVO;
import com.valvivik.hjcfk.service.WorkService;
import com.valvivik.hjcfk.setting.activity.ReceiptStyleActivity;
import com.valvivik.hjcfk.setting.activity.SettingActivity;
import com.valvivik.hjcfk.setting.activity.SettingPrinterActivity;
import com.valvivik.hjcfk.util.NavigateManager;
import com.valvivik.hjcfk.util.SPCacheUtil;
import com.valvivik.hjcfk.util.SharedPreferencesUtil;
import com.valvivik.hjcfk.web.activity.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;

/** The Bluetooth printer (Robolectric's Bluetooth shadows stand in for the device). */
@RunWith(RobolectricTestRunner.class)
public class PrinterTest {
    private static final String PRINTER = "00:11:22:33:44:55";

    private AppRun run;
    private ServiceController<WorkService> service;
    /** What the app wrote to the printer's socket, drained from the shadow socket's 1 KB pipe. */
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
        SharedPreferencesUtil.setKToken("token");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN);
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
        BaseApp.isPrintConnected = false;
        run.server.shutdown();
    }

    private byte[] printed() {
        AppRun.settle(1000);
        synchronized (printed) {
            return printed.toByteArray();
        }
    }

    private static void found(String address, String name) {
        BluetoothDevice device = ShadowBluetoothDevice.newInstance(address);
        shadowOf(device).setName(name);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        AppRun.settle(200);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void cookPairsThePrinterSetsCopiesAndPrintsATestReceipt() throws Exception {
        SettingActivity setting = AppRun.launch(SettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
        setting.findViewById(R.id.tv_setprint).performClick();
        SettingPrinterActivity printer = (SettingPrinterActivity) AppRun.next();
        assertEquals("点击查找蓝牙设备", text(printer, R.id.tv_clickfindprinttip));

        printer.findViewById(R.id.iv_searchprint).performClick();
        assertTrue(BluetoothAdapter.getDefaultAdapter().isDiscovering());
        found("66:77:88:99:AA:BB", "Phone");
        found(PRINTER, "MPT-II");
        found(PRINTER, "MPT-II");
        assertEquals("发现2台蓝牙设备", text(printer, R.id.tv_clickfindprinttip));
        ViewGroup list = (ViewGroup) printer.findViewById(R.id.ll_deviceslist);
        assertEquals(Arrays.asList("Phone", "回家吃饭打印机"), AppRun.texts(list));

        list.getChildAt(0).performClick();
        assertEquals("您所连接的设备与实际打印机不符", ShadowToast.getTextOfLatestToast());
        list.getChildAt(1).performClick();
        AppRun.settle(1000);
        assertEquals("已连接", text(printer, R.id.tv_clickfindprinttip));
        assertEquals("更换打印机", text(printer, R.id.tv_edit));
        assertEquals("回家吃饭打印机", text(printer, R.id.tv_findingtip));
        assertTrue(BaseApp.isPrintConnected);

        printer.findViewById(R.id.tv_printcopiestip).performClick();
        AlertDialog copies = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(copies).clickOnItem(1);
        assertEquals("2份", text(printer, R.id.tv_printcopies));

        printer.findViewById(R.id.btn_printtest).performClick();
        assertTrue(printed().length > 384 / 8);
        assertEquals("打印成功", ShadowToast.getTextOfLatestToast());

        printer.onBackPressed();
        assertEquals(2, SPCacheUtil.getPairedPrintInfo().getPrintCoiesNum());
        assertEquals(PRINTER, SPCacheUtil.getPairedPrintInfo().getPairedPrintID());
    }

    @Test
    public void receiptStyleAndHelpOpenFromThePrinterScreen() throws Exception {
        SettingPrinterActivity printer = AppRun.launch(SettingPrinterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingPrinterActivity.class));
        run.server.replyResult("KDish/printerHelp", "{\"url\":\"http://help.example/printer\"}");
        printer.findViewById(R.id.tv_edit).performClick();
        AppRun.settle(1000);
        Intent help = shadowOf(printer).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), help.getComponent().getClassName());
        assertEquals("http://help.example/printer",
                ((WebViewVO) help.getParcelableExtra(NavigateManager.PARCELABLE_EXTRA_KEY)).url);

        printer.findViewById(R.id.tv_receiptstyle).performClick();
        Activity style = AppRun.next();
        assertTrue(style instanceof ReceiptStyleActivity);
        assertEquals("小票样式", text(style, R.id.tv_title));
    }

    @Test
    public void aConnectFailureShowsTheFailedState() throws Exception {
        SettingPrinterActivity printer = AppRun.launch(SettingPrinterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingPrinterActivity.class));
        printer.findViewById(R.id.iv_searchprint).performClick();
        found(PRINTER, "MPT-II");
        BluetoothAdapter.getDefaultAdapter().getRemoteDevice(PRINTER).createRfcommSocketToServiceRecord(UUID.randomUUID()).close();
        ((ViewGroup) printer.findViewById(R.id.ll_deviceslist)).getChildAt(0).performClick();
        AppRun.settle(1000);
        assertEquals("连接失败", text(printer, R.id.tv_clickfindprinttip));
        printer.findViewById(R.id.btn_printtest).performClick();
        assertEquals("请连接打印机", ShadowToast.getTextOfLatestToast());
    }

    private static void connect() {
        WorkService.workThread.connectBt(PRINTER);
        for (int i = 0; i < 50 && !WorkService.workThread.isConnected(); i++) {
            AppRun.settle(100);
        }
    }

    @Test
    public void sharedTextIsPrintedAfterThePrinterInit() throws Exception {
        connect();
        File text = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "note.txt");
        try (FileOutputStream out = new FileOutputStream(text)) {
            out.write("Hello printer".getBytes(StandardCharsets.UTF_8));
        }
        SettingActivity setting = AppRun.launch(SettingActivity.class, new Intent(Intent.ACTION_SEND)
                .setClass(RuntimeEnvironment.getApplication(), SettingActivity.class)
                .setType("text/plain").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(text)));
        byte[] expected = ("\u001B@\u001C&\u001B9\u0001" + "Hello printer").getBytes(StandardCharsets.UTF_8);
        assertArrayEquals(expected, printed());
        assertTrue(setting.isFinishing());
    }

    @Test
    public void sharedTextFromTheAppsOwnDataIsNotPrinted() throws Exception {
        connect();
        File own = new File(RuntimeEnvironment.getApplication().getFilesDir(), "secret.txt");
        try (FileOutputStream out = new FileOutputStream(own)) {
            out.write("secret".getBytes(StandardCharsets.UTF_8));
        }
        AppRun.launch(SettingActivity.class, new Intent(Intent.ACTION_SEND)
                .setClass(RuntimeEnvironment.getApplication(), SettingActivity.class)
                .setType("text/plain").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(own)));
        assertEquals("\u001B@\u001C&\u001B9\u0001", new String(printed(), StandardCharsets.UTF_8));
    }

    @Test
    public void sharedTextBeforeThePrinterServiceRunsAsksForThePrinter() throws Exception {
        WorkService.WorkThread thread = WorkService.workThread;
        WorkService.workThread = null;
        try {
            File text = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "note.txt");
            SettingActivity setting = AppRun.launch(SettingActivity.class, new Intent(Intent.ACTION_SEND)
                    .setClass(RuntimeEnvironment.getApplication(), SettingActivity.class)
                    .setType("text/plain").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(text)));
            assertEquals("Please connect printer", ShadowToast.getTextOfLatestToast());
            assertTrue(setting.isFinishing());
        } finally {
            WorkService.workThread = thread;
        }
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
    public void aSharedImageIsPrinted() throws Exception {
        connect();
        File image = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "photo.png");
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("placeholder_printreceiptstyle.png");
             FileOutputStream out = new FileOutputStream(image)) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
        }
        Gallery.path = image.getPath();
        Robolectric.setupContentProvider(Gallery.class, "gallery.example");
        AppRun.launch(SettingActivity.class, new Intent(Intent.ACTION_SEND)
                .setClass(RuntimeEnvironment.getApplication(), SettingActivity.class)
                .setType("image/png").putExtra(Intent.EXTRA_STREAM, Uri.parse("content://gallery.example/images/1")));
        assertTrue(printed().length > 384 / 8);
    }
}
