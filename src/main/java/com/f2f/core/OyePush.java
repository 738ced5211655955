/*
 * Client-side front end to a push service: it reads an app key and a handler class name from
 * manifest meta-data, starts and binds PushService, and forwards calls through the bound
 * IF2FService binder. All state is static, so Init or TrickStart must run first, since several
 * methods use context directly. While no binder is held, calls trigger Start and are dropped,
 * except Register and bindthree, which queue their arguments for the connection callback to
 * replay. A repeating wake-up alarm also targets the service, and an AppLifecycle tracker supplies
 * foreground state and the top activity.
 */
package com.f2f.core;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.f2f.helper.DeviceHelper;
import com.f2f.service.AppLifecycle;
import com.f2f.service.IF2FService;
import com.f2f.service.PushService;

import java.util.Calendar;
import java.util.HashMap;

public class OyePush {
	public final static String PUSH_MESSAGE_TYPE = "com.ralribex.service.push.message.type";
	public final static String PUSH_MESSAGE_TYPE_ENABLE = "c.enable";
	public final static String PUSH_MESSAGE_TYPE_DISABLE = "c.disable";
	public final static String PUSH_MESSAGE_TYPE_REGISTER = "c.register";
	public final static String PUSH_MESSAGE_TYPE_UNREGISTER = "c.unregister";
	public final static String PUSH_MESSAGE_TYPE_MSG_ACK = "c.ACK";
	public final static String PUSH_MESSAGE_TYPE_EVENT = "com.ralribex.service.push.event";
	public final static String SERVICE_DESTRY_ACTION_NAME = "com.f2f.push.service.DESTROY";
	private static final String TAG = "OyePush";
	
	public static String ACTION_MESSAGE = "com.f2f.push.action.MESSAGE";
	public static String ACTION_NOTIFY = "com.f2f.push.action.NOTIFY";
	public static String F2F_DEFINE_NOTIFY = "com.f2f.push.user.action";
	public static String NOTIFY_TOUCH="com.ralribex.push.service.NOTIFY.TOUCH";
	public static String MESSAGE = "message";
	public static String NOTIFY = "notify";
	public static String APPKEY = "appkey";
	/**
	 * Last intent used to start and bind the service; Start, TrickStart and wakeup each overwrite
	 * it.
	 */
	static private Intent intent;
    
	// 闹钟唤醒定时器
	// alarm
	static PendingIntent alarm_sender;
	
	// 是否初始化
	private static boolean bInitialized = false;
	
	// 应用上下文
	private static Context context = null;
	// 应用appkey
	private static String appkey = "";
	// oyepush 通知处理的类的名字
	private static String handler_class_name = null;
	/**
	 * When non-empty, wakeup passes it to the service as the push_uid extra.
	 */
	private static String s_uid="";
	
	/**
	 * Holds one registration id while no binder is held; a later Register overwrites it, and it is
	 * cleared only after the connection replays it.
	 */
	private static String	need_regist_id = null;
	/**
	 * Name-to-parameter bindings queued while no binder is held; a repeated name keeps only its
	 * latest value.
	 */
	private static HashMap<String, String> three_to_be_bind = new HashMap<String, String>();
	

	/**
	 * 获得版本号
	 * @return 版本号
	 */

	static public int sdkVersion() {
        // Fixed SDK version reported to callers.
        int version = 30000;  
		return version;
	}
	private static IF2FService iService = null;
	private static AppLifecycle lifecycle = null;

	/**
	 * On connect, a test call must succeed before any queued registration or binding is replayed;
	 * if it throws, both queues stay for the next connection.
	 */
	private static ServiceConnection conn = new ServiceConnection() {
		public void onServiceConnected(ComponentName className, IBinder service) {
			Log.i(TAG, "~bind success~");
			iService = IF2FService.Stub.asInterface(service);
			try {
				iService.testService();
				Log.i(TAG, "~RPC connect success~");
				if ( need_regist_id != null ) {
					iService.register(need_regist_id);
					need_regist_id = null;
				}
				if ( three_to_be_bind.size() > 0 ) {
					for ( String key: three_to_be_bind.keySet()) {
						String val = three_to_be_bind.get(key);
						if ( val != null ) {
							iService.bindthree(key, val);
						}
					}
					// Cleared only after every replay succeeds; if one call throws, the whole map
					// is replayed on the next connection.
					three_to_be_bind.clear();
				}
			}  catch (RemoteException e) {
				Log.w(TAG, "error 000");
				e.printStackTrace();
			} catch ( Exception e ) {
				Log.w(TAG, "error 111");
				e.printStackTrace();
			}
		}

		public void onServiceDisconnected(ComponentName className) {
			// Dropping the binder sends later calls down the Start path, which binds again.
			iService = null;
		}
	};

	
	/**
	 * Returns 0 after a successful round trip to the service, -1 when no binder is held or the
	 * remote call fails.
	 */
	static public int showHello() {
		if ( null != iService ) {
			try {
				iService.testService();
				Log.i(TAG, "~RPC~ success");
				return 0;
			} catch (RemoteException e) {
				Log.e(TAG, "error 000");
				e.printStackTrace();
			}
		} else {
			Log.e(TAG, "error 001");
		}
		
		return -1;
	}

	// 初始化推送服务
	// 此方法调用后会启动推送
	static public void Init(Application app) {
		// 第一次应用初始化，建立必须的应用级变量
		_Init(app);
		// 注册AppLifecycle
		if ( Build.VERSION.SDK_INT >= 14 ) {
			if ( null == lifecycle ) {
				lifecycle = new AppLifecycle();
				app.registerActivityLifecycleCallbacks(lifecycle);
        	}
        }
		Log.i(TAG, "~F2FPush init~");
	}
	
	/**
	 * Runs its body only until it succeeds; bInitialized is set only when an app key was found, so
	 * a missing key lets a later call retry.
	 */
	static private void _Init(Context ctx) {
		if (!bInitialized) {
			context = ctx;
			DeviceHelper.Init(context);
			try {
				ApplicationInfo appInfo = context.getPackageManager()
						.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
				if ( appInfo.metaData != null ) {
					// Read with get and String.valueOf, so a key stored as a number in the
					// manifest is still turned into text.
					Object val = appInfo.metaData.get("OYEPUSH_APPKEY");
					appkey = String.valueOf(val);
					handler_class_name = appInfo.metaData.getString("OYEPUSH_HANDLER_NAME");
				}
	            Log.i(TAG, "get appkey " + appkey);
		    } catch (PackageManager.NameNotFoundException e) {
	            e.printStackTrace();
		    }
			if (TextUtils.isEmpty(appkey)) {
				Log.e(TAG,
						"Please add a meta data item of OyePush AppKey into AndroidManifest.xml");
			} else {
				// Must be set before Start, which does nothing while it is false.
				bInitialized = true;
				Start();
				setAlarmClock();
			}
			
		}
	}
	
	static public void cleanAll() {
	}
	
	/**
	 * The first alarm fires at the current time, then every 15 * 60 * 1000 = 900000 ms (15
	 * minutes); RTC_WAKEUP wakes the device to deliver it.
	 */
	static public void setAlarmClock() {
		AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, PushService.class);
		intent.putExtra("appkey", AppKey());
		intent.putExtra("from", "alarm");
		intent.putExtra("handler", handler_class_name);
		// Request code 0 with the same target component yields the same PendingIntent on later
		// calls, so setRepeating replaces the earlier alarm rather than adding one.
		alarm_sender = PendingIntent.getService(context, 0, intent, 0);
        Calendar calendar = Calendar.getInstance(); 
        calendar.setTimeInMillis(System.currentTimeMillis()); 
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), 15 * 60 * 1000, alarm_sender); 
	}
	
	/**
	 * Needs context and the PendingIntent from setAlarmClock.
	 */
	static public void stopAlarmClock() {
		AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(alarm_sender); 
	}

	/**
	 * startService keeps the service running beyond the binding, and bindService with
	 * BIND_AUTO_CREATE delivers the binder to conn; each call binds again.
	 */
	public static void Start() {
		if (bInitialized) {
			if (context != null) {
				intent = new Intent(context, PushService.class);
				Log.i(TAG, "start appkey " + AppKey());
				intent.putExtra("appkey", AppKey());
				intent.putExtra("from", "OyeStart");
				intent.putExtra("handler", handler_class_name);
				context.startService(intent);
				Log.i(TAG, "bind appkey " + AppKey());
				context.bindService(intent, conn, Context.BIND_AUTO_CREATE);
			}
		}
	}

	/**
	 * Unlike Start, it starts the service even when initialization failed, and it always uses the
	 * stored context, not ctx, once one is set.
	 */
	static public void TrickStart(Context ctx) {
		if ((false == bInitialized) || (ctx == null)) {
			_Init(ctx);
		}
		intent = new Intent(context, PushService.class);
		Log.i(TAG, "start appkey " + AppKey());
		intent.putExtra("appkey", AppKey());
		intent.putExtra("from", "TrickStart");
		intent.putExtra("handler", handler_class_name);
		context.startService(intent);
		// Binding happens only from an Application, Activity or Service context; any other context
		// only starts the service.
		if ( context instanceof Application || context instanceof Activity
				|| context instanceof Service ) {
			context.bindService(intent, conn, Context.BIND_AUTO_CREATE);
		}
	}

	public static boolean isMyServiceRunning() {
	    ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	    // Compares by class name, so it finds the service in any process; it returns true only if
	    // this process also holds a binder that answers.
	    for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
	        if ("com.f2f.service.PushService".equals(service.service.getClassName())) {
	        	try {
					// Counts as not running when the service runs but this process is not
					// yet bound.
					if ( null == iService ) {
						break;
					}
					iService.testService();
		        	return true;
				} catch (RemoteException e) {
					e.printStackTrace();
				}
	        	break;
	        }
	    }
	    return false;
	}

	/**
	 * Returns -1 only when no context is stored, otherwise 0: it starts when unbound, initializes
	 * when bound but not initialized, and otherwise pings and restarts only if the ping fails.
	 */
	static public int wakeup() {
		int nret = -1;
		if ( null != context ) {
			if ( null == iService ) {
				Start();
				nret = 0;
			} else {
				if ((false == bInitialized) && (context != null)) {
					_Init(context);
				} else {
					boolean bok = true;
					try {
						iService.testService();
					} catch ( RemoteException re ) {
						bok = false;
					}
					if ( ! bok ) {
						intent = new Intent(context, PushService.class);
						Log.i(TAG, "start appkey " + AppKey());
						intent.putExtra("appkey", AppKey());
						intent.putExtra("from", "wakeup");
						intent.putExtra("handler", handler_class_name);
						// The timestamp and optional uid go only on this restart-after-failure
						// intent.
						intent.putExtra("time_ts", System.currentTimeMillis());
						if ( null != s_uid && 0 < s_uid.length() ) {
							intent.putExtra("push_uid", s_uid);
						}
						context.startService(intent);
						context.bindService(intent, conn, Context.BIND_AUTO_CREATE);
					}
					nret = 0;
				}
			}
		}
		return nret;
	}
	
	/**
	 * Tells the service the network failed; when unbound or the call fails, it restarts the
	 * service and the notice is lost.
	 */
	static public void NetFail() {
		if ( null == iService ) {
			Start();
		} else {
			try {
				if (null != iService ) {
					iService.netFail();
				}
			} catch (RemoteException e) {
				e.printStackTrace();
				Start();
			} catch ( Exception e ) {
				Log.w(TAG, "error 111");
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Unlike the other forwarders, a remote failure here unbinds the old connection before
	 * starting again.
	 */
	static public void NetOk() {
		if ( null == iService ) {
			Start();
		} else {
			try {
				iService.netOK();
			} catch (RemoteException e) {
				e.printStackTrace();
				context.unbindService(conn);
				Start();
			} catch ( Exception e ) {
				Log.w(TAG, "error 111");
				e.printStackTrace();
			}
		}
	}

	// 注册用户
	static public void Register(String suid) {
		if (null == iService) {
			need_regist_id = suid;
			Start();
		} else {
			try {
				if (null != suid) {
					iService.register(suid);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
				need_regist_id = suid;
				Start();
			} catch ( Exception e ) {
				Log.w(TAG, "error 111");
				e.printStackTrace();
			}
		}
	}

	/**
	 * An acknowledgement made while unbound is not queued and is lost.
	 */
	static public void ack(long id) {
		if (null == iService) {
			Start();
		} else {
			try {
				iService.ack(id);
			} catch (RemoteException e) {
				e.printStackTrace();
				Start();
			} catch ( Exception e ) {
				Log.w(TAG, "error 111");
				e.printStackTrace();
			}
		}
	}

	// 反注册用户
	static public void Unregister() {
		if (null == iService) {
			Start();
		} else {
			try {
					iService.unregister();
			} catch (RemoteException e) {
				e.printStackTrace();
				Start();
			} catch ( Exception e ) {
				Log.w(TAG, "error 111");
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Returns an empty string when unbound or on failure; it does not wait for the restart it
	 * triggers.
	 */
	static public String getRegisterPhone() {
	     String nphone = "";
	     if ( null == iService ) {
	    	 Start();
	     } else {
	         try {
	        	 nphone = iService.getRegisterPhone();
	         } catch (RemoteException e) {
	        	 e.printStackTrace();
	        	 Start();
	         } catch ( Exception e ) {
	        	 Log.w(TAG, "error 111");
	        	 e.printStackTrace();
	         }
	     }
	     return nphone;
	}

	/**
	 * Same pattern as getRegisterPhone: an empty string unless the bound service answers.
	 */
	static public String getRegisterTicket() {
	     String nphone = "";
	     if ( null == iService ) {
	    	 Start();
	     } else {
	         try {
	        	 nphone = iService.getRegisterTicket();
	         } catch (RemoteException e) {
	        	 e.printStackTrace();
	        	 Start();
	         } catch ( Exception e ) {
	        	 Log.w(TAG, "error 111");
	        	 e.printStackTrace();
	         }
	     }
	     return nphone;
	}
	
	/**
	 * Passes resource ids for the service's foreground notification; dropped while unbound.
	 */
	static public void setForegroundServiceWithViews( int iconid, int layoutid ) {
	     if ( null == iService ) {
	    	 Start();
	     } else {
	         try {
	        	 iService.setForegroundServiceWithViews(iconid, layoutid);
	         } catch (RemoteException e) {
	        	 e.printStackTrace();
	        	 Start();
	         } catch ( Exception e ) {
	        	 Log.w(TAG, "error 111");
	        	 e.printStackTrace();
	         }
	     }
	}
	
	static public void setForegroundService() {
	     if ( null == iService ) {
	    	 Start();
	     } else {
	         try {
	        	 iService.setForegroundService();
	         } catch (RemoteException e) {
	        	 e.printStackTrace();
	        	 Start();
	         } catch ( Exception e ) {
	        	 Log.w(TAG, "error 111");
	        	 e.printStackTrace();
	         }
	     }
	}
	
	static public void setBackgroundService() {
	     if ( null == iService ) {
	    	 Start();
	     } else {
	         try {
	        	 iService.setBackgroundService();
	         } catch (RemoteException e) {
	        	 e.printStackTrace();
	        	 Start();
	         } catch ( Exception e ) {
	        	 Log.w(TAG, "error 111");
	        	 e.printStackTrace();
	         }
	     }
	}
	
	/**
	 * Returns false whenever the service cannot be asked.
	 */
	static public boolean isForeground() {
		boolean bret = false;
	     if ( null == iService ) {
	    	 Start();
	     } else {
	         try {
	        	 bret = iService.isForeground();
	         } catch (RemoteException e) {
	        	 e.printStackTrace();
	        	 Start();
	         } catch ( Exception e ) {
	        	 Log.w(TAG, "error 111");
	        	 e.printStackTrace();
	         }
	     }
	     return bret;
	}
	
	/**
	 * Pairs with a null name or parameter are neither queued nor sent.
	 */
	static public void bindthree(String name, String parm) {
	     if ( null == iService ) {
			if ( null != name && null != parm ) {
				three_to_be_bind.put(name, parm);
			}
	    	 Start();
	     } else {
	         try {
				if ( null != name && null != parm ) {
					 iService.bindthree(name, parm);
				}
	         } catch (RemoteException e) {
	        	 e.printStackTrace();
	        	 Start();
	         } catch ( Exception e ) {
	        	 Log.w(TAG, "error 111");
	        	 e.printStackTrace();
	         }
	     }
	}
	
	//
	// SDK支持同步应用前台/后台状态
	//
	static public void syncStat() {
		if ( null == iService ) {
			Start();
		} else {
			try {
				if ( null != lifecycle ) {
					if ( lifecycle.isForeground() ) {
						iService.appActive();
					} else {
						iService.appBackgroud();
					}
				}
			} catch ( RemoteException re ) {
				re.printStackTrace();
				Start();
			} catch ( Exception e ) {
				e.printStackTrace();
			}
		}
	}

	public static String AppKey() {
		return appkey;
	}
	
	/**
	 * Relies on Init having registered the lifecycle tracker.
	 */
	public static Activity topActivity() {
		return lifecycle.getLastActivity();
	}
}
