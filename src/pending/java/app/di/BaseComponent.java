/*
 * Abstract base joining two interfaces; it adds no members of its own.
 */
package app.di;

public abstract class BaseComponent implements
        ve.f_2.a_2,
        xe.a_2 {
}
