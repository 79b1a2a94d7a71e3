// Stand-in for Minecraft's Player: abilities, sneaking and overlay messages.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class Player extends LivingEntity {
    private final Abilities abilities = new Abilities();
    private boolean shiftKeyDown;
    // Every overlay (action bar) message shown to this player, in order.
    public final List<Component> overlayMessages = new ArrayList<>();

    public Player(Level level) { super(EntityType.PLAYER, level); }

    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) {}
    @Override protected void addAdditionalSaveData(ValueOutput output) {}
    @Override protected void readAdditionalSaveData(ValueInput input) {}

    public Abilities getAbilities() { return abilities; }
    public void setShiftKeyDown(boolean down) { shiftKeyDown = down; }
    public boolean isSecondaryUseActive() { return shiftKeyDown; }
    public void sendOverlayMessage(Component message) { overlayMessages.add(message); }
}
