// Stands in for the outside org.kroz.activerecord library (ActiveRecord for Android).
package org.kroz.activerecord;

import java.lang.reflect.Field;

/**
 * Reflection helpers for entities.
 */
public class EntitiesHelper {

    /**
     * Copies every column field of src into dst; the row id and the database handle of dst stay
     * as they are.
     */
    public static <T extends ActiveRecordBase> void copyFieldsWithoutID(T dst, T src) {
        try {
            for (Field f : ActiveRecordBase.columnFields(src.getClass())) {
                f.set(dst, f.get(src));
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
