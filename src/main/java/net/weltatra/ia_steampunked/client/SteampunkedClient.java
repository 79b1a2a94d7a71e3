/*
 * Wires up the client side. init points the static hooks on common classes at the sound handler
 * and impact effects. setup registers weapon and slot renderers, and registerParticles hands each
 * particle type to a registrar supplied by the loader. tick polls input: it handles the
 * weapon-switch key and its boarding hint, sends whistle changes to the server, and checks sounds
 * against the loaded level. Static fields keep last tick's key states and vehicle so that only
 * changes trigger actions.
 */
package net.weltatra.ia_steampunked.client;

import immersive_aircraft.WeaponRendererRegistry;
import immersive_aircraft.client.gui.SlotRenderer;
import immersive_aircraft.client.render.entity.weaponRenderer.SimpleWeaponRenderer;
import immersive_aircraft.cobalt.network.NetworkHandler;

import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.weltatra.ia_steampunked.Steampunked;
import net.weltatra.ia_steampunked.client.effect.ImpactEffects;
import net.weltatra.ia_steampunked.client.particle.SteampunkedParticle;
import net.weltatra.ia_steampunked.client.render.BombBayRenderer;
import net.weltatra.ia_steampunked.client.sound.SteampunkedSoundHandler;
import net.weltatra.ia_steampunked.effect.ClientEffectHooks;
import net.weltatra.ia_steampunked.entity.BuzzardEntity;
import net.weltatra.ia_steampunked.entity.SteamBombEntity;
import net.weltatra.ia_steampunked.entity.weapon.WeaponSelection;
import net.weltatra.ia_steampunked.inventory.SteampunkedSlots;
import net.weltatra.ia_steampunked.network.WhistleMessage;
import net.weltatra.ia_steampunked.registry.SteampunkedParticles;

/**
 * Client-only initialization.
 */
public final class SteampunkedClient {
	/**
	 * Whistle state from the previous tick; tick sends a WhistleMessage only when the newly
	 * computed state differs.
	 */
	private static boolean whistleDown;
	private static final int CRATE_SLOT_COLOR = 0x66B07A3C; // translucent overlay
	/**
	 * Switch key state from the previous tick, used to detect the press edge so that holding the
	 * key cycles only once.
	 */
	private static boolean switchDown;
	/**
	 * Vehicle ridden on the previous tick; a difference from the current vehicle means the player
	 * just boarded and triggers the one-time hint.
	 */
	private static Entity lastVehicle;

	private SteampunkedClient() {
	}

	public static void init() {
		// Common classes expose these static hooks; assigning them here links common entity code
		// to client-only sound and effect handlers.
		ClientEffectHooks.impact = ImpactEffects.INSTANCE;
		BuzzardEntity.clientTickHook = SteampunkedSoundHandler::tick;
		BuzzardEntity.clientRemoveHook = SteampunkedSoundHandler::remove;
		SteamBombEntity.clientSpawnHook = SteampunkedSoundHandler::bombWhistle;
	}

	/** Registers the weapon renderers and the slot renderers. */
	public static void setup() {
		WeaponRendererRegistry.register(Steampunked.locate("gun_turret"),
			new SimpleWeaponRenderer(Steampunked.locate("buzzard_gun_turret")));
		WeaponRendererRegistry.register(Steampunked.locate("bomb_bay"),
			new BombBayRenderer());
		// Slot backgrounds are texture UV offsets:
		SlotRenderer.register("steampunked_weapon", new SlotRenderer.BasicRenderer(262, 22));
		SlotRenderer.register("steampunked_upgrade", new SlotRenderer.BasicRenderer(262, 44));
		// Shares the upgrade slot's sprite.
		SlotRenderer.register("steampunked_rear_bay", new SlotRenderer.BasicRenderer(262, 44));
		// Crate slots are drawn tinted while a crate is active; otherwise the
		// first crate slot shows the hint text.
		SlotRenderer.register("steampunked_crate", (screen, context, slot, mx, my, tickDelta) -> {
			int x = screen.getX() + slot.x(), y = screen.getY() + slot.y();
			if (SteampunkedSlots.isCrateActive(screen.getMenu().getVehicle())) {
				// Drawn at x-1, y-1 with size 18x18, this covers the 16-pixel slot plus a
				// one-pixel border, and the fill below tints the same 18x18 area.
				screen.drawImage(context, x - 1, y - 1, 284, 0, 18, 18);
				context.fill(x - 1, y - 1, x + 17, y + 17, CRATE_SLOT_COLOR);
			} else if (slot.index() == screen.getMenu().getVehicle()
				.getInventoryDescription().getSlots("steampunked_crate").get(0).index()) {
				// Only the slot whose index equals the first "steampunked_crate" slot gets the
				// hint, so the text appears once; CrateHint lays it out in a 72-pixel square from
				// that corner.
				CrateHint.draw(context, x, y);
			}
		});
	}

	public static void registerParticles(ParticleRegistrar registrar) {
		reg(registrar, SteampunkedParticles.STEAM, SteampunkedParticle.STEAM);
		reg(registrar, SteampunkedParticles.EXHAUST, SteampunkedParticle.EXHAUST);
		reg(registrar, SteampunkedParticles.BURNER_FLAME, SteampunkedParticle.BURNER_FLAME);
		reg(registrar, SteampunkedParticles.MUZZLE_FLASH, SteampunkedParticle.MUZZLE_FLASH);
		reg(registrar, SteampunkedParticles.CASING, SteampunkedParticle.CASING);
		reg(registrar, SteampunkedParticles.BANG, SteampunkedParticle.BANG);
		reg(registrar, SteampunkedParticles.SMOKE_CLUSTER, SteampunkedParticle.SMOKE_CLUSTER);
		reg(registrar, SteampunkedParticles.SPLASH, SteampunkedParticle.SPLASH);
	}

	private static void reg(ParticleRegistrar registrar,
							Supplier<SimpleParticleType> type,
							SteampunkedParticle.Settings settings) {
		// Each factory captures its own settings, so all eight particle types share one Provider
		// class and differ only in settings.
		registrar.register(type.get(), sprites -> new SteampunkedParticle.Provider(sprites, settings));
	}

	/** Loader-specific particle provider registration. */
	public interface ParticleRegistrar {
		void register(SimpleParticleType type,
					  Function<SpriteSet, ParticleProvider<SimpleParticleType>> provider);
	}

	public static void tick() {
		var client = Minecraft.getInstance();
		tickWeaponSwitch(client);
		// Stays false unless the player pilots a Buzzard with no screen open, so opening a screen
		// or handing over control counts as releasing the whistle.
		boolean down = false;
		if (client.player != null && client.player.getVehicle() instanceof BuzzardEntity buzzard
			&& buzzard.getControllingPassenger() == client.player) {
			down = SteampunkedKeyBindings.WHISTLE.isDown() && client.gui.screen() == null;
		}
		if (down != whistleDown) {
			whistleDown = down;
			// The pilot requirement is dropped here, so a player who stops piloting but still
			// rides the Buzzard still sends the release (false).
			if (client.player != null && client.player.getVehicle() instanceof BuzzardEntity) {
				NetworkHandler.sendToServer(new WhistleMessage(down));
			}
		}
		// The level is null when no world is loaded, so the sound check is skipped then.
		if (client.level != null) {
			SteampunkedSoundHandler.checkLevel(client.level);
		}
	}

	private static void tickWeaponSwitch(Minecraft client) {
		// On boarding a Buzzard where switching is possible, show the current
		// weapon and the switch key once.
		var vehicle = client.player == null ? null : client.player.getVehicle();
		var buzzard = vehicle instanceof BuzzardEntity b ? b : null;
		// The hint fires only on the tick the vehicle changes, for example on boarding, and only
		// if canSwitch allows it at that moment; staying seated never repeats it.
		if (buzzard != null && vehicle != lastVehicle
			&& WeaponSelection.canSwitch(buzzard, client.player)) {
			var current = buzzard.weaponSelection.describeCurrent(buzzard, client.player);
			if (current != null) {
				client.player.sendOverlayMessage(Component.translatable(
					"hud.ia_steampunked.weapon_switch_hint", current, SteampunkedKeyBindings.SWITCH_WEAPON.getTranslatedKeyMessage()));
			}
		}
		// Updated every tick, including to null on foot, so dismounting and boarding again shows
		// the hint again.
		lastVehicle = vehicle;
		var down = buzzard != null && client.gui.screen() == null
			&& SteampunkedKeyBindings.isPhysicallyDown(SteampunkedKeyBindings.SWITCH_WEAPON);
		// Press edge: down this tick and up last tick. The component returned by cycle becomes the
		// overlay message.
		if (down && !switchDown) {
			// Cycle the weapon on the press edge.
			client.player.sendOverlayMessage(buzzard.weaponSelection.cycle(buzzard, client.player));
		}
		switchDown = down;
	}

}
