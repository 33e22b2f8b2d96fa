/*
 * Registers the mod's three items in one deferred register: the Terminal Processor blade on the
 * netherite tier, the Resolution Ward, and the plain Null Core spent when recharging the blade.
 */
package com.example.apexboss.registry;

import com.example.apexboss.item.ResolutionWardItem;
import com.example.apexboss.item.TerminalProcessorBladeItem;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Tiers;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModItems {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "apexboss");

    /**
     * BladeTest casts the held stack's item to TerminalProcessorBladeItem and reads the charge
     * back from the stack.
     */
    public static final RegistryObject<Item> TERMINAL_PROCESSOR = ITEMS.register("terminal_processor",
            () -> new TerminalProcessorBladeItem(Tiers.NETHERITE, new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> RESOLUTION_WARD = ITEMS.register("resolution_ward",
            () -> new ResolutionWardItem(new Item.Properties().m_41487_(1)));
    // Spent one at a time by a sneak-use recharge of the Terminal Processor.
    public static final RegistryObject<Item> NULL_CORE = ITEMS.register("null_core",
            () -> new Item(new Item.Properties()));

    private ModItems() {}
}
