/*
 * Implements a stationary boss whose real health is a BigInteger combat ledger kept as a string in
 * BossPersistentData and mirrored in combatLedgerShadow, always clamped to 0..300. Only the
 * finisher and player melee hits with the Terminal Processor in the main hand lower it, and
 * reaching zero runs trueDefeat. Each server tick records the tick time for isFunctional, pins the
 * boss to its anchor, drains queued terrain edits, fires the area wipe every 1200 ticks and
 * advances a NORMAL, TELEGRAPH, FIRING, RECOVERY laser cycle; orb bursts fire only in NORMAL.
 * Removal and death handling pass through only once trueDefeat or retire sets specialRemove.
 */
package com.example.apexboss.entity;

import com.example.apexboss.boss.BossWatchdog;
import com.example.apexboss.compat.MadnessBossTargeting;
import com.example.apexboss.data.BossPersistentData;
import com.example.apexboss.kill.ApexResolutionEngine;
import com.example.apexboss.registry.ModDamageTypes;
import com.example.apexboss.registry.ModEntities;
import com.example.apexboss.registry.ModItems;

import java.math.BigInteger;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class ApexBossEntity extends Monster {

    /**
     * Cap and starting value of the combat ledger; setCombatLedger clamps every write into 0..300,
     * and the load and read paths discard stored values above it.
     */
    public static final BigInteger MAX_TRUE_HEALTH = BigInteger.valueOf(300);
    /**
     * Ledger cost of one finisher use, so a full ledger of 300 reaches zero after six uses if
     * nothing else lowers it.
     */
    private static final BigInteger TERMINAL_PROCESSOR_DAMAGE = BigInteger.valueOf(50);
    /**
     * armResurrectionWard adds this to the given time, so a ward armed at tick 1000 lasts until
     * tick 1200.
     */
    private static final long RESURRECTION_WARD_TICKS = 200L;

    public static final int DETECT_RANGE = 64;
    /**
     * m_6469_ drops a hit when the value drawn from f_19796_ is below this, so only draws of 0.90
     * or more remove a point.
     */
    private static final float SHIELD_RESISTANCE = 0.90f;

    private static final int ORB_BURST_INTERVAL = 2;
    /**
     * Counted in globalTick, so wipes fire at ticks 1200, 2400 and so on.
     */
    private static final int AREA_WIPE_INTERVAL = 1200;
    /**
     * The three phase lengths add up to 50 of each 60-tick cycle. Trace: a cycle starting at tick
     * 60 telegraphs through tick 80, fires on ticks 81 to 100, recovers until 110, and the next
     * cycle starts at 120.
     */
    private static final int LASER_CYCLE = 60;
    private static final int LASER_TELEGRAPH_TICKS = 20;
    private static final int LASER_FIRE_TICKS = 20;
    private static final int LASER_RECOVERY_TICKS = 10;

    /**
     * m_8119_ runs exactly one handler per tick for the current phase; NORMAL moves to TELEGRAPH
     * once nextLaserCycleTick is reached, and RECOVERY returns to NORMAL.
     */
    private enum Phase { NORMAL, TELEGRAPH, FIRING, RECOVERY }

    private Phase phase = Phase.NORMAL;
    private int phaseTimer = 0;
    /**
     * Counts this instance's server ticks rather than world time, and m_7380_ does not write it,
     * so the orb, wipe and laser schedules below restart for every new instance.
     */
    private long globalTick = 0;
    private long nextOrbBurstTick = ORB_BURST_INTERVAL;
    private long nextAreaWipeTick = AREA_WIPE_INTERVAL;
    private long nextLaserCycleTick = LASER_CYCLE;

    /**
     * Filled by queueTerrainRewrite and drained by runTerrainQueue, at most
     * TERRAIN_BLOCKS_PER_TICK positions per tick.
     */
    private final Deque<BlockPos> terrainQueue = new ArrayDeque<>();
    private static final int TERRAIN_BLOCKS_PER_TICK = 4000;

    private LivingEntity laserTarget;
    private LaserVisualEntity laserVisual;

    /**
     * This copy is the only ledger value used off the server, and it is written back whenever the
     * stored string is empty or invalid.
     */
    private BigInteger combatLedgerShadow = MAX_TRUE_HEALTH;
    /**
     * Gate for the removal and death overrides; only trueDefeat and retire set it.
     */
    private boolean specialRemove = false;
    private boolean defeated = false;
    /**
     * Holds -1 until the first server tick, and isFunctional treats that as not functional.
     */
    private long lastServerTickGameTime = -1L;
    private boolean retired;
    /**
     * The boss is moved back here every tick; it stays null until snapToChunkCenter or
     * restoreIntegrity sets it.
     */
    private Vec3 anchor;
    /**
     * Long.MIN_VALUE means no counterstrike has run yet.
     */
    private long lastRecoveryCounterstrike = Long.MIN_VALUE;
    private long resurrectionWardUntil = Long.MIN_VALUE;

    public ApexBossEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        this.m_21557_(true);
        this.m_21530_();
        this.m_20242_(true);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 200.0)
                .m_22268_(Attributes.f_22277_, 64.0)
                .m_22268_(Attributes.f_22278_, 1.0)
                .m_22268_(Attributes.f_22279_, 0.0);
    }

    /**
     * Empty, so every value passed to m_21153_ is discarded; the superclass version is reached
     * only through the super calls in trueDefeat and restoreIntegrity.
     */
    @Override
    public void m_21153_(float health) {
    }

    @Override
    public void m_7023_(Vec3 travelVector) {
    }

    @Override
    protected void m_8099_() {
    }

    /**
     * An accepted hit removes exactly one ledger point whatever the amount, so a full ledger needs
     * 300 accepted hits; the method returns true only when a point was removed.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (this.m_9236_().f_46443_) {
            return false;
        }
        if (!isLegitTerminalProcessorHit(source)) {
            return false;
        }
        if (this.f_19796_.m_188501_() < SHIELD_RESISTANCE) {
            return false;
        }
        // combatLedger() syncs from the level's persistent data first, so the subtraction starts
        // from the stored value.
        BigInteger remaining = combatLedger().subtract(BigInteger.ONE);
        setCombatLedger(remaining);
        if (remaining.signum() <= 0) {
            trueDefeat();
        }
        return true;
    }

    private boolean isLegitTerminalProcessorHit(DamageSource source) {
        if (!(source.m_7639_() instanceof Player player)) {
            return false;
        }
        // Only a direct player attack with the Terminal Processor in the main hand
        // counts; projectiles, indirect damage and off-hand swings are rejected.
        if (!source.m_276093_(DamageTypes.f_268464_)) {
            return false;
        }
        // Comparing m_7640_ with the attacking player rejects hits where a different entity
        // delivered the damage for that player.
        return source.m_7640_() == player
                && player.m_21205_().m_150930_(ModItems.TERMINAL_PROCESSOR.get());
    }

    /** Server-side finisher; removes a fixed share of the combat ledger unless the ward is active. */
    boolean applyTerminalProcessorFinisher() {
        // Also refuses after defeat or retirement, and returns false whenever nothing was
        // subtracted.
        if (m_9236_().f_46443_ || defeated || retired || isResurrectionWardActive()) {
            return false;
        }
        // Example: a ledger of 30 minus 50 gives -20, which setCombatLedger stores as zero, so
        // trueDefeat runs.
        BigInteger remaining = combatLedger().subtract(TERMINAL_PROCESSOR_DAMAGE);
        setCombatLedger(remaining);
        if (remaining.signum() <= 0) {
            trueDefeat();
        }
        return true;
    }

    /**
     * The defeated flag makes this run only once. It zeroes the stored ledger, records the defeat
     * against m_20148_(), and sets specialRemove before the KILLED removal, because the m_142687_
     * override would otherwise ignore it.
     */
    private void trueDefeat() {
        if (defeated) {
            return;
        }
        defeated = true;
        BossPersistentData data = BossPersistentData.get((ServerLevel) m_9236_());
        data.setCombatLedger(BigInteger.ZERO.toString());
        data.markDefeated(m_20148_());
        super.m_21153_(0.0f);
        specialRemove = true;
        this.m_142687_(Entity.RemovalReason.KILLED);
    }

    @Override
    public void m_142687_(Entity.RemovalReason reason) {
        // A removal goes through when specialRemove is set or when reason.m_146965_() is false;
        // any other request is ignored and the entity stays.
        if (specialRemove || !reason.m_146965_()) {
            super.m_142687_(reason);
        }
    }

    @Override
    public void m_6667_(DamageSource source) {
        // Vanilla death handling only runs for sanctioned removals.
        if (specialRemove) {
            super.m_6667_(source);
        }
    }

    @Override
    protected void m_6153_() {
        if (specialRemove) {
            super.m_6153_();
        }
    }

    @Override
    protected void m_6475_(DamageSource source, float amount) {
    }

    @Override
    public float m_21223_() {
        // Returns zero only after trueDefeat and otherwise m_21233_(), so readers of this value
        // see the boss at full until it is defeated.
        return this.defeated ? 0.0f : this.m_21233_();
    }

    @Override
    public boolean m_6072_() {
        return false;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Written as a decimal string because the ledger is a BigInteger.
        tag.m_128359_("CombatLedger", combatLedger().toString());
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        BigInteger value = MAX_TRUE_HEALTH;
        // CombatLedger is preferred and TrueHealth is the fallback key; if neither is present or
        // the string does not parse, the value stays 300.
        String ledgerKey = tag.m_128441_("CombatLedger") ? "CombatLedger" : "TrueHealth";
        if (tag.m_128441_(ledgerKey)) {
            try {
                value = new BigInteger(tag.m_128461_(ledgerKey));
            } catch (NumberFormatException ignored) {
            }
        }
        // Accepts only 1..300, so a saved zero, negative or oversized value loads as 300; on the
        // server, combatLedger() later replaces it with the persistent value.
        this.combatLedgerShadow = value.signum() > 0 && value.compareTo(MAX_TRUE_HEALTH) <= 0
                ? value : MAX_TRUE_HEALTH;
    }

    public boolean isTrueDefeated() {
        return defeated;
    }

    public boolean isRetired() {
        return retired;
    }

    public boolean permitsLifecycleExit() {
        return specialRemove;
    }

    /**
     * Example: with the last tick at 100, this is true for gameTime 100 through 103 and false from
     * 104; a retired boss or one that has never ticked is never functional.
     */
    public boolean isFunctional(long gameTime) {
        return !retired && lastServerTickGameTime >= 0
                && gameTime - lastServerTickGameTime <= 3L;
    }

    public void markTickedNow(long gameTime) {
        this.lastServerTickGameTime = gameTime;
    }

    /**
     * specialRemove is set first so the DISCARDED removal passes the m_142687_ filter.
     */
    public void retire() {
        this.retired = true;
        this.specialRemove = true;
        this.m_142687_(Entity.RemovalReason.DISCARDED);
    }

    /**
     * The target is the home block's x + 0.5 and z + 0.5 at its y, and the result says whether a
     * move was needed. The call also makes that point the anchor, zeroes motion, resets health
     * through the superclass, clears f_20919_ and counts as a fresh tick for isFunctional.
     */
    public boolean restoreIntegrity(BlockPos home, long gameTime) {
        if (retired || defeated || m_9236_().f_46443_) return false;
        Vec3 expected = new Vec3(home.m_123341_() + 0.5, home.m_123342_(), home.m_123343_() + 0.5);
        boolean displaced = m_20182_().m_82557_(expected) > 0.0001;
        if (displaced) this.m_6034_(expected.f_82479_, expected.f_82480_, expected.f_82481_);
        this.anchor = expected;
        this.m_20256_(Vec3.f_82478_);
        super.m_21153_(m_21233_());
        this.f_20919_ = 0;
        this.lastServerTickGameTime = gameTime;
        // The result is discarded; the call copies the shadow into the stored string if that
        // string is empty or invalid.
        combatLedger();
        return displaced;
    }

    public boolean hasBrokenCombatState() {
        // Reports a broken state when f_20919_ is positive or the pose is DYING while the boss is
        // neither defeated nor retired.
        return !retired && !defeated && (f_20919_ > 0 || m_20089_() == Pose.DYING);
    }

    public void repairCombatState() {
        if (m_9236_().f_46443_ || retired || defeated) return;
        f_20919_ = 0;
        m_20124_(Pose.STANDING);
        m_20256_(Vec3.f_82478_);
        // Aborts any laser phase, so the next tick runs tickNormal.
        phase = Phase.NORMAL;
        phaseTimer = 0;
        laserTarget = null;
        laserVisual = null;
        // Math.min brings a later schedule forward to the next tick and never delays one that is
        // already sooner or overdue.
        nextOrbBurstTick = Math.min(nextOrbBurstTick, globalTick + 1L);
        nextLaserCycleTick = Math.min(nextLaserCycleTick, globalTick + 1L);
    }

    /** Immediate counterattack on every nearby target, at most once per game tick. */
    public void launchRecoveryCounterstrike() {
        if (!(m_9236_() instanceof ServerLevel level) || retired || defeated) return;
        long now = level.m_46467_();
        // A second call in the same game tick does nothing.
        if (lastRecoveryCounterstrike == now) return;
        lastRecoveryCounterstrike = now;

        DamageSource source = ModDamageTypes.of(level, ModDamageTypes.AREA_WIPE, this);
        // Reaches 128 blocks past the bounding box, twice the 64 used by the orbs and the laser.
        for (LivingEntity target : selectCombatTargets(level, m_20191_().m_82400_(128.0))) {
            ApexResolutionEngine.begin(level, target, source, Float.MAX_VALUE);
        }
        spawnOrbBurst();
        laserTarget = pickNearestTarget();
        // Fires one laser tick at once, outside the phase machine.
        if (laserTarget != null) { beginLaserVisual(); fireLaserTick(); }
    }

    /** Blocks the Terminal Processor finisher for RESURRECTION_WARD_TICKS after the given time. */
    public void armResurrectionWard(long gameTime) {
        // Math.max keeps the later expiry: with the ward until 1200, arming at 900 gives 1100, so
        // 1200 stays.
        resurrectionWardUntil = Math.max(resurrectionWardUntil, gameTime + RESURRECTION_WARD_TICKS);
    }

    public boolean isResurrectionWardActive() {
        // Always false off the server.
        return !m_9236_().f_46443_ && m_9236_().m_46467_() < resurrectionWardUntil;
    }

    /**
     * Returns the stored value when it parses and lies in 0..300, and makes it the new shadow.
     * Otherwise, for an empty, unparsable or out-of-range string, it writes the shadow back to
     * storage and returns the shadow. Off the server it returns the shadow without touching
     * storage.
     */
    private BigInteger combatLedger() {
        if (!(m_9236_() instanceof ServerLevel level)) return combatLedgerShadow;
        BossPersistentData data = BossPersistentData.get(level);
        String raw = data.getCombatLedger();
        if (!raw.isEmpty()) {
            try {
                BigInteger value = new BigInteger(raw);
                if (value.signum() >= 0 && value.compareTo(MAX_TRUE_HEALTH) <= 0) {
                    combatLedgerShadow = value;
                    return value;
                }
            } catch (NumberFormatException ignored) {
            }
        }
        data.setCombatLedger(combatLedgerShadow.toString());
        return combatLedgerShadow;
    }

    private void setCombatLedger(BigInteger value) {
        // Examples: -20 becomes 0, 350 becomes 300 and 120 stays 120; the shadow is always
        // updated, and persistent data only on the server.
        BigInteger bounded = value.signum() <= 0 ? BigInteger.ZERO : value.min(MAX_TRUE_HEALTH);
        combatLedgerShadow = bounded;
        if (m_9236_() instanceof ServerLevel level) {
            BossPersistentData.get(level).setCombatLedger(bounded.toString());
        }
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().f_46443_) {
            return;
        }

        // Recorded every server tick; isFunctional allows a gap of at most three ticks.
        lastServerTickGameTime = this.m_9236_().m_46467_();
        // Any drift of more than 0.01 blocks (squared distance 0.0001) from the anchor is undone
        // each tick.
        if (anchor != null && m_20238_(anchor) > 0.0001) {
            this.m_6034_(anchor.f_82479_, anchor.f_82480_, anchor.f_82481_);
        }

        // The boss snaps first, so the position registered and passed to ensureGuardianNetwork is
        // the snapped one.
        if (f_19797_ == 1) {
            snapToChunkCenter();
            ServerLevel level = (ServerLevel) m_9236_();
            BossPersistentData data = BossPersistentData.get(level);
            data.registerBoss(m_20148_(), m_20183_());
            BossWatchdog.ensureGuardianNetwork(level, data, m_20183_());
        }

        // Incremented before the schedule checks, so the first server tick sees globalTick 1.
        globalTick++;

        // The drain runs before the wipe check, so blocks queued by a wipe start clearing on the
        // next tick.
        runTerrainQueue();

        if (globalTick >= nextAreaWipeTick) {
            // The interval is added rather than reset from globalTick, which keeps wipes on
            // multiples of 1200.
            nextAreaWipeTick += AREA_WIPE_INTERVAL;
            doAreaWipe();
        }

        switch (phase) {
            case NORMAL -> tickNormal();
            case TELEGRAPH -> tickTelegraph();
            case FIRING -> tickFiring();
            case RECOVERY -> tickRecovery();
        }
    }

    /**
     * Keeps y, sets x and z to cp.m_151390_() + 0.5 and cp.m_151393_() + 0.5, and makes the result
     * the anchor.
     */
    private void snapToChunkCenter() {
        ChunkPos cp = new ChunkPos(m_20183_());
        this.m_7678_(cp.m_151390_() + 0.5, m_20183_().m_123342_(), cp.m_151393_() + 0.5, m_146908_(), m_146909_());
        this.anchor = m_20182_();
    }

    @Override
    public void m_6021_(double x, double y, double z) {
        // Teleports are ignored; the boss stays at its anchor.
    }

    private void tickNormal() {
        // Orbs only fire in NORMAL. Bursts that fell due during a laser are dropped: the first
        // NORMAL tick after it fires one, and the 2-tick cadence resumes from there.
        if (globalTick >= nextOrbBurstTick) {
            // Example: a burst due at tick 62, with the laser holding NORMAL off until tick 111,
            // fires at 111 and schedules the next for 113.
            nextOrbBurstTick = Math.max(nextOrbBurstTick, globalTick) + ORB_BURST_INTERVAL;
            spawnOrbBurst();
        }

        // The target is picked once here; if there is none, beginLaserVisual spawns nothing, and
        // fireLaserTick retries on each firing tick.
        if (globalTick >= nextLaserCycleTick) {
            nextLaserCycleTick += LASER_CYCLE;
            phase = Phase.TELEGRAPH;
            phaseTimer = 0;
            laserTarget = pickNearestTarget();
            beginLaserVisual();
        }
    }

    private void tickTelegraph() {
        phaseTimer++;
        if (phaseTimer >= LASER_TELEGRAPH_TICKS) {
            phase = Phase.FIRING;
            phaseTimer = 0;
        }
    }

    private void tickFiring() {
        phaseTimer++;
        fireLaserTick();
        // The target is cleared when FIRING ends, so the next cycle chooses again.
        if (phaseTimer >= LASER_FIRE_TICKS) {
            phase = Phase.RECOVERY;
            phaseTimer = 0;
            laserTarget = null;
        }
    }

    private void beginLaserVisual() {
        if (laserTarget == null) {
            return;
        }
        ServerLevel level = (ServerLevel) m_9236_();
        // Start from the boss's core (not eye level) so the cylinder originates at
        // the model's centre.
        Vec3 origin = m_20182_().m_82520_(0, m_20206_() * 0.5, 0);
        // The end point starts at the target's position at the start of the cycle; fireLaserTick
        // moves both ends on each firing tick.
        LaserVisualEntity visual = new LaserVisualEntity(
                ModEntities.LASER_VISUAL.get(), level);
        visual.m_6034_(origin.f_82479_, origin.f_82480_, origin.f_82481_);
        visual.setEnd(laserTarget.m_20182_());
        level.m_7967_(visual);
        this.laserVisual = visual;
    }

    private void tickRecovery() {
        phaseTimer++;
        if (phaseTimer >= LASER_RECOVERY_TICKS) {
            phase = Phase.NORMAL;
            phaseTimer = 0;
        }
    }

    private void spawnOrbBurst() {
        ServerLevel level = (ServerLevel) m_9236_();
        List<LivingEntity> targets = selectCombatTargets(level,
                m_20191_().m_82400_(DETECT_RANGE));
        // With no target, no orb spawns, but tickNormal has already advanced the schedule.
        if (targets.isEmpty()) return;
        HomingOrbEntity orb = new HomingOrbEntity(
                ModEntities.HOMING_ORB.get(), level);
        // Launch from the boss's core (torso), not eye level.
        orb.m_6034_(m_20185_(), m_20186_() + m_20206_() * 0.5, m_20189_());
        orb.m_5602_(this);
        // The index comes from f_19796_ over the list size, so any candidate can be chosen.
        orb.setTarget(targets.get(f_19796_.m_188503_(targets.size())));
        level.m_7967_(orb);
    }

    /**
     * Rejects itself, any ApexBossEntity and guardian entities; the rest must pass m_6084_().
     */
    private boolean isValidTarget(LivingEntity entity) {
        if (entity == this || entity instanceof ApexBossEntity
                || entity.m_6095_() == ModEntities.BOSS_GUARDIAN.get()) {
            return false;
        }
        return entity.m_6084_();
    }

    /**
     * If any candidate passes MadnessBossTargeting.isPreferred, only those candidates are
     * returned. Example: three players and one preferred entity give a list of just that one.
     */
    private List<LivingEntity> selectCombatTargets(ServerLevel level, AABB area) {
        List<LivingEntity> candidates = level.m_6443_(LivingEntity.class, area, this::isValidTarget);
        List<LivingEntity> madnessBosses = new ArrayList<>();
        for (LivingEntity candidate : candidates) {
            if (MadnessBossTargeting.isPreferred(candidate)) {
                madnessBosses.add(candidate);
            }
        }
        return madnessBosses.isEmpty() ? candidates : madnessBosses;
    }

    private void doAreaWipe() {
        ServerLevel level = (ServerLevel) m_9236_();
        BlockPos center = m_20183_();
        double radiusSq = 40.0 * 40.0;
        // The inflated box is a cube; the distance check below trims it to a sphere of radius 40
        // around the block centre.
        for (LivingEntity target : selectCombatTargets(level, m_20191_().m_82400_(40.0))) {
            if (target.m_20238_(Vec3.m_82512_(center)) <= radiusSq) {
                DamageSource src = ModDamageTypes.of(level, ModDamageTypes.AREA_WIPE, this);
                ApexResolutionEngine.begin(level, target, src, Float.MAX_VALUE);
            }
        }

        // Presentation only; damage has already been applied above.
        AreaWipeVisualEntity visual = new AreaWipeVisualEntity(
                ModEntities.AREA_WIPE_VISUAL.get(), level);
        visual.m_6034_(center.m_123341_() + 0.5, center.m_123342_() + 0.5, center.m_123343_() + 0.5);
        level.m_7967_(visual);
        level.m_5594_(null, center, SoundEvents.f_12563_, SoundSource.HOSTILE, 4.0f, 0.6f);

        // A radius-40 sphere holds about 268,000 positions, which drain in about 67 ticks at 4000
        // per tick, well inside the 1200 ticks between wipes.
        queueTerrainRewrite(center, 40);
    }

    private void queueTerrainRewrite(BlockPos center, int radius) {
        int rSq = radius * radius;
        for (int x = -radius; x <= radius; x++) {
            for (int y = -radius; y <= radius; y++) {
                for (int z = -radius; z <= radius; z++) {
                    if (x * x + y * y + z * z <= rSq) {
                        terrainQueue.add(center.m_7918_(x, y, z));
                    }
                }
            }
        }
    }

    private void runTerrainQueue() {
        if (terrainQueue.isEmpty()) {
            return;
        }
        ServerLevel level = (ServerLevel) m_9236_();
        int processed = 0;
        // Positions are taken in insertion order, and each is set to the default state of
        // Blocks.f_50016_.
        while (!terrainQueue.isEmpty() && processed < TERRAIN_BLOCKS_PER_TICK) {
            BlockPos pos = terrainQueue.poll();
            level.m_46597_(pos, Blocks.f_50016_.m_49966_());
            processed++;
        }
    }

    /**
     * Compares squared distances; on a tie the earlier candidate wins, and the result is null when
     * nothing is in range.
     */
    private LivingEntity pickNearestTarget() {
        List<LivingEntity> candidates = selectCombatTargets((ServerLevel) m_9236_(),
                m_20191_().m_82400_(DETECT_RANGE));
        LivingEntity nearest = null;
        double bestDistSq = Double.MAX_VALUE;
        for (LivingEntity e : candidates) {
            double d = e.m_20280_(this);
            if (d < bestDistSq) {
                bestDistSq = d;
                nearest = e;
            }
        }
        return nearest;
    }

    private void fireLaserTick() {
        // Picks a new target when the current one is missing or fails m_6084_, and stops with no
        // damage when none is found.
        if (laserTarget == null || !laserTarget.m_6084_()) {
            laserTarget = pickNearestTarget();
            if (laserTarget == null) return;
        }
        ServerLevel level = (ServerLevel) m_9236_();
        Vec3 origin = m_20182_().m_82520_(0, m_20206_() * 0.5, 0); // boss core, not eye level
        Vec3 aim = laserTarget.m_20182_().m_82546_(origin);
        double length = aim.m_82553_();
        // A target at the origin would leave the direction undefined.
        if (length < 0.0001) return;
        Vec3 dir = aim.m_82490_(1.0 / length);

        // The beam radius is 5. The sweep box padded by that amount encloses the whole segment,
        // and the segmentDistance check then keeps only targets inside the 5-block capsule.
        double thickness = 10.0;
        AABB sweep = new AABB(
                origin, origin.m_82549_(dir.m_82490_(length))).m_82400_(thickness / 2.0);

        if (laserVisual != null && !laserVisual.m_213877_()) {
            laserVisual.m_6034_(origin.f_82479_, origin.f_82480_, origin.f_82481_);
            laserVisual.setEnd(origin.m_82549_(dir.m_82490_(length)));
        }

        DamageSource src = ModDamageTypes.of(level, ModDamageTypes.LASER_BEAM, this);
        for (LivingEntity target : selectCombatTargets(level, sweep)) {
            // Measured from the target's m_20182_() point only, not from its bounding box.
            if (segmentDistance(origin, dir, length, target.m_20182_()) <= thickness / 2.0) {
                ApexResolutionEngine.begin(level, target, src, Float.MAX_VALUE);
            }
        }
    }

    /**
     * Projects the point onto the ray and clamps the result to 0..length. Example: origin (0,0,0),
     * dir (1,0,0), length 10 and point (12,3,0) give t = 10, closest point (10,0,0) and distance
     * about 3.61.
     */
    private static double segmentDistance(Vec3 origin, Vec3 dir, double length, Vec3 point) {
        Vec3 toPoint = point.m_82546_(origin);
        double t = Math.max(0, Math.min(length, toPoint.m_82526_(dir)));
        Vec3 closest = origin.m_82549_(dir.m_82490_(t));
        return closest.m_82554_(point);
    }

    /**
     * Sets the shadow to 300, and the stored value too on the server.
     */
    public void restoreFullHealth() {
        setCombatLedger(MAX_TRUE_HEALTH);
    }
}
