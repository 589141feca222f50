package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import unnamed.DetailPageDbBase;

/**
 * Copies a picture between DetailPageBean and its stored forms (DetailPageDbBase and the table
 * classes that extend it): every field present under the same name and type on both sides.
 */
public class DetailPageBeanTransformUtils {

    public static <T extends DetailPageDbBase> T translateToDBSubBean(DetailPageBean bean, Class<T> dbClass) throws Exception {
        T dbBean = dbClass.getDeclaredConstructor().newInstance();
        copySameFields(bean, dbBean);
        return dbBean;
    }

    /**
     * Null for a null row. A picture read back from the database is a local one.
     */
    public static DetailPageBean translateFromDBSubBean(DetailPageDbBase dbBean) throws Exception {
        if (dbBean == null) {
            return null;
        }
        DetailPageBean bean = new DetailPageBean();
        copySameFields(dbBean, bean);
        bean.isFromLocal = true;
        return bean;
    }

    public static void copySameFields(Object from, Object to) throws IllegalAccessException {
        for (Class<?> c = to.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field target : c.getDeclaredFields()) {
                if (Modifier.isStatic(target.getModifiers()) || Modifier.isFinal(target.getModifiers())) {
                    continue;
                }
                Field source = findField(from.getClass(), target.getName());
                if (source == null || source.getType() != target.getType()) {
                    continue;
                }
                source.setAccessible(true);
                target.setAccessible(true);
                target.set(to, source.get(from));
            }
        }
    }

    public static Field findField(Class<?> clazz, String name) {
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                if (!Modifier.isStatic(field.getModifiers())) {
                    return field;
                }
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        return null;
    }
}
