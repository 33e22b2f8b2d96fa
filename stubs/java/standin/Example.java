// The README's example run on the stand-in host (not part of the mod): it plays the host's part.
package standin;

import com.example.apexboss.data.BossPersistentData;
import com.example.apexboss.entity.ApexBossEntity;
import com.example.apexboss.entity.BossGuardianEntity;
import com.example.apexboss.item.TerminalProcessorBladeItem;
import com.example.apexboss.registry.ModEntities;
import com.example.apexboss.registry.ModItems;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.api.distmarker.Dist;

public final class Example {
    private Example() {}

    public static void main(String[] args) {
        StandInFml.load(Dist.DEDICATED_SERVER);
        MinecraftServer server = new MinecraftServer();
        ServerLevel level = server.m_129783_();
        System.out.println("levels: " + level.m_46472_().m_135782_() + ", " + server.m_129880_(Level.NETHER).m_46472_().m_135782_());

        ApexBossEntity boss = ModEntities.APEX_BOSS.get().m_20615_(level);
        boss.m_7678_(3.0, 64.0, 5.0, 0.0F, 0.0F);
        level.m_7967_(boss);
        ServerPlayer player = new ServerPlayer(level, "Steve");
        player.m_6034_(8.5, 64.0, 4.5);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.TERMINAL_PROCESSOR.get()));
        server.addPlayer(player);
        Zombie zombie = new Zombie(level);
        zombie.m_6034_(20.0, 64.0, 8.0);
        level.m_7967_(zombie);
        System.out.printf("summoned the boss at (3.0, 64.0, 5.0), max health %.0f; a player and a zombie nearby%n", boss.m_21233_());

        server.tickServer();
        BossPersistentData data = BossPersistentData.get(level);
        System.out.printf("after 1 tick: boss at (%.1f, %.1f, %.1f), registered centre %s%n",
                boss.m_20185_(), boss.m_20186_(), boss.m_20189_(), data.getChunkCenter());
        for (BossGuardianEntity guardian : level.m_45976_(BossGuardianEntity.class, new AABB(boss.m_20183_()).m_82400_(96.0))) {
            System.out.printf("  guardian slot %d at (%.1f, %.1f, %.1f)%n", guardian.getNetworkSlot(),
                    guardian.m_20185_(), guardian.m_20186_(), guardian.m_20189_());
        }

        for (int slash = 0; slash < 6; slash++) {
            player.m_5706_(boss);
        }
        System.out.println("the player struck the boss 6 times with the Terminal Processor: ledger " + data.getCombatLedger()
                + ", blade charge " + ((TerminalProcessorBladeItem) ModItems.TERMINAL_PROCESSOR.get()).charge(player.m_21205_()));

        server.tickServer(100);
        System.out.printf("after 100 more ticks: zombie removed=%s health=%.1f; player health=%.1f; boss alive=%s, ledger %s%n",
                zombie.m_213877_(), zombie.m_21223_(), player.m_21223_(), boss.m_6084_(), data.getCombatLedger());
        server.stop();
        System.out.println("server stopped");
    }
}
