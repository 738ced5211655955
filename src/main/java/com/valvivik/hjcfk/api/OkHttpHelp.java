/*
 * Sends form posts, multipart uploads and downloads through one shared OkHttpClient, and delivers
 * every outcome to the HttpCallback on the main thread through a main-looper Handler. post builds
 * the form and the URL, then execute checks the network, optionally reports progress 0, enqueues
 * the call, turns the body into a BaseMessage with AppUtil.getMessage, and reports progress 1
 * before onResponse. A transport failure, a status outside 200-299 or a parse error goes to
 * onError with the same taskId. downloadFile follows the same path but writes the body to a file
 * and reports with taskId 0.
 */
package com.valvivik.hjcfk.api;

import android.os.Handler;
import android.os.Looper;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.valvivik.hjcfk.base.BaseMessage;
import com.valvivik.hjcfk.base.FileInputBean;
import com.valvivik.hjcfk.base.HttpCallback;
import com.valvivik.hjcfk.util.AppUtil;
import com.valvivik.hjcfk.util.Logger;
import com.valvivik.hjcfk.util.NetUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 网络请求：表单post、上传文件、下载文件。
 * 请求在okhttp的线程执行，回调全部回到主线程，并带上请求的taskId
 */
public class OkHttpHelp {

    private static final String TAG = "OkHttpHelp";

    /**
     * One client serves every request, so the timeouts set once in the static block apply to all
     * of them.
     */
    private static final OkHttpClient sClient = new OkHttpClient();
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    static {
        // Connecting and writing give up after 10 seconds and reading after 30; a timeout reaches
        // the callback as onError.
        sClient.setConnectTimeout(10, TimeUnit.SECONDS);
        sClient.setWriteTimeout(10, TimeUnit.SECONDS);
        sClient.setReadTimeout(30, TimeUnit.SECONDS);
    }

    /**
     * 表单post，默认回报进度
     */
    public static void post(int taskId, String path, HashMap<String, String> params, HttpCallback callback) {
        // With progress on, the caller gets onLoading(taskId, 0) before the call and
        // onLoading(taskId, 1) after a parsed reply.
        post(taskId, path, true, params, callback);
    }

    /**
     * 表单post到 HJCFKApi.api.base + path
     *
     * @param showProgress 是否通过onLoading回报进度(开始0，收到回复1)
     */
    public static void post(int taskId, String path, boolean showProgress, HashMap<String, String> params, HttpCallback callback) {
        FormEncodingBuilder form = new FormEncodingBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // okhttp不接受空值，空值的参数不上送
            if (entry.getValue() != null) {
                form.add(entry.getKey(), entry.getValue());
            }
        }
        // Joined by getUrl, so callers pass only the path relative to the base.
        String url = getUrl(path);
        Logger.i(TAG, url + " " + params.toString());
        Request request = new Request.Builder().url(url).post(form.build()).build();
        execute(taskId, request, showProgress, callback);
    }

    /**
     * 上传文件：multipart，表单参数加上文件
     */
    public static void uploadFile(int taskId, String url, FileInputBean fileInputBean, HttpCallback callback) {
        MultipartBuilder multipart = new MultipartBuilder().type(MultipartBuilder.FORM);
        if (fileInputBean.getParams() != null) {
            for (Map.Entry<String, String> entry : fileInputBean.getParams().entrySet()) {
                if (entry.getValue() != null) {
                    multipart.addFormDataPart(entry.getKey(), entry.getValue());
                }
            }
        }
        // The file part goes under the field name getName with the file name getFileName.
        String contentType = fileInputBean.getContentType() == null ? "image/jpeg" : fileInputBean.getContentType();
        multipart.addFormDataPart(fileInputBean.getName(), fileInputBean.getFileName(),
                RequestBody.create(MediaType.parse(contentType), fileInputBean.getFile()));
        Logger.i(TAG, url + " " + fileInputBean.getFileName());
        Request request = new Request.Builder().url(url).post(multipart.build()).build();
        // Uploads never report progress, and url is used as given, not joined with the base.
        execute(taskId, request, false, callback);
    }

    /**
     * 下载文件，保存到filePath，成功时回调该文件
     */
    public static void downloadFile(final String filePath, final String fileName, String url, final HttpCallback<File> callback) {
        // Without a network, onNoNetwork is still posted to the main thread, so callers always
        // hear back on that one thread.
        if (!NetUtil.hasNetWork()) {
            sHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onNoNetwork();
                }
            });
            return;
        }
        Logger.i(TAG, "download " + url + " -> " + filePath);
        Request request = new Request.Builder().url(url).build();
        sClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // Download errors carry taskId 0 because no task id is passed in.
                postError(0, e, callback);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                if (!response.isSuccessful()) {
                    postError(0, new IOException("HTTP " + response.code() + " " + fileName), callback);
                    return;
                }
                // filePath names the target file itself; fileName appears only in the error
                // message.
                final File file = new File(filePath);
                try {
                    // Missing parent directories are created first; if that fails, the
                    // FileOutputStream below throws and the error goes to onError.
                    if (file.getParentFile() != null) {
                        file.getParentFile().mkdirs();
                    }
                    InputStream in = response.body().byteStream();
                    FileOutputStream out = new FileOutputStream(file);
                    byte[] buffer = new byte[4096];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                    out.close();
                    in.close();
                } catch (IOException e) {
                    // A read or write error posts onError in place of onResponse.
                    postError(0, e, callback);
                    return;
                }
                sHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(0, file);
                    }
                });
            }
        });
    }

    /**
     * base以'/'结尾、path以'/'开头时只保留一个'/'
     */
    private static String getUrl(String path) {
        String base = HJCFKApi.api.base;
        boolean baseSlash = base.endsWith("/");
        boolean pathSlash = path.startsWith("/");
        if (baseSlash && pathSlash) {
            return base + path.substring(1);
        } else if (!baseSlash && !pathSlash) {
            return base + "/" + path;
        }
        return base + path;
    }

    private static void execute(final int taskId, Request request, final boolean showProgress, final HttpCallback callback) {
        // Checked before any progress report, so a call without a network yields only onNoNetwork.
        if (!NetUtil.hasNetWork()) {
            sHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onNoNetwork();
                }
            });
            return;
        }
        if (showProgress) {
            postLoading(taskId, 0f, callback);
        }
        sClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                Logger.w(TAG, taskId + " " + e);
                postError(taskId, e, callback);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                if (!response.isSuccessful()) {
                    // For example, a 500 reply becomes the error "HTTP 500 Internal Server Error".
                    postError(taskId, new IOException("HTTP " + response.code() + " " + response.message()), callback);
                    return;
                }
                final BaseMessage baseMessage;
                try {
                    // Reading the body and parsing it share one try, so a failure in either is
                    // reported through onError and no onResponse follows.
                    String body = response.body().string();
                    Logger.i(TAG, taskId + " " + body);
                    baseMessage = AppUtil.getMessage(body);
                } catch (Exception e) {
                    postError(taskId, e, callback);
                    return;
                }
                // Both posts go through the same main-thread Handler in order, so
                // onLoading(taskId, 1) runs before onResponse.
                if (showProgress) {
                    postLoading(taskId, 1f, callback);
                }
                sHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(taskId, baseMessage);
                    }
                });
            }
        });
    }

    private static void postLoading(final int taskId, final float progress, final HttpCallback callback) {
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onLoading(taskId, progress);
            }
        });
    }

    private static void postError(final int taskId, final Exception e, final HttpCallback callback) {
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(taskId, e);
            }
        });
    }
}
