// Small replacement for com.gu:option's Option, used because that library (needed by the served dirchooser) is not served here.
package com.gu.option;

import java.util.NoSuchElementException;

/**
 * A value that may be absent: holds one value ("some") or none.
 */
public class Option<T> {

    private static final Option<Object> NONE = new Option<>(null, false);

    private final T value;
    private final boolean defined;

    private Option(T value, boolean defined) {
        this.value = value;
        this.defined = defined;
    }

    @SuppressWarnings("unchecked")
    public static <T> Option<T> none() {
        return (Option<T>) NONE;
    }

    public static <T> Option<T> some(T value) {
        return new Option<>(value, true);
    }

    /**
     * Some value, or none when value is null.
     */
    public static <T> Option<T> option(T value) {
        return value == null ? Option.<T>none() : some(value);
    }

    /**
     * The value; throws NoSuchElementException when there is none.
     */
    public T get() {
        if (!defined) {
            throw new NoSuchElementException("Option is none");
        }
        return value;
    }

    /**
     * Applies the function to the value, if there is one.
     */
    public void foreach(UnitFunction<T> function) {
        if (defined) {
            function.apply(value);
        }
    }
}
