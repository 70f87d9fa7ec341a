/*
 * Builds an object from a fully qualified class name through its no-argument constructor. A
 * missing, inaccessible or non-instantiable class is logged and yields null. The cast to T is
 * unchecked.
 */
package com.calvira.sdk;

/**
 * 根据类名反射创建类对象实例
 */
public class ClassInstantiator {
    protected <T> T createInstance(String classPath) {
        T result = null;
        try {
            Class<?> clazz = Class.forName(classPath);
            result = (T) clazz.newInstance();
        } catch ( ClassNotFoundException e) {
            LogManager.getLogger().error(e.getMessage());
        } catch (IllegalAccessException e) {
            LogManager.getLogger().error(e.getMessage());
        } catch (InstantiationException e) {
            LogManager.getLogger().error(e.getMessage());
        }
        return result;
    }
}
