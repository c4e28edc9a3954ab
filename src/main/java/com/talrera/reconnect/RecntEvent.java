package com.talrera.reconnect;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Registry keyed by class name, so it holds one object per class. A later add from another
 * instance of the same class replaces the object but keeps the methods already collected.
 */
public class RecntEvent {
    private static RecntEvent instance;
    private Map<String, Set<Method>> methodMap;
    private Map<String, WeakReference<Object>> typeMap;

    public static RecntEvent get() {
        if (instance == null) {
            synchronized(RecntEvent.class) {
                if (instance == null) {
                    instance = new RecntEvent();
                }
            }
        }

        return instance;
    }

    private RecntEvent() {
        this.methodMap = new HashMap();
        this.typeMap = new HashMap();
    }

    public void addMethod(Object cla, String method) {
        if (cla != null && method != null) {
            try {
                String cName = cla.getClass().getName();
                // The object is held weakly so the registry does not keep it alive; run drops
                // entries whose object is gone. It is stored before the method lookup, so a failed
                // lookup still registers the object.
                this.typeMap.put(cName, new WeakReference(cla));
                Set<Method> methods = this.methodMap.get(cName);
                if (methods == null) {
                    methods = new HashSet();
                    this.methodMap.put(cName, methods);
                }

                Set<Method> ms = methods;
                // Only no-argument methods declared on that exact class are found; inherited ones
                // are not. A missing name is printed and skipped.
                ms.add(cla.getClass().getDeclaredMethod(method));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public void removeMethod(Object cla, String method) {
        if (cla != null && method != null) {
            String cName = cla.getClass().getName();
            Set<Method> mds = this.methodMap.get(cName);
            if (mds != null) {
                try {
                    mds.remove(cla.getClass().getDeclaredMethod(method));
                    // Only typeMap loses the entry here; methodMap keeps the now empty set.
                    if (mds.isEmpty()) {
                        this.typeMap.remove(cName);
                    }
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    public void removeObject(Object cla) {
        if (cla != null) {
            String cName = cla.getClass().getName();
            this.typeMap.remove(cName);
            this.methodMap.remove(cName);
        }

    }

    /**
     * One-shot: every live entry has its methods invoked once and is then removed. An exception
     * from an invoked method stops the loop and leaves the remaining entries in place.
     */
    public void run() throws InvocationTargetException, IllegalAccessException {
        Iterator iter = this.typeMap.keySet().iterator();

        while(iter.hasNext()) {
            String key = (String)iter.next();
            WeakReference<Object> obRef = (WeakReference)this.typeMap.get(key);
            Set mds = (Set)this.methodMap.get(key);
            if (obRef != null) {
                if (obRef.get() == null) {
                    iter.remove();
                    this.methodMap.remove(key);
                } else if (mds != null) {
                    Object ob = obRef.get();
                    Iterator mdIter = mds.iterator();

                    while(mdIter.hasNext()) {
                        Method md = (Method)mdIter.next();
                        md.setAccessible(true);
                        md.invoke(ob);
                    }

                    this.methodMap.remove(key);
                    iter.remove();
                }
            } else {
                iter.remove();
                this.methodMap.remove(key);
            }
        }

    }

    public static String getMethodName() {
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        // Skips the top three frames of the current stack; null when the stack is that short.
        return trace != null && trace.length > 3 ? trace[3].getMethodName() : null;
    }
}
