// Stand-in for NoSugar's own LivingEntity mixin (it adds instantKill and isErased to every living
// entity); not the real mod's code.
package com.test.nosugar.mixin;

import com.test.nosugar.utils.entity.EntityUtils;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

@Mixin(LivingEntity.class)
public abstract class LivingEntityEraseMixin {
    @Unique
    private boolean nosugar$erased;

    /** Kills and removes the entity, unless the halo of sugar protects it. */
    public void instantKill(DamageSource source) {
        LivingEntity self = (LivingEntity) (Object) this;
        if (EntityUtils.hasHaloOfSugar(self)) return;
        self.m_21153_(0.0F);
        self.m_6667_(source);
        self.m_142687_(Entity.RemovalReason.KILLED);
        nosugar$erased = self.m_213877_();
    }

    public boolean isErased() {
        return nosugar$erased;
    }
}
