// Stands in for the host (Minecraft 1.20.1); not the real class.
package net.minecraft.world.entity;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public abstract class LivingEntity extends Entity {
    private static final EntityDataAccessor<Float> f_20961_ = SynchedEntityData.m_135353_(LivingEntity.class, EntityDataSerializers.f_135029_);

    public int f_20919_;
    protected boolean dead;
    private final AttributeSupplier attributes;
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final ItemStack[] handItems = {ItemStack.EMPTY, ItemStack.EMPTY};

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.attributes = DefaultAttributes.getSupplier(type);
        this.m_21153_(this.m_21233_());
    }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(f_20961_, 1.0F);
    }

    // ---- health

    /** The attribute's base value for this type; an attribute the type lacks reads as its default. */
    public double getAttributeValue(Attribute attribute) {
        // This stub reads base values only and falls back to the default. The game adds modifiers
        // and throws IllegalArgumentException for an attribute the type lacks.
        return attributes != null && attributes.hasAttribute(attribute) ? attributes.getBaseValue(attribute) : attribute.getDefaultValue();
    }

    public float m_21223_() { return this.f_19804_.m_135370_(f_20961_); }

    public void m_21153_(float health) {
        this.f_19804_.m_135381_(f_20961_, Math.max(0.0F, Math.min(health, this.m_21233_())));
    }

    public float m_21233_() { return (float) this.getAttributeValue(Attributes.f_22276_); }

    public boolean isDeadOrDying() { return this.m_21223_() <= 0.0F; }

    public boolean isDeadFlag() { return dead; }

    @Override
    public boolean m_6084_() { return !this.m_213877_() && this.m_21223_() > 0.0F; }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // This stub has no LivingAttackEvent, armor, hurt cooldown or knockback. Back-to-back hits
        // all land here, unlike in the game.
        if (this.m_9236_().f_46443_ || this.isInvulnerable() || this.m_213877_() || this.isDeadOrDying()) {
            return false;
        }
        this.m_6475_(source, amount);
        if (this.isDeadOrDying()) {
            this.m_6667_(source);
        }
        return true;
    }

    /** Forge posts LivingHurtEvent here; a canceled event or an amount brought to 0 does nothing. */
    protected void m_6475_(DamageSource source, float amount) {
        LivingHurtEvent event = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(event) || event.getAmount() <= 0.0F) {
            return;
        }
        // After LivingHurtEvent, the game also applies armor, absorption and LivingDamageEvent.
        // This stub subtracts the amount directly.
        this.m_21153_(this.m_21223_() - event.getAmount());
    }

    public void m_6667_(DamageSource source) {
        // This stub has no LivingDeathEvent or drops. In the game, canceling that event stops the
        // death.
        if (!this.m_213877_() && !this.dead) {
            this.dead = true;
            this.m_20124_(Pose.DYING);
        }
    }

    /** Runs each tick while health is at 0; the body is removed after 20 ticks. */
    protected void m_6153_() {
        ++this.f_20919_;
        if (this.f_20919_ >= 20 && !this.m_9236_().f_46443_ && !this.m_213877_()) {
            this.m_142687_(Entity.RemovalReason.KILLED);
        }
    }

    // ---- ticking

    @Override
    public void baseTick() {
        super.baseTick();
        if (this.isDeadOrDying()) {
            this.m_6153_();
        }
        this.tickEffects();
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!this.isDeadOrDying()) {
            this.m_7023_(Vec3.f_82478_);
        }
    }

    /** No gravity or collisions in the stand-in: the entity coasts on its motion, which decays. */
    public void m_7023_(Vec3 travelVector) {
        Vec3 motion = this.m_20184_();
        if (motion.m_82556_() > 1.0E-7) {
            this.m_6478_(MoverType.SELF, motion);
            this.m_20256_(motion.m_82490_(0.91));
        }
    }

    /** False when a non-air block lies on the line between the two entities' eyes, or they are in different levels. */
    public boolean m_142582_(Entity other) {
        if (other.m_9236_() != this.m_9236_()) {
            return false;
        }
        Vec3 from = this.m_146892_();
        Vec3 to = other.m_146892_();
        double distance = from.m_82554_(to);
        // The game clips a ray against collision shapes, so blocks without one, such as tall
        // grass, don't block sight. This stub samples points and stops at any non-air block.
        int steps = (int) Math.ceil(distance * 4.0);
        for (int i = 1; i < steps; i++) {
            Vec3 point = from.m_82549_(to.m_82546_(from).m_82490_((double) i / steps));
            BlockPos pos = BlockPos.containing(point.f_82479_, point.f_82480_, point.f_82481_);
            if (!this.m_9236_().getBlockState(pos).isAir()) {
                return false;
            }
        }
        return true;
    }

    // ---- effects

    public boolean m_7292_(MobEffectInstance effect) {
        // In this stub a stronger effect simply replaces the current one. The game keeps the
        // weaker one hidden and restores it when the stronger one runs out.
        MobEffectInstance current = activeEffects.get(effect.getEffect());
        if (current == null || effect.getAmplifier() > current.getAmplifier()
                || effect.getAmplifier() == current.getAmplifier() && effect.getDuration() > current.getDuration()) {
            activeEffects.put(effect.getEffect(), effect);
            return true;
        }
        return false;
    }

    public boolean hasEffect(MobEffect effect) { return activeEffects.containsKey(effect); }

    public MobEffectInstance getEffect(MobEffect effect) { return activeEffects.get(effect); }

    private void tickEffects() {
        Iterator<MobEffectInstance> it = activeEffects.values().iterator();
        while (it.hasNext()) {
            if (!it.next().tick()) it.remove();
        }
    }

    // ---- hands

    public ItemStack m_21120_(InteractionHand hand) { return handItems[hand.ordinal()]; }

    public void setItemInHand(InteractionHand hand, ItemStack stack) { handItems[hand.ordinal()] = stack; }

    public ItemStack m_21205_() { return this.m_21120_(InteractionHand.MAIN_HAND); }

    public ItemStack m_21206_() { return this.m_21120_(InteractionHand.OFF_HAND); }

    // ---- saving

    @Override
    public void m_7380_(CompoundTag tag) {
        tag.m_128350_("Health", this.m_21223_());
        tag.m_128405_("DeathTime", this.f_20919_);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        if (tag.m_128441_("Health")) {
            this.m_21153_(tag.m_128457_("Health"));
        }
        this.f_20919_ = tag.m_128451_("DeathTime");
    }
}
