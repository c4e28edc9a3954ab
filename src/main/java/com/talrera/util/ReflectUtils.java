/*
 * Finds a method by name and exact parameter types, walking up the superclass chain, and invokes
 * it on an object even when the method is not public.
 */
package com.talrera.util;

import java.lang.reflect.Method;

public class ReflectUtils {
    public static Method findMethod(Class cls, String methodName, Class[] params)  throws Exception{
        Method m = null;
        try {
            // Searches this class's declared methods of any access first, then public ones
            // including inherited ones, then recurses into the superclass. It returns null once a
            // class with no superclass, such as Object, has no match.
            m = cls.getDeclaredMethod(methodName,params);
        } catch (NoSuchMethodException e) {
            try {
                m = cls.getMethod(methodName,params);
            } catch (NoSuchMethodException e1) {
                if(cls.getSuperclass()==null){
                    return null;
                }else{
                    m = findMethod(cls.getSuperclass(),methodName,params);
                }
            }
        }
        return m;
    }

    public static Object invokeMethod(Object obj, String methodName, Class[] paramTypes, Object[] params) {
        try {
            // If findMethod returns null, setAccessible fails. That failure and any failure of the
            // invocation itself are rethrown wrapped in a RuntimeException.
            Method m = findMethod(obj.getClass(), methodName, paramTypes);
            m.setAccessible(true);
            return m.invoke(obj, params);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
