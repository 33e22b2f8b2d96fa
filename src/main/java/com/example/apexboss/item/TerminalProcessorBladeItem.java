/*
 * A SlashBlade weapon with a finishing charge stored as an integer in the stack's tag, capped at
 * six. Each finishing use spends one charge plus 48 durability. Using the blade while sneaking on
 * the server refills it to full by spending one null core from the inventory, or none in creative
 * mode.
 */
package com.example.apexboss.item;

import com.example.apexboss.registry.ModItems;

import javax.annotation.Nonnull;

import mods.flammpfeil.slashblade.item.ItemSlashBlade;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Tier;
import net.minecraft.world.level.Level;

public final class TerminalProcessorBladeItem extends ItemSlashBlade {
    public static final int MAX_CHARGE = 6;
    private static final String CHARGE_KEY = "ApexProcessorCharge";

    public TerminalProcessorBladeItem(@Nonnull final Tier tier, @Nonnull final Item.Properties properties) {
        super(tier, 768, -2.4F, properties);
    }

    /**
     * Reading the charge writes the full value into a stack that has no entry yet, so a fresh
     * blade starts at 6; stored values outside 0..6 are clamped on read, e.g. 9 reads as 6 and -2
     * as 0.
     */
    public int charge(@Nonnull final ItemStack stack) {
        final var tag = stack.m_41784_();
        if (!tag.m_128441_(CHARGE_KEY)) {
            tag.m_128405_(CHARGE_KEY, MAX_CHARGE);
        }
        return Math.max(0, Math.min(MAX_CHARGE, tag.m_128451_(CHARGE_KEY)));
    }

    public boolean hasCharge(@Nonnull final ItemStack stack) {
        return charge(stack) > 0;
    }

    /**
     * At zero charge the stored value stays 0, but the 48 durability damage is still applied; the
     * break callback does nothing.
     */
    public void consumeFinishCharge(@Nonnull final ItemStack stack, @Nonnull final ServerPlayer player) {
        final int remaining = Math.max(0, this.charge(stack) - 1);
        stack.m_41784_().m_128405_(CHARGE_KEY, remaining);
        stack.m_41622_(48, player, broken -> {
        });
    }

    @Nonnull
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(@Nonnull final Level level, @Nonnull final Player player, @Nonnull final InteractionHand hand) {
        final var stack = player.m_21120_(hand);
        // Without sneaking, the blade keeps the normal SlashBlade use behaviour.
        if (!player.m_6144_()) {
            return super.m_7203_(level, player, hand);
        }
        // Refilling runs only server-side and only when the blade is below full; client calls and
        // full blades fall through to a pass result.
        if (!level.f_46443_ && charge(stack) < MAX_CHARGE) {
            final var core = new ItemStack(ModItems.NULL_CORE.get());
            if (player.m_150110_().f_35937_ || player.m_150109_().m_36063_(core)) {
                if (!player.m_150110_().f_35937_) {
                    // Removes exactly one matching null core, searching the inventory and the
                    // inventory menu's crafting slots.
                    player.m_150109_().m_36022_(candidate -> candidate.m_150930_(ModItems.NULL_CORE.get()), 1, player.f_36095_.m_39730_());
                }
                stack.m_41784_().m_128405_(CHARGE_KEY, MAX_CHARGE);
                level.m_5594_(null, player.m_20183_(), SoundEvents.f_12376_, SoundSource.PLAYERS, 0.8F, 1.15F);
                return InteractionResultHolder.m_19090_(stack);
            }
        }
        return InteractionResultHolder.m_19098_(stack);
    }
}
