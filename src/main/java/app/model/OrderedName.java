/*
 * An immutable pair whose equals and hashCode both use name and order, so equal pairs find the
 * same map entry.
 */
package app.model;

import java.util.Objects;

/**
 * A map key made of a name and a number, such as a locale code and a language level.
 */
public final class OrderedName {
    public final String name;
    public final int order;

    public OrderedName(String name, int order) {
        this.name = name;
        this.order = order;
    }

    @Override
    public boolean equals(Object other) {
        // name may be null, which Objects.equals and Objects.hash accept.
        return other instanceof OrderedName && ((OrderedName) other).order == order
                && Objects.equals(((OrderedName) other).name, name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, order);
    }
}
