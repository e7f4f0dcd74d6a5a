/*
 * Reads three integer brush limits by reflection from static no-argument methods of a class found
 * by name. Each getter repeats the lookup on every call, with no caching. If the class or method
 * is not found, the call throws, or the result is not an Integer, the exception is printed and a
 * fixed default is returned: 1 for the minimum size, 10 for the maximum size and 2 for the extra
 * stroke width.
 */
package com.velnerix.brush;

import java.lang.reflect.Method;

public class BrushConfig {

    public static int getMinBrushSize(){
        try {
            Class<?> aClass = Class.forName("com.velnerix.b.a");
            try{
                Method method = aClass.getMethod("minBrushSize");
                // A null receiver means a static method; no arguments are passed.
                Object invoke = method.invoke(null, null);
                // Also rejects a null result, which falls through to the default.
                if (invoke instanceof Integer){
                    Integer value = (Integer) invoke;
                    return value;
                }
            }
            catch(NoSuchMethodException ex){
                // Printed only; execution falls through to the default return.
                ex.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 1;
    }

    public static int getMaxBrushSize(){
        try {
            Class<?> aClass = Class.forName("com.velnerix.b.a");
            try{
                Method method = aClass.getMethod("maxBrushSize");
                Object invoke = method.invoke(null, null);
                if (invoke instanceof Integer){
                    Integer value = (Integer) invoke;
                    return value;
                }
            }
            catch(NoSuchMethodException ex){
                ex.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Default maximum when the reflective lookup gives no Integer.
        return 10;
    }

    public static int getExtraStrokeWidth(){
        try {
            Class<?> aClass = Class.forName("com.velnerix.b.a");
            try{
                Method method = aClass.getMethod("stokeExtraWidth");
                Object invoke = method.invoke(null, null);
                if (invoke instanceof Integer){
                    Integer value = (Integer) invoke;
                    return value;
                }
            }
            catch(NoSuchMethodException ex){
                ex.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Default extra width when the reflective lookup gives no Integer.
        return 2;
    }

}
