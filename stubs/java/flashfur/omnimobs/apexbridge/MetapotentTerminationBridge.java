// Stands in for omnimobs' termination bridge; not the real mod's class.
package flashfur.omnimobs.apexbridge;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public final class MetapotentTerminationBridge {
    private MetapotentTerminationBridge() {}

    /** Asks the entity to leave its level (killed); answers whether it is removed. */
    public static boolean retire(LivingEntity target) {
        target.m_142687_(Entity.RemovalReason.KILLED);
        return target.m_213877_();
    }
}
