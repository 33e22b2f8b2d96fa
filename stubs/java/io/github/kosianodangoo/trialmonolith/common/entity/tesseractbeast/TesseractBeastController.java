// Stands in for The Trial Monolith's Tesseract Beast controller; not the real mod's class.
package io.github.kosianodangoo.trialmonolith.common.entity.tesseractbeast;

/**
 * Once its soul damage is full, each tick advances the death timer; at 50 the beast is removed, and
 * its proxy with it.
 */
public class TesseractBeastController {
    public static final int DEATH_TICKS = 50;

    public final TesseractBeastProxyEntity proxy;
    public float soulDamage;
    public int deathTime;
    public boolean removed;

    public TesseractBeastController(TesseractBeastProxyEntity proxy) { this.proxy = proxy; }

    public void tick() {
        if (removed) return;
        if (soulDamage >= 1.0F && ++deathTime >= DEATH_TICKS) {
            remove();
        }
    }

    public void remove() {
        removed = true;
        proxy.m_146870_();
    }
}
