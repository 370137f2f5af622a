// Part of the stand-in for Paper's API: a 3D vector for velocities.
package org.bukkit.util;

/**
 * Bukkit's Vector is mutable, while this stub's coordinates are final and cannot be changed after
 * construction.
 */
public class Vector implements Cloneable {

    private final double x;
    private final double y;
    private final double z;

    public Vector(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public double length() {
        return Math.sqrt(x * x + y * y + z * z);
    }

    @Override
    public Vector clone() {
        return new Vector(x, y, z);
    }
}
