/*
 * An ObjectCallback whose result object is a new instance of the given class.
 */
package com.misaza.global.callback;

public abstract class DataCallback<T extends JsonResult> implements ObjectCallback<T> {
    private final Class<T> clazz;

    public DataCallback(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public T create() {
        try {
            return clazz.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
