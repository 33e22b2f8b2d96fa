// Stands in for the host (Minecraft 1.20.1); not the real class.
package net.minecraft.world.item;

public class TieredItem extends Item {
    /** Durable for as many uses as the tier gives, unless the properties set a durability. */
    public TieredItem(Tier tier, Item.Properties properties) {
        super(properties.defaultDurability(tier.getUses()));
    }
}
