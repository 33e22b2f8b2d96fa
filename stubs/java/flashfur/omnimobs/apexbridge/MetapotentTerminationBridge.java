// Stands in for omnimobs' termination bridge; not the real mod's class.
package flashfur.omnimobs.apexbridge;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public final class MetapotentTerminationBridge {
    private MetapotentTerminationBridge() {}

    /** Retires the entity: it is removed from its level (killed). */
    public static boolean retire(LivingEntity target) {
        target.m_142687_(Entity.RemovalReason.KILLED);
        return true;
    }
}
