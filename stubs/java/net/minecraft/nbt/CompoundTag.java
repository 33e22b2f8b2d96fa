// Stands in for the host (Minecraft 1.20.1); not the real class.
package net.minecraft.nbt;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * A typed map. Absent keys, or keys holding another type, read as 0 / false / "" / empty. Numbers
 * read across numeric types, as the game's numeric tags do.
 */
public class CompoundTag implements Tag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    @Override public int getId() { return TAG_COMPOUND; }

    public boolean m_128441_(String key) { return values.containsKey(key); }

    public void m_128405_(String key, int value) { values.put(key, value); }
    public void m_128356_(String key, long value) { values.put(key, value); }
    public void m_128350_(String key, float value) { values.put(key, value); }
    public void m_128347_(String key, double value) { values.put(key, value); }
    public void m_128379_(String key, boolean value) { values.put(key, (byte) (value ? 1 : 0)); }
    public void m_128359_(String key, String value) { values.put(key, value); }
    public void m_128385_(String key, int[] value) { values.put(key, value.clone()); }
    public Tag m_128365_(String key, Tag value) { values.put(key, value); return value; }

    /** Stored as four ints, most significant first. */
    public void m_128362_(String key, UUID value) {
        long most = value.getMostSignificantBits();
        long least = value.getLeastSignificantBits();
        values.put(key, new int[]{(int) (most >> 32), (int) most, (int) (least >> 32), (int) least});
    }

    public boolean m_128403_(String key) { return values.get(key) instanceof int[] a && a.length == 4; }

    public UUID m_128342_(String key) {
        int[] a = m_128465_(key);
        if (a.length != 4) throw new IllegalArgumentException("Expected UUID-Array to be of length 4, but found " + a.length);
        return new UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL);
    }

    /**
     * Only values put by the typed setters count as numbers, so a DoubleTag put through m_128365_
     * reads as 0 here, while the game reads any numeric tag.
     */
    private Number number(String key) { return values.get(key) instanceof Number n ? n : 0; }

    public int m_128451_(String key) { return number(key).intValue(); }
    public long m_128454_(String key) { return number(key).longValue(); }
    public float m_128457_(String key) { return number(key).floatValue(); }
    public double m_128459_(String key) { return number(key).doubleValue(); }
    public boolean m_128471_(String key) { return number(key).byteValue() != 0; }
    public String m_128461_(String key) { return values.get(key) instanceof String s ? s : ""; }
    public int[] m_128465_(String key) { return values.get(key) instanceof int[] a ? a : new int[0]; }

    /** The list under the key when its elements are of the type (or it is empty), else an empty list. */
    public ListTag m_128437_(String key, int type) {
        if (values.get(key) instanceof ListTag list && (list.size() == 0 || list.getElementType() == type)) {
            return list;
        }
        return new ListTag();
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CompoundTag other) || !other.values.keySet().equals(values.keySet())) return false;
        for (Map.Entry<String, Object> e : values.entrySet()) {
            Object mine = e.getValue();
            Object theirs = other.values.get(e.getKey());
            boolean same = mine instanceof int[] a ? theirs instanceof int[] b && Arrays.equals(a, b) : mine.equals(theirs);
            if (!same) return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int h = 0;
        for (Map.Entry<String, Object> e : values.entrySet()) {
            h += e.getKey().hashCode() ^ (e.getValue() instanceof int[] a ? Arrays.hashCode(a) : e.getValue().hashCode());
        }
        return h;
    }

    @Override
    public String toString() {
        StringBuilder out = new StringBuilder("{");
        for (Map.Entry<String, Object> e : values.entrySet()) {
            if (out.length() > 1) out.append(',');
            // Values print through Java's own toString, so a long, a byte or a string shows
            // without the suffix or quotes of the game's SNBT output.
            out.append(e.getKey()).append(':').append(e.getValue() instanceof int[] a ? Arrays.toString(a) : e.getValue());
        }
        return out.append('}').toString();
    }
}
