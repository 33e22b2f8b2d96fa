/*
 * Plain item type; carrying one makes ApexResolutionEngine.begin skip that player entirely.
 */
package com.example.apexboss.item;

import javax.annotation.Nonnull;

import net.minecraft.world.item.Item;

public final class ResolutionWardItem extends Item {
    public ResolutionWardItem(@Nonnull final Properties properties) {
        super(properties);
    }
}
