/*
 * Fills a new instance of a bean class from a JSON object by matching JSON keys to field names
 * across the class and all its superclasses. The public parse reads the text and wraps any failure
 * in IllegalArgumentException. The private overload creates the bean through the no-argument
 * constructor, then sets each non-static, non-synthetic field whose key is present and not JSON
 * null. String, int, long, double and boolean fields (primitive or boxed) are read directly; any
 * other field type is parsed recursively as a nested object.
 */
package com.net.shop.car.manager.util;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 按字段名把 JSON 填入对象（连同父类的字段）：String 和基本类型直接赋值，其他类型按嵌套对象递归
 */
public class SumileJson {

	public static <T> T parse(String json, Class<T> clazz) {
		try {
			return parse(new JSONObject(json), clazz);
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
	}

	private static <T> T parse(JSONObject object, Class<T> clazz) throws Exception {
		T bean = clazz.newInstance();
		List<Field> fields = new ArrayList<Field>();
		for (Class<?> c = clazz; c != Object.class; c = c.getSuperclass()) {
			fields.addAll(Arrays.asList(c.getDeclaredFields()));
		}
		for (Field field : fields) {
			if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
				continue;
			}
			String name = field.getName();
			if (!object.has(name) || object.isNull(name)) {
				continue;
			}
			field.setAccessible(true);
			Class<?> type = field.getType();
			if (type == String.class) {
				field.set(bean, object.getString(name));
			} else if (type == int.class || type == Integer.class) {
				field.set(bean, object.getInt(name));
			} else if (type == long.class || type == Long.class) {
				field.set(bean, object.getLong(name));
			} else if (type == double.class || type == Double.class) {
				field.set(bean, object.getDouble(name));
			} else if (type == boolean.class || type == Boolean.class) {
				field.set(bean, object.getBoolean(name));
			} else {
				field.set(bean, parse(object.getJSONObject(name), type));
			}
		}
		return bean;
	}
}
