/*
 * Keeps a process-wide, one-shot list of no-argument methods to call on objects later, grouped by
 * the runtime class name of each object. Callers register a method name against an object with
 * addMethod; the name is resolved to a declared Method at once. The object is held only through a
 * weak reference, and one class name maps to one object. run then calls every registered method on
 * each object that is still reachable and drops the entries it has handled, so each registration
 * fires at most once. Both maps are shared by all callers through get.
 */
package com.talrera.reconnect;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class RecntEvent {
    private static RecntEvent instance;
    private Map<String, Set<Method>> methodMap;
    /**
     * Holds one weak reference per class name, so a second instance of the same class replaces the
     * first one's entry while the method set stays shared.
     */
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
        this.methodMap = new HashMap<>();
        this.typeMap = new HashMap<>();
    }

    /**
     * The target is stored before the method lookup, so a name that cannot be found still leaves
     * the target recorded. getDeclaredMethod finds only parameterless methods declared on the
     * object's own runtime class, not inherited ones. A failed lookup is printed and not thrown.
     */
    public void addMethod(Object target, String method) {
        if (target != null && method != null) {
            try {
                String className = target.getClass().getName();
                this.typeMap.put(className, new WeakReference<>(target));
                Set<Method> methods = this.methodMap.get(className);
                if (methods == null) {
                    methods = new HashSet<>();
                    this.methodMap.put(className, methods);
                }

                // The set is a HashSet, so registering the same name twice keeps a single entry.
                methods.add(target.getClass().getDeclaredMethod(method));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public void removeMethod(Object target, String method) {
        if (target != null && method != null) {
            String className = target.getClass().getName();
            Set<Method> methods = this.methodMap.get(className);
            if (methods != null) {
                try {
                    // When the set becomes empty only the target entry is dropped; the empty set
                    // stays in methodMap and a later addMethod reuses it.
                    methods.remove(target.getClass().getDeclaredMethod(method));
                    if (methods.isEmpty()) {
                        this.typeMap.remove(className);
                    }
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Removes both the target and all its registered methods for that class name in one step.
     */
    public void removeObject(Object target) {
        if (target != null) {
            String className = target.getClass().getName();
            this.typeMap.remove(className);
            this.methodMap.remove(className);
        }

    }

    /**
     * For each class name: if the target has been collected or its reference is missing, both
     * entries are dropped. If it is alive and has a method set, each method runs once and both
     * entries are then dropped. An entry whose target is alive but that has no method set is kept.
     * An exception from invoke leaves the current entry and every entry not yet visited in place.
     */
    public void run() throws InvocationTargetException, IllegalAccessException {
        Iterator<String> keyIter = this.typeMap.keySet().iterator();

        while(keyIter.hasNext()) {
            String key = keyIter.next();
            WeakReference<Object> ref = this.typeMap.get(key);
            Set<Method> methods = this.methodMap.get(key);
            if (ref != null) {
                if (ref.get() == null) {
                    keyIter.remove();
                    this.methodMap.remove(key);
                } else if (methods != null) {
                    Object target = ref.get();
                    Iterator<Method> methodIter = methods.iterator();

                    while(methodIter.hasNext()) {
                        Method method = methodIter.next();
                        // Needed so private methods, which getDeclaredMethod can return, can be
                        // invoked.
                        method.setAccessible(true);
                        // Called with no arguments, to match the parameterless lookup in
                        // addMethod.
                        method.invoke(target);
                    }

                    this.methodMap.remove(key);
                    keyIter.remove();
                }
            } else {
                keyIter.remove();
                this.methodMap.remove(key);
            }
        }

    }

    /**
     * Returns the method name of the frame at index 3 of the current stack trace, or null when
     * there are fewer than four frames. Which caller this is depends on how many frames the
     * runtime puts above this method.
     */
    public static String getMethodName() {
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        return trace != null && trace.length > 3 ? trace[3].getMethodName() : null;
    }
}
