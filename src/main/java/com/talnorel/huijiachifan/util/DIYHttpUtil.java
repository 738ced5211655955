/*
 * Sends HTTP requests through the shared xUtils client from BaseApp. Callers describe each request
 * with an HttpTaskBean, and every result goes to an IDIYHttpCallBack tagged with the task id. The
 * public overloads all lead to execute, with a method, an optional Gson target class and the
 * isbasemessage flag, or to download. execute checks the network, resolves relative URLs against
 * C.api.base, builds query or body parameters and attaches at most one file. It then sends the
 * request and forwards start, progress, mapped errors and a success result parsed in one of three
 * ways. The "savepath" parameter is kept out of requests and serves only download.
 */
package com.talnorel.huijiachifan.util;

import com.google.gson.Gson;
import com.talnorel.huijiachifan.BaseApp;
import com.talnorel.huijiachifan.BaseMessage;
import com.talnorel.huijiachifan.C;
import com.talnorel.huijiachifan.IDIYHttpCallBack;
import com.talnorel.huijiachifan.model.HttpTaskBean;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * <p>Title:DIYHttpUtil.java<／p>
 * <p>Description: 网络请求工具类<／p>
 */
public class DIYHttpUtil {
	
	/**
	 * Tag for Logger output when a BaseMessage response cannot be parsed.
	 */
	private static final String TAG = "DIYHttpUtil";
	
	/**使用HttpUtils异步POST请求*/
	public static <T> void doTaskAsyncPost(HttpTaskBean task,Class<T> clazz,IDIYHttpCallBack callback) {
		// Passing a class makes the success result a Gson-parsed instance of it; the overloads
		// without one pass null and get a raw string or a BaseMessage.
		execute(HttpMethod.POST, task,clazz, callback,false);
	}
	
	/**使用HttpUtils异步GET请求*/
	public static <T> void doTaskAsyncGet(HttpTaskBean task, Class<T> clazz,IDIYHttpCallBack callback) {
		execute(HttpMethod.GET, task, clazz,callback,false);
	}
	
	public static void doTaskAsyncPost(HttpTaskBean task, IDIYHttpCallBack callback) {
		execute(HttpMethod.POST, task, null,callback,false);
	}
	
	public static void doTaskAsyncGet(HttpTaskBean task, IDIYHttpCallBack callback) {
		execute(HttpMethod.GET, task, null,callback,false);
	}
	
	public static void doTaskAsyncPost(HttpTaskBean task, IDIYHttpCallBack callback,boolean isbasemessage) {
		execute(HttpMethod.POST, task, null,callback,isbasemessage);
	}
	
	public static void doTaskAsyncGet(HttpTaskBean task,IDIYHttpCallBack callback,boolean isbasemessage) {
		execute(HttpMethod.GET, task, null,callback,isbasemessage);
	}
	
	/**
	 * The Upload variants call execute exactly as the plain GET/POST ones do; a file is attached
	 * whenever the task carries one, whichever method was called.
	 */
	public static void doTaskAsyncUploadGet(HttpTaskBean task, IDIYHttpCallBack callback) {
		execute(HttpMethod.GET, task,null, callback,false);
	}
	
	public static void doTaskAsyncUploadPost(HttpTaskBean task, IDIYHttpCallBack callback,boolean isbasemessage) {
		execute(HttpMethod.POST, task,null, callback,isbasemessage);
	}
	
	public static void doTaskAsyncUploadPost(HttpTaskBean task, IDIYHttpCallBack callback) {
		execute(HttpMethod.POST, task, null,callback,false);
	}
	
	/**
	 * The destination path comes from the task's "savepath" parameter.
	 */
	public static void doTaskAsyncDownload(HttpTaskBean task, IDIYHttpCallBack callback) {
		download(task, callback);
	}
	
	/**
	 * 执行网络请求
	 * @param Method
	 * @param task
	 * @param clazz 解析类
	 * @param callback
	 */
	private static <T> void execute(final HttpMethod Method,final HttpTaskBean task,final Class<T> clazz, final IDIYHttpCallBack callback, final boolean isbasemessage) {
		 //检查网络
    	if (!NetUtil.hasNetWork()) {
    		// With no network, nothing is sent and onStart is never called; only onNoNetwork(true)
    		// fires.
    		callback.onNoNetwork(true);
			return;
		}
    	
    	//获取相关数据
    	final int taskId = task.getTaskId();
		String taskUrl = task.getTaskUrl();
		HashMap<String, File> files=task.getFiles();
		// Any URL not containing "http" is treated as relative, so "user/login" becomes C.api.base
		// + "user/login"; "https" URLs also pass through unchanged.
		if (!taskUrl.contains("http")) {
			taskUrl = C.api.base+taskUrl;
		}
		final HashMap<String, String> parammap = task.getParams();
		
		RequestParams params=new RequestParams();//放置请求参数的容器
		// The empty RequestParams above is replaced for GET and POST, the only methods the public
		// overloads pass in.
		if (Method.equals(HttpMethod.GET)) {
			params = getGetReqParams(parammap);
		} else if (Method.equals(HttpMethod.POST)) {
			params = getPostReqParams(parammap);
		}
		// At most one file is sent, always under the form name "file"; the "file" entry wins over
		// "image", and any other keys in the map are ignored.
		if (files!=null && files.get("file")!=null) {
			params.addBodyParameter("file", files.get("file"));
		}else if (files!=null && files.get("image")!=null) {
			params.addBodyParameter("file", files.get("image"));
		}
		
		BaseApp.getXHttpUtil().send(Method, taskUrl, params, new RequestCallBack<T>() {

			@Override
			public void onStart() {
				callback.onStart();
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				callback.onLoading(taskId,total, current, isUploading);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// The network is checked again so a lost connection is reported as the no-network
				// message regardless of the error code.
				boolean hasnetwork = NetUtil.hasNetWork();
				if (!hasnetwork) {
					callback.onError(taskId,"没有网络");
				}else if (error==null) {
					callback.onError(taskId, msg);
					
				}else {
					// The code is matched against the HTTP statuses 400, 401, 403, 404, 500 and
					// 503 to choose a fixed explanatory message.
					int errorCode = error.getExceptionCode();
					// Codes not listed here are reported with the library's message.
					switch (errorCode) {
					case 400:
						callback.onError(taskId,"-400：客户端请求有语法错误，不能被服务器所理解");
						break;
					case 401:
						callback.onError(taskId,"-401：请求未经授权，这个状态代码必须和WWW-Authenticate报头域一起使用 ");
						break;
					case 403:
						callback.onError(taskId,"-403：服务器收到请求，但是拒绝提供服务");
						break;
					case 404:
						callback.onError(taskId,"-404：请求资源不存在，eg：输入了错误的URL");
						break;
					case 500:
						callback.onError(taskId,"-500：服务器发生不可预期的错误");
						break;
					case 503:
						callback.onError(taskId,"-503：服务器当前不能处理客户端的请求，一段时间后可能恢复正常");
						break;
					default:
						callback.onError(taskId, msg);
						break;
					}
				}
				
			}

			@Override
			public void onSuccess(ResponseInfo<T> responseInfo) {
				if (responseInfo != null) {
					// Success takes one of three paths: with a class the body is parsed by Gson,
					// with isbasemessage it is turned into a BaseMessage, otherwise the raw result
					// is passed on.
					if (clazz!=null) {
						Gson gson=new Gson();
						// The result is cast to String before parsing, so the body must be JSON
						// text matching clazz's fields.
						T t=gson.fromJson((String) responseInfo.result, clazz);
				
						callback.onSuccess(taskId, t);
					}else {
						if (isbasemessage) {
							try {
								BaseMessage bm = AppUtil.getMessage((String) responseInfo.result);
								callback.onSuccess(taskId, bm);
							} catch (Exception e) {
								// If parsing throws, the exception is only logged and neither
								// onSuccess nor onError reaches the caller.
								Logger.e(TAG, e.getMessage());
							}
						}else {
							callback.onSuccess(taskId, responseInfo.result);
						}
					}
				}else {
					// A null response counts as a failure and reaches onError with a fixed
					// message.
					callback.onError(taskId, "NetWork Error");
				}
				
			}
		});
	}
	
	/**
	 * GET places each entry in the query string, while the POST builder below puts it in the body;
	 * a null map yields empty parameters in both.
	 */
	private static RequestParams getGetReqParams(
			HashMap<String, String> parammap) {
		RequestParams params=new RequestParams();
    	if (parammap != null) {
			for (Map.Entry<String, String> entry : parammap.entrySet()) {
				if (!"savepath".equals(entry.getKey())) {
					params.addQueryStringParameter(entry.getKey(),entry.getValue());
				}
			}
		}
    	return params;
	}

	private static RequestParams getPostReqParams(
			HashMap<String, String> parammap) {
		RequestParams params=new RequestParams();
    	if (parammap != null) {
			for (Map.Entry<String, String> entry : parammap.entrySet()) {
				if (!"savepath".equals(entry.getKey())) {
					params.addBodyParameter(entry.getKey(),entry.getValue());
				}
			}
		}
    	return params;
	}

	/**
	 * 下载文件
	 * @param task
	 * @param callback
	 */
	private static void download(HttpTaskBean task,
			final IDIYHttpCallBack callback) {
		final int taskId = task.getTaskId();
		String taskUrl = task.getTaskUrl();
		// getParams() must return a non-null map here, unlike in execute, and it should hold the
		// "savepath" key.
		String savepath=task.getParams().get("savepath");
		
		// Unlike execute, no network check and no base-URL prefix happen here, so taskUrl must
		// already be complete.
		BaseApp.getXHttpUtil().download(taskUrl, savepath, true, true, new RequestCallBack<File>() {

			@Override
			public void onStart() {
				 callback.onStart();
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				callback.onLoading(taskId, total, current, isUploading);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				callback.onError(taskId, msg);
			}

			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				// Success reports the saved file's path as a String rather than the File itself.
				callback.onSuccess(taskId, responseInfo.result.getPath());
			}
		});
		
	}
}
