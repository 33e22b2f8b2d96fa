// Stands in for SlashBlade's blade item; not the real mod's class.
package mods.flammpfeil.slashblade.item;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;

/** A sword; using it does what an item does by default (passes). */
public class ItemSlashBlade extends SwordItem {
    public ItemSlashBlade(Tier tier, int attackDamage, float attackSpeed, Item.Properties properties) {
        super(tier, attackDamage, attackSpeed, properties);
    }
}
