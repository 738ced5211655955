package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Replacement for AndroidEventBus (outside code not served here): post(event, tag) calls, on the
 * main looper, each @Subscriber method of the registered objects whose tag is the same and whose
 * parameter takes the event (a boolean parameter takes a Boolean). An object registers once,
 * however often register is called, and gets no event that runs after it unregistered.
 */
public class EventBus {

    private static final EventBus DEFAULT = new EventBus();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<Object, List<Method>> subscribers = new LinkedHashMap<Object, List<Method>>();

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public synchronized void register(Object subscriber) {
        if (subscribers.containsKey(subscriber)) {
            return;
        }
        List<Method> methods = new ArrayList<Method>();
        for (Class<?> c = subscriber.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.isAnnotationPresent(Subscriber.class) && m.getParameterTypes().length == 1) {
                    m.setAccessible(true);
                    methods.add(m);
                }
            }
        }
        subscribers.put(subscriber, methods);
    }

    public synchronized void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public synchronized void post(final Object event, String tag) {
        for (Map.Entry<Object, List<Method>> e : subscribers.entrySet()) {
            for (final Method m : e.getValue()) {
                if (m.getAnnotation(Subscriber.class).tag().equals(tag) && takes(m.getParameterTypes()[0], event)) {
                    final Object subscriber = e.getKey();
                    // Each delivery is queued to the main looper, so this stub has no choice of
                    // thread, unlike AndroidEventBus, whose @Subscriber mode can also run a
                    // subscriber on the posting thread or asynchronously.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            deliver(subscriber, m, event);
                        }
                    });
                }
            }
        }
    }

    private void deliver(Object subscriber, Method m, Object event) {
        synchronized (this) {
            if (!subscribers.containsKey(subscriber)) {
                return;
            }
        }
        try {
            m.invoke(subscriber, event);
        } catch (IllegalAccessException ex) {
            throw new IllegalStateException(ex);
        } catch (InvocationTargetException ex) {
            Throwable cause = ex.getCause();
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
        }
    }

    private static boolean takes(Class<?> type, Object event) {
        if (event == null) {
            return !type.isPrimitive();
        }
        if (type == boolean.class) {
            return event instanceof Boolean;
        }
        return type.isInstance(event);
    }
}
