// Stands in for the host (Minecraft 1.20.1); not the real class.
package net.minecraft.world.entity.player;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    public final NonNullList<ItemStack> f_35974_ = NonNullList.withSize(36, ItemStack.EMPTY);
    public final NonNullList<ItemStack> offhand = NonNullList.withSize(1, ItemStack.EMPTY);
    /** The selected hotbar slot, 0..8. */
    public int selected;

    public ItemStack getSelected() { return selected >= 0 && selected < 9 ? f_35974_.get(selected) : ItemStack.EMPTY; }

    /** Puts the stack in the first empty slot of the main inventory; false when there is none. */
    public boolean add(ItemStack stack) {
        for (int i = 0; i < f_35974_.size(); i++) {
            if (f_35974_.get(i).isEmpty()) {
                f_35974_.set(i, stack);
                return true;
            }
        }
        return false;
    }

    /** Whether some non-empty stack here is the same item with the same tag. */
    public boolean m_36063_(ItemStack stack) {
        for (List<ItemStack> compartment : List.of(f_35974_, offhand)) {
            for (ItemStack own : compartment) {
                if (!own.isEmpty() && ItemStack.isSameItemSameTags(own, stack)) return true;
            }
        }
        return false;
    }

    /**
     * Counts the matching items here and in the craft slots and removes up to max of them (max 0:
     * count only; below 0: remove all). Returns how many matched (or were removed).
     */
    public int m_36022_(Predicate<ItemStack> predicate, int max, Container craftSlots) {
        int done = 0;
        for (List<ItemStack> compartment : List.of(f_35974_, offhand)) {
            for (ItemStack stack : compartment) {
                done += take(stack, predicate, max, done);
            }
        }
        for (int i = 0; i < craftSlots.getContainerSize(); i++) {
            done += take(craftSlots.getItem(i), predicate, max, done);
        }
        return done;
    }

    private static int take(ItemStack stack, Predicate<ItemStack> predicate, int max, int done) {
        if (stack.isEmpty() || !predicate.test(stack) || max > 0 && done >= max) {
            return 0;
        }
        int n = max > 0 ? Math.min(max - done, stack.getCount()) : stack.getCount();
        if (max != 0) {
            stack.shrink(n);
        }
        return n;
    }
}
