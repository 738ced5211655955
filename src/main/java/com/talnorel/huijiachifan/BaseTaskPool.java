/*
 * Runs HTTP requests for BaseTask callbacks on a cached thread pool owned by one shared instance.
 * Callers pass a task id, a URL, optional form arguments or files and a delay. Relative URLs get
 * C.api.base put in front, and each addTask wraps its inputs in a TaskThread and submits it to the
 * pool. TaskThread picks a request kind from which of arguments and files are present and sends
 * the request through OkHttp or AppClient. It then labels the body as JSON, XML, HTML or plain
 * text and calls onStart, then onComplete or onError, and finally onStop, all on the worker
 * thread.
 */
package com.talnorel.huijiachifan;

import android.text.TextUtils;

import com.talnorel.huijiachifan.model.HttpReqType;
import com.talnorel.huijiachifan.model.HttpResType;
import com.talnorel.huijiachifan.util.AppClient;
import com.talnorel.huijiachifan.util.AppUtil;
import com.talnorel.huijiachifan.util.JSONUtil;
import com.talnorel.huijiachifan.util.Logger;
import com.talnorel.huijiachifan.util.UiUtil;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.apache.http.conn.ConnectTimeoutException;

public class BaseTaskPool 
{
	private static final String TAG = BaseTaskPool.class.getSimpleName();
	/**
	 * Created eagerly; the constructor is private, so getInstance always returns this object.
	 */
	private static final BaseTaskPool instance=new BaseTaskPool();
	private OkHttpClient client=new OkHttpClient();
	private ExecutorService taskPool;
	
	private BaseTaskPool()
	{
		// Replaces the client built by the field initializer, so the timeouts below apply to the
		// client that GET and POST requests use.
		client = new OkHttpClient(); 
		client.setConnectTimeout(10, TimeUnit.SECONDS);
		client.setWriteTimeout(10, TimeUnit.SECONDS);
		client.setReadTimeout(30, TimeUnit.SECONDS);
		// A cached pool starts threads as needed, so tasks run concurrently and a task's delay
		// only blocks its own thread.
		taskPool=Executors.newCachedThreadPool();
	}
	public static BaseTaskPool getInstance()
	{
		return instance;
	}
	public void addTask(int taskid,String taskUrl,HashMap<String, String> taskArgs,BaseTask baseTask ,int delayTime)
	{
		baseTask.setId(taskid);
		String tempUrl = taskUrl;
		// A URL without "http" anywhere is taken as relative: "user/login" becomes C.api.base +
		// "user/login". A null or empty URL is left unchanged.
		if(!TextUtils.isEmpty(tempUrl) && !tempUrl.contains("http"))
		{
			tempUrl = C.api.base + taskUrl;
		}
		try
		{
			taskPool.execute(new TaskThread(tempUrl,taskArgs,baseTask,delayTime));
		}catch(Exception e)
		{
			// After shutdown the pool rejects all later submissions, including those from the
			// other addTask overloads.
			taskPool.shutdown();
		}
	}
	
	public void addTask(int taskid ,String taskUrl,BaseTask baseTask ,int delayTime)
	{
		baseTask.setId(taskid);
		String tempUrl = taskUrl;
		if(!TextUtils.isEmpty(tempUrl) && !tempUrl.contains("http"))
		{
			tempUrl = C.api.base + taskUrl;
		}
		try
		{
			taskPool.execute(new TaskThread(tempUrl,null,baseTask,delayTime));
		}catch(Exception e)
		{
			taskPool.shutdown();
		}
	}
	public void addTask(int taskid ,String taskUrl,HashMap<String, String> taskArgs,HashMap<String, File> files,BaseTask baseTask ,int delayTime)
	{
		baseTask.setId(taskid);
		String tempUrl = taskUrl;
		if(!TextUtils.isEmpty(tempUrl) && !tempUrl.contains("http"))
		{
			tempUrl = C.api.base + taskUrl;
		}
		try
		{
			taskPool.execute(new TaskThread(tempUrl,taskArgs,files,baseTask,delayTime));
		}catch(Exception e)
		{
			taskPool.shutdown();
		}
	}
	public void addTask(int taskid , BaseTask baseTask ,int delayTime)
	{
		baseTask.setId(taskid);
		try
		{
			// With no URL, executeTask sends nothing, so the task gets onStart, onComplete() with
			// no arguments, and onStop.
			taskPool.execute(new TaskThread(null,null,null,baseTask,delayTime));
		}catch(Exception e)
		{
			taskPool.shutdown();
		}
	}
	
	public void addTask(int taskid , String acahekey, int acachetime,BaseTask baseTask,String url, HashMap<String, String> args )
	{
		baseTask.setId(taskid);
		try
		{
			// The URL is used as given, with no base prefix and no delay.
			taskPool.execute(new TaskThread(acahekey,acachetime,baseTask,url,args));
		}catch(Exception e)
		{
			taskPool.shutdown();
		}
	}
	
	private class TaskThread implements Runnable
	{
		private String acachekey;
		private int acachetime;
		private String taskUrl;
		private HashMap<String, String> taskArgs;
		private HttpReqType reqtype ;
		private BaseTask baseTask;
		private HashMap<String, File> files;
		private int delayTime = 0;
		
		public TaskThread(String acachekey, int acachetime, BaseTask baseTask2,
				String url, HashMap<String, String> taskArgs) {

			this.acachekey = acachekey;
			this.acachetime = acachetime;
			this.taskUrl=url;
			this.taskArgs=taskArgs;
			this.baseTask=baseTask2;
			delayTime = 0;
			if(taskArgs==null)//无参数，只传资源路径
			{
				reqtype = HttpReqType.GET;
			}
			else//有参数 
			{
				reqtype = HttpReqType.POST;
			}
		}
		
		public TaskThread(String url,HashMap<String, String> args,BaseTask task,int delayTime)
		{
			this.taskUrl=url;
			this.taskArgs=args;
			this.baseTask=task;
			this.delayTime = delayTime;
			if(args==null)//无参数，只传资源路径
			{
				reqtype = HttpReqType.GET;
			}
			else//有参数 
			{
				reqtype = HttpReqType.POST;
			}
		}
		
		/**
		 * Null args with null files gives GET; one file gives SINGLE_FILE and several give
		 * MULTIP_FILES. With args the three cases give POST, SINGLE_PARAM and MULTIP_PARAM. An
		 * empty files map matches no branch and leaves reqtype null.
		 */
		public TaskThread(String url,HashMap<String, String> args,HashMap<String, File> files,BaseTask task,int delayTime)
		{
			this.taskUrl=url;
			this.taskArgs=args;
			this.baseTask=task;
			this.delayTime = delayTime;
			this.files=files;
			if(args==null)//无参数，只传资源路径
			{
				if(files==null)//无文件＝＝传Get
				{
					reqtype=HttpReqType.GET;
				}
				else
				{
					if(files.size()==1)//单文件
					{
						reqtype=HttpReqType.SINGLE_FILE;
					}
					else if(files.size()>1)//多文件
					{
						reqtype=HttpReqType.MULTIP_FILES;
					}
				}
			}
			else//有参数 
			{
				if(files==null)//有参无文件
				{
					reqtype=HttpReqType.POST;
				}
				else
				{
					if(files.size()==1)//有参数，一个文件
					{
						reqtype=HttpReqType.SINGLE_PARAM;
					}
					else if(files.size()>1)//有参数，多个文件
					{
						reqtype=HttpReqType.MULTIP_PARAM;
					}
				}
			}
		}
		
		@Override
		public void run() {
			try {
				// onStart fires before the delay, so a delayed task reports its start straight
				// away.
				baseTask.onStart();
				if(delayTime>0)
				{
					Thread.sleep(delayTime);
				}
				// i is 1 when the first attempt runs. A connect or socket timeout therefore
				// triggers exactly one more executeTask call, and if that call throws, the outer
				// catch reports the error.
				int i=0 ;
				String httpResult=null;
				i++;
				try
				{
					executeTask(httpResult);
					
				}catch(ConnectTimeoutException e)
				{
					if(i<2)
					{
						executeTask(httpResult);
						i++;
					}else
					{
						baseTask.onError("无法连接服务器");
					}
				}
				catch(SocketTimeoutException e)
				{
					if(i<2)
					{
						executeTask(httpResult);
						i++;
					}else
					{
						baseTask.onError("无法连接服务器");
					}
				}catch (Exception e) {
					if(e!=null)
					{
						baseTask.onError("无法连接服务器");
					}else
					{
						baseTask.onError("网络错误");
					}
				}
			} catch (Exception e) {
				if(e!=null)
				{
					Logger.i(TAG, e.getMessage());
					baseTask.onError("网络错误");
				}else
				{
					baseTask.onError("网络错误");
				}
				
			} finally
			{
				try
				{
					// onStop runs after success and after errors. An exception thrown by onStop is
					// logged and passed to onError with its message.
					baseTask.onStop();
				} catch (Exception e) {
					if(e!=null)
					{
						Logger.i(TAG, e.getMessage());
						baseTask.onError(e.getMessage());
					}else
					{
						baseTask.onError("网络错误");
					}
				}
			}
		}
		
		private void executeTask(String httpResult) throws Exception
		{
			// run always passes null, so a request is made whenever taskUrl is set. Each error
			// path returns early, so onComplete is never called after onError.
			if(null==httpResult)
			{
				Response response=null;
				if(taskUrl!=null)
				{
					String taskUrl = this.taskUrl+"";
					// Only absolute http or https URLs are sent; any other text reports an
					// invalid-URL error.
					boolean urllegal=taskUrl.contains("http://") || taskUrl.contains("https://");
					if(urllegal)
					{
						switch(reqtype)
						{
							case GET:
								Request reqGet = new Request.Builder().url(taskUrl).build();
								response=client.newCall(reqGet).execute();
								break;
							case POST:
								RequestBody formBody = createRequestBodyFromMap(taskArgs);  
								Request reqMultip = new Request.Builder().url(taskUrl).post(formBody).build();
								response=client.newCall(reqMultip).execute();
								break;
							case MULTIP_FILES:
							case SINGLE_PARAM:
							case MULTIP_PARAM:
								// AppClient returns the body text itself, so response stays null
								// and the status-code checks below are skipped.
								if (taskArgs == null) 
								{
									taskArgs = new HashMap<String, String>();
								}
								AppClient appclient = new AppClient(taskUrl);
								response = null;
								 httpResult = appclient.post(taskArgs, files);
								break;
							// Only the first map entry is posted, as the raw request body, through
							// a separate client created for this call.
							case SINGLE_FILE:
								MediaType MEDIA_TYPE_MARKDOWN = MediaType.parse("text/x-markdown; charset=utf-8");
								OkHttpClient client = new OkHttpClient();
								File file = getFileFromMap(files);
								Request request = new Request.Builder().url(taskUrl).post(RequestBody.create(MEDIA_TYPE_MARKDOWN, file)).build();
							    response=client.newCall(request).execute();
							    break;
								
						}
						int rescode ;
						// Only the GET, POST and SINGLE_FILE branches set response.
						if(response!=null)
						{
							 rescode= response.code();
							if(response.isSuccessful())
							{
								httpResult = response.body().string();
							}
							else
							{
								// Each listed status gets its own message, and the method returns
								// without calling onComplete.
								switch(rescode)
								{
									case 401://请求未经授权。这个状态代码必须和WWW-Authenticate报头域一起使用 
										baseTask.onError("请求未经授权，这个状态代码必须和WWW-Authenticate报头域一起使用 ");
										return;
									case 404://请求资源不存在。eg：输入了错误的URL
										baseTask.onError("请求资源不存在，eg：输入了错误的URL");
										return;
									case 400://客户端请求的语法错误，服务器无法理解
										baseTask.onError("客户端请求有语法错误，不能被服务器所理解");
										return;
									case 403://服务器收到请求，但是拒绝提供服务 
										baseTask.onError("服务器收到请求，但是拒绝提供服务");
										return;
									case 500://服务器发生不可预期的错误 
										baseTask.onError("服务器发生不可预期的错误");
										return;
									case 503://服务器当前不能处理客户端的请求，一段时间后可能恢复正常 
										baseTask.onError("服务器当前不能处理客户端的请求，一段时间后可能恢复正常");
										return;
								}
								// Non-success codes not listed above report a generic network
								// error.
								baseTask.onError("网络错误");
								return;
							}
						}
						
						Logger.i(TAG, httpResult);
					}
					else
					{
						baseTask.onError("URL地址不合法！");
						return;
					}
				}
			}
			if(httpResult!=null)
			{
				// JSON is checked first: "{\"a\":1}" starts with '{' and contains '}', so it
				// counts as JSON. A body with a leading space fails both JSON tests and falls
				// through to the XML, HTML or STRING checks.
				boolean isJSON=(httpResult.indexOf('{')==0 && httpResult.lastIndexOf('}')!=-1) || (httpResult.indexOf('[')==0 && httpResult.lastIndexOf(']')!=-1);
				boolean isXML=httpResult.indexOf("<?xml")!=-1;
				boolean isHTML=httpResult.indexOf("<!DOCTYPE html>")!=-1;
				HttpResType hrtype;
				if(isJSON)
				{
					hrtype=HttpResType.JSON;
				}
				else if(isXML)
				{
					hrtype=HttpResType.XML;
				}
				else if(isHTML)
				{
					hrtype=HttpResType.HTML;
				}
				else
				{
					hrtype=HttpResType.STRING;
				}
				baseTask.onComplete(httpResult,hrtype);
			}
			else
			{
				// Reached when there is no URL, or when AppClient returned null.
				baseTask.onComplete();
			}
			
		}
		
		/**
		 * Returns the first entry's file in the map's iteration order, or null for an empty map.
		 */
		private File getFileFromMap(HashMap<String, File> files) {
			File file = null;
			Iterator<Map.Entry<String, File>> iter = files.entrySet().iterator();
			if (iter.hasNext()) {
				Map.Entry<String, File> entry = iter.next();
				String key = entry.getKey();
				file = entry.getValue();
			}
			return file;
		}

		private RequestBody createRequestBodyFromMap(
				HashMap<String, String> taskArgs) {
			FormEncodingBuilder formBody=new FormEncodingBuilder();
			String str = JSONUtil.map2JSON(taskArgs);
			//非开发模式下才进行BASE64编码
			if (BaseApp.isDevelopMode) {
				Iterator<Map.Entry<String, String>> iter = taskArgs.entrySet().iterator();
				while (iter.hasNext()) {
					Map.Entry<String, String> entry = iter.next();
					String key = entry.getKey();
					String val = entry.getValue();
					formBody.add(key, val);
				}
				return formBody.build();
			}
			 String param = AppUtil.getBASE64(str);
			 Logger.e(TAG,str);
			 // An empty JSON string shows a toast, but the request is still sent.
			 if(TextUtils.isEmpty(str))
			 {
				 UiUtil.toast("请求参数有误");
			 }
			 formBody.add("param", param);
			 // On this path isDevelopMode is false, so "test" is always "1".
			 formBody.add("test",BaseApp.isDevelopMode?"0":"1"); 
			 return formBody.build();
		}
	}
}
