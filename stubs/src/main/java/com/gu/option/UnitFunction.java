// Small replacement for com.gu:option's UnitFunction, used because that library (needed by the served dirchooser) is not served here.
package com.gu.option;

/**
 * An action on a value, returning nothing.
 */
public interface UnitFunction<T> {

    void apply(T value);
}
