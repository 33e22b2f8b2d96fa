/*
 * Drives the Terminal Processor's use action on a test server player and checks each mix of
 * sneaking, creative mode, stored charge and Null Core count. Each run is reduced to a single
 * string of the result, the charge afterwards and the cores left. One assertEquals then pins all
 * three values at once.
 */
package com.example.apexboss;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.example.apexboss.item.TerminalProcessorBladeItem;
import com.example.apexboss.registry.ModItems;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

class BladeTest {
    /**
     * Tag key the helper writes the starting charge under; it must be the key the blade reads, or
     * the preset charge has no effect.
     */
    static final String CHARGE = "ApexProcessorCharge";

    /** Uses a blade holding the given charge; returns the result, the charge after and the cores left. */
    static String use(TestWorld w, int charge, boolean sneaking, boolean creative, int cores) {
        // The helper treats the player's held stack as the blade; the cast on the return line
        // fails for any other item.
        ServerPlayer player = w.player(0, 64, 0, false);
        ItemStack blade = player.m_21205_();
        blade.m_41784_().m_128405_(CHARGE, charge);
        if (cores > 0) player.m_150109_().add(new ItemStack(ModItems.NULL_CORE.get(), cores));
        player.setShiftKeyDown(sneaking);
        player.m_150110_().f_35937_ = creative;
        InteractionResult result = blade.use(w.level, player, InteractionHand.MAIN_HAND).getResult();
        int left = player.m_150109_().m_36022_(s -> s.m_150930_(ModItems.NULL_CORE.get()), 0, player.f_36095_.m_39730_());
        return result + " " + ((TerminalProcessorBladeItem) blade.m_41720_()).charge(blade) + " " + left;
    }

    @Test
    void sneakUseRechargesTheBladeForOneNullCore() {
        try (TestWorld w = new TestWorld()) {
            // Charge 2 with two cores while sneaking: the blade refills to 6 and one core is
            // spent, giving "SUCCESS 6 1".
            assertEquals("SUCCESS 6 1", use(w, 2, true, false, 2));
            assertEquals("SUCCESS 6 0", use(w, 0, true, true, 0), "creative: free");
            assertEquals("PASS 6 1", use(w, 6, true, false, 1), "full: the core is kept");
            assertEquals("PASS 2 1", use(w, 2, false, false, 1), "not sneaking: the SlashBlade's use");
            assertEquals("PASS 2 0", use(w, 2, true, false, 0), "no core");
        }
    }
}
