// Stands in for The Trial Monolith's Tesseract Beast proxy; not the real mod's class.
package io.github.kosianodangoo.trialmonolith.common.entity.tesseractbeast;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

/** The beast's body in the level; its life is run by its controller. */
public class TesseractBeastProxyEntity extends Mob {
    public TesseractBeastController controller;

    public TesseractBeastProxyEntity(EntityType<? extends TesseractBeastProxyEntity> type, Level level) {
        super(type, level);
        this.controller = new TesseractBeastController(this);
    }
}
