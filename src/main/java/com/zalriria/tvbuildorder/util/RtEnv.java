/*
 * Combines a process-wide string-keyed store with a main-thread message bus and a background task
 * runner. The store is one static map, and every accessor locks on that map. The bus keeps its own
 * state in the same map: a cached main-looper Handler and a LinkedList of weakly held listeners.
 * listen, unlisten and fire only post to that Handler, so list changes and deliveries all run on
 * the main thread, in posting order. clear() also drops the cached Handler and the listener list,
 * so listeners registered before it stop receiving messages.
 */
package com.zalriria.tvbuildorder.util;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class RtEnv {
    /**
     * The suffix is the class hash code plus the clock reading at class load, so a plain
     * set("KEY_MSG_MANAGER", ...) lands on a different key.
     */
    private static final String KEY_MSG_MANAGER = "KEY_MSG_MANAGER" + mkKey(RtEnv.class);
    private static final String KEY_EARS_ENTRY = "KEY_EARS_ENTRY" + mkKey(RtEnv.class);
    private static Map records = new HashMap();

    /**
     * Returns the Handler cached under KEY_MSG_MANAGER. When that entry is absent or holds
     * something else, it creates a Handler on the main looper and caches it.
     */
    private static Handler getMainHandler() {
        Object handlerOb = get(KEY_MSG_MANAGER);
        Handler handler;
        if (handlerOb instanceof Handler) {
            handler = (Handler) handlerOb;
        } else {
            handler = new Handler(Looper.getMainLooper());
            set(KEY_MSG_MANAGER, handler);
        }
        return handler;
    }

    /**
     * Being static synchronized, this locks RtEnv.class, not the records map used by get. It
     * removes entries whose listener is msgEar, entries whose reference holder is null, and
     * entries that are not clients. An entry whose listener was already collected stays unless
     * msgEar is null.
     */
    private static synchronized void rmvEar(MsgEar msgEar) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new RuntimeException("mast call in Main Thread !!! ");
        }

        Object lstOb = get(KEY_EARS_ENTRY);
        if (lstOb instanceof LinkedList) {
            for (int i = 0; i < ((LinkedList) lstOb).size(); i++) {
                Object earClientOb = ((LinkedList) lstOb).get(i);
                boolean needRmv = false;
                if (earClientOb instanceof MsgEarClient) {
                    if (((MsgEarClient) earClientOb).msgEarWR != null) {
                        MsgEar aEar = ((MsgEarClient) earClientOb).msgEarWR.get();
                        // A null msgEar matches every client, so unlisten(null) empties the list.
                        if (aEar == msgEar || msgEar == null) {
                            needRmv = true;
                        }
                    } else {
                        needRmv = true;
                    }
                } else {
                    needRmv = true;
                }

                if (needRmv) {
                    ((LinkedList) lstOb).remove(i);
                    // Stepping back re-checks the element that shifted into slot i. With [A,B,C]
                    // and B removed at i=1, i becomes 0 and the loop increments it to 1, which is
                    // now C.
                    i--;
                }
            }
        }
    }

    /**
     * There is no duplicate check here; listen calls rmvEar first, so each ear appears once. The
     * list is created and stored on first use.
     */
    private static synchronized void addEar(MsgEar msgEar) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new RuntimeException("mast call in Main Thread !!! ");
        }

        Object lstOb = get(KEY_EARS_ENTRY);
        if (lstOb instanceof LinkedList) {
            ((LinkedList) lstOb).add(new MsgEarClient(msgEar));
        } else {
            lstOb = new LinkedList();
            ((LinkedList) lstOb).add(new MsgEarClient(msgEar));
            set(KEY_EARS_ENTRY, lstOb);
        }
    }

    /**
     * Builds hashCode + "#" + current milliseconds, or "null#" + milliseconds for null. Two calls
     * on the same object within one millisecond return equal keys.
     */
    public static String mkKey(Object aClass) {
        return (aClass == null ? "null" : aClass.hashCode() + "") + "#" + System.currentTimeMillis();
    }

    public static void clear() {
        synchronized (records) {
            records.clear();
        }
    }

    public static void set(String key, Object object) {
        synchronized (records) {
            records.put(key, object);
        }
    }

    public static Object get(String key) {
        return get(key, null);
    }

    /**
     * A stored null and an absent key both return defaultValue.
     */
    public static Object get(String key, Object defaultValue) {
        synchronized (records) {
            Object value = records.get(key);
            return value == null ? defaultValue : value;
        }
    }

    public static Object rmv(String key) {
        synchronized (records) {
            return records.remove(key);
        }
    }

    public interface TaskCallBack {
        void done(Throwable e);
    }

    /**
     * A null task starts nothing, and the callback is never called. A Throwable from the task is
     * caught, printed and passed to done, so done(null) means success. onPostExecute already runs
     * on the main thread; the extra post makes done run in a later main-thread message.
     */
    public static void doInBackground(final Runnable task, final TaskCallBack onTaskDone) {
        if (task != null) {
            new AsyncTask<Object, Object, Object>() {
                @Override
                protected Object doInBackground(Object... objects) {
                    Throwable e = null;
                    try {
                        if (task != null) {
                            task.run();
                        }

                    } catch (Throwable e1) {
                        e1.printStackTrace();
                        e = e1;
                    }
                    return e;
                }

                @Override
                protected void onPostExecute(final Object o) {
                    super.onPostExecute(o);
                    if (onTaskDone != null) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                onTaskDone.done((Throwable) o);
                            }
                        });
                    }
                }
            }.execute();
        }
    }


    /**
     * Listener base: subclasses implement onMsg. data is a free payload, and setData returns this
     * for chaining.
     */
    public static abstract class MsgEar {
        public Object data;

        public MsgEar() {
        }

        public MsgEar(Object data) {
            this.data = data;
        }

        public MsgEar setData(Object data) {
            this.data = data;
            return this;
        }

        abstract public void onMsg(Msg msg);
    }

    /**
     * Holds the listener weakly, so registering does not keep it alive. Once the listener is
     * collected, the next fire removes its entry.
     */
    private static class MsgEarClient {
        WeakReference<MsgEar> msgEarWR;

        public MsgEarClient(MsgEar msgEar) {
            this.msgEarWR = new WeakReference(msgEar);
        }
    }

    /**
     * The change is posted, so it runs on the main thread after earlier posts. Removing before
     * adding keeps one entry per ear and moves a re-listened ear to the end of the delivery order.
     */
    public static void listen(final MsgEar msgEar) {
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                rmvEar(msgEar);
                addEar(msgEar);
            }
        });
    }

    public static void unlisten(final RtEnv.MsgEar msgEar) {
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                rmvEar(msgEar);
            }
        });
    }

    /**
     * Null messages are dropped. Delivery follows list order and prunes entries that were
     * collected or are not clients. listen or unlisten called from onMsg are only posted, so they
     * do not change the list during this loop.
     */
    public static void fire(final Msg msg) {
        if (msg != null) {
            getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    Object lstOb = get(KEY_EARS_ENTRY);
                    if (lstOb instanceof LinkedList) {
                        for (int i = 0; i < ((LinkedList) lstOb).size(); i++) {
                            Object earClientOb = ((LinkedList) lstOb).get(i);
                            boolean needRmv = false;
                            if (earClientOb instanceof RtEnv.MsgEarClient) {
                                if (((RtEnv.MsgEarClient) earClientOb).msgEarWR != null) {
                                    RtEnv.MsgEar aEar = ((RtEnv.MsgEarClient) earClientOb).msgEarWR.get();
                                    if (aEar == null) {
                                        needRmv = true;
                                    } else {
                                        aEar.onMsg(msg);
                                    }
                                } else {
                                    needRmv = true;
                                }
                            } else {
                                needRmv = true;
                            }

                            if (needRmv) {
                                ((LinkedList) lstOb).remove(i);
                                i--;
                            }
                        }
                    }
                }
            });
        }
    }

    public static class Msg {
        public String name;
        public Object data;

        public Msg(String name, Object data) {
            this.name = name;
            this.data = data;
        }

        public static Msg mk(String name, Object data) {
            return new Msg(name, data);
        }
    }

    /**
     * A HashMap whose put returns this instead of the previous value. For example, Params.mk("a",
     * 1).put("b", 2) yields a map holding both entries.
     */
    public static class Params extends HashMap {
        public static Params mk(Object key, Object value) {
            Params params = new Params();
            return params.put(key, value);
        }

        @Override
        public Params put(Object key, Object value) {
            super.put(key, value);
            return this;
        }
    }
}
