// Stands in for the host (Minecraft 1.20.1); not the real class.
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.entity.EntityAccess;
import net.minecraft.world.level.entity.EntityInLevelCallback;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.util.ITeleporter;

public abstract class Entity implements EntityAccess {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    private final EntityType<?> type;
    private Level level;
    private final int id = ENTITY_COUNTER.incrementAndGet();
    public boolean f_19794_;
    protected final RandomSource f_19796_ = RandomSource.create();
    public int f_19797_;
    protected final SynchedEntityData f_19804_;
    private Entity.RemovalReason f_146795_;
    private EntityInLevelCallback f_146801_ = EntityInLevelCallback.NULL;
    private UUID uuid = UUID.randomUUID();
    private Vec3 position = Vec3.f_82478_;
    private BlockPos blockPosition = new BlockPos(0, 0, 0);
    private AABB bb;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private float yRot;
    private float xRot;
    private Pose pose = Pose.STANDING;
    private boolean noGravity;
    private boolean invulnerable;
    private boolean shiftKeyDown;
    private boolean capsValid = true;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.m_6034_(0.0, 0.0, 0.0);
        this.f_19804_ = new SynchedEntityData(this);
        this.m_8097_();
    }

    protected abstract void m_8097_();

    protected abstract void m_7378_(CompoundTag tag);

    protected abstract void m_7380_(CompoundTag tag);

    // ---- identity, level, removal

    @Override public int getId() { return id; }
    @Override public UUID m_20148_() { return uuid; }
    public EntityType<?> m_6095_() { return type; }
    public Level m_9236_() { return level; }
    public MinecraftServer m_20194_() { return level.getServer(); }
    public SynchedEntityData m_20088_() { return f_19804_; }

    @Override public void setLevelCallback(EntityInLevelCallback callback) { this.f_146801_ = callback; }

    /** Sets the reason (unless one is already set), then tells the level through the callback. */
    @Override
    public void m_142467_(Entity.RemovalReason reason) {
        if (this.f_146795_ == null) {
            this.f_146795_ = reason;
        }
        this.f_146801_.m_142472_(reason);
    }

    public void m_142687_(Entity.RemovalReason reason) { this.m_142467_(reason); }

    public void m_146870_() { this.m_142687_(Entity.RemovalReason.DISCARDED); }

    public boolean m_213877_() { return this.f_146795_ != null; }

    public Entity.RemovalReason getRemovalReason() { return f_146795_; }

    public void unsetRemoved() { this.f_146795_ = null; }

    public boolean m_6084_() { return !this.m_213877_(); }

    /** Forge: the entity's capabilities are dropped. */
    public void invalidateCaps() { this.capsValid = false; }

    public boolean areCapsValid() { return capsValid; }

    public boolean m_6072_() { return true; }

    /** Forge: moves this entity out of its level and into the destination, where it keeps its place. */
    public Entity changeDimension(ServerLevel destination, ITeleporter teleporter) {
        if (!(this.level instanceof ServerLevel) || this.m_213877_()) {
            return null;
        }
        // In this stub the same instance moves and the teleporter is ignored. The game's version
        // makes a new entity of this type in the destination, copies this one into it and removes
        // this one.
        this.m_142467_(Entity.RemovalReason.CHANGED_DIMENSION);
        this.unsetRemoved();
        this.level = destination;
        return destination.m_7967_(this) ? this : null;
    }

    // ---- position and movement

    public double m_20185_() { return position.f_82479_; }
    public double m_20186_() { return position.f_82480_; }
    public double m_20189_() { return position.f_82481_; }
    public Vec3 m_20182_() { return position; }
    @Override public BlockPos m_20183_() { return blockPosition; }
    @Override public AABB m_20191_() { return bb; }
    public float m_20205_() { return type.getWidth(); }
    public float m_20206_() { return type.getHeight(); }
    /**
     * Eye height here is 0.85 of the type's height. The game lets types override it, so a standing
     * player's eyes are at 1.62.
     */
    public Vec3 m_146892_() { return new Vec3(m_20185_(), m_20186_() + 0.85 * m_20206_(), m_20189_()); }

    public void m_6034_(double x, double y, double z) {
        this.position = new Vec3(x, y, z);
        this.blockPosition = BlockPos.containing(x, y, z);
        double half = m_20205_() / 2.0;
        this.bb = new AABB(x - half, y, z - half, x + half, y + m_20206_(), z + half);
        // This stub calls onMove on every call. The game calls it only when the position actually
        // changes.
        this.f_146801_.onMove();
    }

    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        this.setYRot(yRot);
        this.setXRot(xRot);
        this.m_6034_(x, y, z);
    }

    public void m_6021_(double x, double y, double z) { this.m_7678_(x, y, z, yRot, xRot); }

    /** No collisions in the stand-in: the entity moves by the whole offset. */
    public void m_6478_(MoverType type, Vec3 offset) {
        this.m_6034_(m_20185_() + offset.f_82479_, m_20186_() + offset.f_82480_, m_20189_() + offset.f_82481_);
    }

    public Vec3 m_20184_() { return deltaMovement; }
    public void m_20256_(Vec3 motion) { this.deltaMovement = motion; }

    public float m_146908_() { return yRot; }
    public float m_146909_() { return xRot; }
    public void setYRot(float yRot) { this.yRot = yRot; }
    public void setXRot(float xRot) { this.xRot = xRot; }

    /** Unit vector the entity looks along: yaw 0 faces +z, yaw 90 faces -x, pitch 90 faces down. */
    public Vec3 m_20154_() {
        double pitch = Math.toRadians(xRot);
        double yaw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public double m_20238_(Vec3 point) { return position.m_82557_(point); }
    public double m_20280_(Entity other) { return position.m_82557_(other.position); }

    // ---- flags

    public Pose m_20089_() { return pose; }
    public void m_20124_(Pose pose) { this.pose = pose; }
    public void m_20242_(boolean noGravity) { this.noGravity = noGravity; }
    public void m_20331_(boolean invulnerable) { this.invulnerable = invulnerable; }
    public boolean isInvulnerable() { return invulnerable; }
    public boolean m_6144_() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean shiftKeyDown) { this.shiftKeyDown = shiftKeyDown; }

    // ---- behaviour

    /** A plain entity takes no damage. */
    public boolean m_6469_(DamageSource source, float amount) { return false; }

    public void m_8119_() { this.baseTick(); }

    /**
     * This is empty here. The game's baseTick handles fire, portals and water.
     */
    public void baseTick() {}

    // ---- saving

    public CompoundTag saveWithoutId(CompoundTag tag) {
        tag.m_128365_("Pos", doubles(m_20185_(), m_20186_(), m_20189_()));
        tag.m_128365_("Motion", doubles(deltaMovement.f_82479_, deltaMovement.f_82480_, deltaMovement.f_82481_));
        // This stub saves and reads Rotation as doubles, while the game stores floats. Only a few
        // of the game's keys are written.
        tag.m_128365_("Rotation", doubles(yRot, xRot));
        tag.m_128362_("UUID", uuid);
        tag.m_128379_("Invulnerable", invulnerable);
        tag.m_128379_("NoGravity", noGravity);
        this.m_7380_(tag);
        return tag;
    }

    public void load(CompoundTag tag) {
        ListTag pos = tag.m_128437_("Pos", Tag.TAG_DOUBLE);
        ListTag motion = tag.m_128437_("Motion", Tag.TAG_DOUBLE);
        ListTag rotation = tag.m_128437_("Rotation", Tag.TAG_DOUBLE);
        // Motion is read here as it was saved. The game zeroes any component larger than 10.
        this.m_20256_(new Vec3(motion.getDouble(0), motion.getDouble(1), motion.getDouble(2)));
        this.m_7678_(pos.getDouble(0), pos.getDouble(1), pos.getDouble(2), (float) rotation.getDouble(0), (float) rotation.getDouble(1));
        if (tag.m_128403_("UUID")) this.uuid = tag.m_128342_("UUID");
        this.invulnerable = tag.m_128471_("Invulnerable");
        this.noGravity = tag.m_128471_("NoGravity");
        this.m_7378_(tag);
    }

    private static ListTag doubles(double... values) {
        ListTag list = new ListTag();
        for (double value : values) list.add(DoubleTag.valueOf(value));
        return list;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + uuid + " at " + position + (f_146795_ != null ? ", removed " + f_146795_ : "") + "]";
    }

    /**
     * The game's enum also has UNLOADED_WITH_PLAYER and a shouldSave flag.
     */
    public enum RemovalReason {
        KILLED(true),
        DISCARDED(true),
        UNLOADED_TO_CHUNK(false),
        CHANGED_DIMENSION(false);

        private final boolean destroy;

        RemovalReason(boolean destroy) { this.destroy = destroy; }

        public boolean m_146965_() { return destroy; }
    }
}
