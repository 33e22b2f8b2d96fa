/*
 * Starts a server for the tests with the chosen companion mods installed, then offers helpers that
 * add a boss, a zombie or an armed player to its level, advance the server by a number of ticks
 * and fetch the boss's saved data for that level. Tests open it in try-with-resources so that
 * close stops the server even after a failed assertion.
 */
package com.example.apexboss;

import com.example.apexboss.data.BossPersistentData;
import com.example.apexboss.entity.ApexBossEntity;
import com.example.apexboss.registry.ModEntities;
import com.example.apexboss.registry.ModItems;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModList;
import standin.StandInFml;

/** A stand-in server with the mod loaded the way the host loads it. Close it to stop the server. */
public final class TestWorld implements AutoCloseable {
    private static final String[] OTHER_MODS = {"madness", "nosugar", "omnimobs", "forlaism", "the_trial_monolith"};

    public final MinecraftServer server;
    public final ServerLevel level;

    public TestWorld(String... mods) {
        StandInFml.load(Dist.CLIENT);
        // The companion mods are cleared before the requested ones are installed, so a test gets
        // exactly the ones it names, and the no-argument form gets none of them.
        ModList.uninstall(OTHER_MODS);
        ModList.install(mods);
        server = new MinecraftServer();
        level = server.m_129783_();
    }

    public ApexBossEntity boss(double x, double y, double z) {
        ApexBossEntity boss = ModEntities.APEX_BOSS.get().m_20615_(level);
        boss.m_7678_(x, y, z, 0.0F, 0.0F);
        level.m_7967_(boss);
        return boss;
    }

    public Zombie zombie(double x, double y, double z) {
        Zombie zombie = new Zombie(level);
        zombie.m_6034_(x, y, z);
        level.m_7967_(zombie);
        return zombie;
    }

    /** A player holding the Terminal Processor, carrying the Resolution Ward when warded. */
    public ServerPlayer player(double x, double y, double z, boolean warded) {
        // The name joins the game time and x, so players created at different ticks or x positions
        // get different names.
        ServerPlayer player = new ServerPlayer(level, "player" + level.m_46467_() + x);
        player.m_6034_(x, y, z);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.TERMINAL_PROCESSOR.get()));
        // The ward is added beside the processor rather than replacing it in the main hand.
        if (warded) player.m_150109_().add(new ItemStack(ModItems.RESOLUTION_WARD.get()));
        server.addPlayer(player);
        return player;
    }

    public void tick(int ticks) {
        server.tickServer(ticks);
    }

    public BossPersistentData data() {
        return BossPersistentData.get(level);
    }

    @Override
    public void close() {
        server.stop();
    }
}
