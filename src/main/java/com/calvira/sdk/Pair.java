/*
 * Immutable two-value holder. Equality and hash compare both slots by value, and two nulls in the
 * same slot count as equal.
 */
package com.calvira.sdk;

public final class Pair<A, B> {

    public final A first;
    public final B second;

    public Pair(A a, B b) {
        first = a;
        second = b;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null) {
            return false;
        }
        // The exact class check rejects any non-Pair object. Type arguments are erased at runtime,
        // so pairs declared with different generic types are equal if they hold equal values.
        if (Pair.class != object.getClass()) {
            return false;
        }
        final Pair<A, B> other = (Pair) object;
        if (first == null) {
            if (other.first != null) {
                return false;
            }
        } else if (!first.equals(other.first)) {
            return false;
        }
        if (second == null) {
            if (other.second != null) {
                return false;
            }
        } else if (!second.equals(other.second)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Combines both slots with the factor 31. For example, a first hash of 2 and a null second
        // give (1*31+2)*31+0 = 1023.
        int hash = 1;
        hash = hash * 31 + (first == null ? 0 : first.hashCode());
        hash = hash * 31 + (second == null ? 0 : second.hashCode());
        return hash;
    }
}
