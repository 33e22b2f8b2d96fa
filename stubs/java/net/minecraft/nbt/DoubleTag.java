// Stands in for the host (Minecraft 1.20.1); not the real class.
package net.minecraft.nbt;

public final class DoubleTag implements Tag {
    private final double value;

    private DoubleTag(double value) { this.value = value; }

    public static DoubleTag valueOf(double value) { return new DoubleTag(value); }

    public double getAsDouble() { return value; }
    @Override public int getId() { return TAG_DOUBLE; }
    /**
     * Unlike the game's ==, 0.0 and -0.0 differ here.
     */
    @Override public boolean equals(Object o) { return o instanceof DoubleTag d && Double.compare(d.value, value) == 0; }
    @Override public int hashCode() { return Double.hashCode(value); }
    @Override public String toString() { return value + "d"; }
}
