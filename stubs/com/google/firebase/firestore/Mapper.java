// Stand-in for Cloud Firestore, which no registry here serves: a small in-memory database in this process.
package com.google.firebase.firestore;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Maps objects to documents and back by their public getters and setters, and compares stored
 * values: whole numbers are kept as Long and fractions as Double, so numbers compare by value.
 */
final class Mapper {

    private Mapper() {
    }

    static Map<String, Object> toMap(Object data) throws ReflectiveOperationException {
        Date now = new Date();
        Map<String, Object> map = new HashMap<>();
        if (data instanceof Map) {
            // Keys of any type are turned into strings here, whereas Firestore rejects a map whose
            // keys are not strings.
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) data).entrySet())
                map.put(String.valueOf(entry.getKey()), normalize(entry.getValue(), now));
            return map;
        }
        // Only public getters are read; Firestore's own mapper also writes public fields and
        // honors @Exclude and @PropertyName, which this stub ignores.
        for (Method method : data.getClass().getMethods()) {
            if (method.getParameterTypes().length != 0 || method.getDeclaringClass() == Object.class)
                continue;
            String property = property(method, "get");
            if (property == null && method.getReturnType() == boolean.class)
                property = property(method, "is");
            if (property == null)
                continue;
            Object value = method.invoke(data);
            if (value == null && isServerTimestamp(data.getClass(), property, method))
                value = now;
            map.put(property, normalize(value, now));
        }
        return map;
    }

    static <T> T toObject(Map<String, Object> data, Class<T> type) {
        try {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            T object = constructor.newInstance();
            for (Method method : type.getMethods()) {
                String property = property(method, "set");
                if (property == null || method.getParameterTypes().length != 1 || !data.containsKey(property))
                    continue;
                Class<?> parameter = method.getParameterTypes()[0];
                Object value = convert(data.get(property), parameter);
                if (value != null || !parameter.isPrimitive())
                    method.invoke(object, value);
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Could not map a document to " + type.getName(), e);
        }
    }

    static Object normalize(Object value, Date now) {
        if (value == FieldValue.serverTimestamp())
            return now;
        if (value instanceof Integer || value instanceof Long || value instanceof Short || value instanceof Byte)
            return ((Number) value).longValue();
        if (value instanceof Float || value instanceof Double)
            return ((Number) value).doubleValue();
        return value;
    }

    /** Orders two stored values; 0 when they are equal, numbers by value and null first. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static int compare(Object a, Object b) {
        if (a == null || b == null)
            return a == b ? 0 : (a == null ? -1 : 1);
        if (a instanceof Long && b instanceof Long)
            return Long.compare((Long) a, (Long) b);
        if (a instanceof Number && b instanceof Number)
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        if (a.getClass() == b.getClass() && a instanceof Comparable)
            return ((Comparable) a).compareTo(b);
        // Values of different kinds fall back to the order of their class names, unlike Firestore,
        // which sorts by a fixed type order: null, booleans, numbers, timestamps, strings and so
        // on.
        return a.equals(b) ? 0 : a.getClass().getName().compareTo(b.getClass().getName());
    }

    private static Object convert(Object value, Class<?> type) {
        if (!(value instanceof Number))
            return value;
        Number number = (Number) value;
        if (type == int.class || type == Integer.class)
            return number.intValue();
        if (type == long.class || type == Long.class)
            return number.longValue();
        if (type == double.class || type == Double.class)
            return number.doubleValue();
        if (type == float.class || type == Float.class)
            return number.floatValue();
        return value;
    }

    private static String property(Method method, String prefix) {
        String name = method.getName();
        if (Modifier.isStatic(method.getModifiers()) || !name.startsWith(prefix) || name.length() == prefix.length())
            return null;
        return Character.toLowerCase(name.charAt(prefix.length())) + name.substring(prefix.length() + 1);
    }

    private static boolean isServerTimestamp(Class<?> type, String property, Method getter) {
        if (getter.isAnnotationPresent(ServerTimestamp.class))
            return true;
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredField(property).isAnnotationPresent(ServerTimestamp.class);
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        return false;
    }
}
