/* Stand-in for Minecraft 1.20.1 (the host): client/network/ClientPlayerEntity (the local player: its input from the movement keys, its sounds and messages on this client). */
package net.minecraft;

import com.mojang.authlib.GameProfile;

/** ClientPlayerEntity */
public class class_746 extends class_742 {
	protected final class_310 field_3937; // client
	public class_744 field_3913; // input
	private int flyToggleTicks; // abilityResyncCountdown: ticks left for a second jump press to toggle flying

	public class_746(class_310 client, class_638 world, GameProfile profile) {
		super(world, profile);
		this.field_3937 = client;
		this.field_3913 = new class_743(client.field_1690);
	}

	/** getJumpingMount: the vehicle when it can jump (a horse), else null. */
	public class_1316 method_45773() { return method_5854() instanceof class_1316 mount ? mount : null; }

	/** tick: reads the movement keys into input (slowed while sneaking), sneaks and sprints by them, then ticks as a player. */
	@Override
	public void method_5773() {
		// Input is read in tick with a fixed 0.3 slow-down factor, unlike Minecraft, which ticks
		// it in tickMovement and adds the Swift Sneak bonus to 0.3.
		field_3913.method_225(method_18276(), 0.3F);
		method_5660(field_3913.field_3903);
		// Sprinting starts whenever the sprint key is held with forward input, unlike Minecraft,
		// which also checks hunger, blindness and item use.
		if (field_3913.field_3905 <= 0.0F || field_3913.field_3903) method_5728(false);
		else if (field_3937.field_1690.field_1867.method_1434()) method_5728(true);
		super.method_5773();
	}

	/**
	 * tickMovement: the local player moves on the client, as the game lets the client move its own player: the input
	 * sets the movement speeds and jumping, then the player travels (gravity, velocity, collisions). With allowFlying, a
	 * second jump press within 7 ticks of the first toggles flying (not while swimming; spectators aside). Jump pressed
	 * in the air, neither flying nor riding, starts gliding with an elytra or a custom one (the server is told by
	 * ClientSync). Flying, jump held climbs and sneak held sinks by 3 x the fly speed; landing ends flying.
	 */
	@Override
	public void method_6007() {
		if (flyToggleTicks > 0) --flyToggleTicks;
		boolean jumpPressed = field_3913.field_3904 && !field_6282, toggled = false;
		class_1656 abilities = method_31549();
		if (jumpPressed && abilities.field_7478 && !method_7325()) {
			if (flyToggleTicks == 0) flyToggleTicks = 7;
			else if (!method_5681()) {
				abilities.field_7479 = !abilities.field_7479;
				toggled = true;
				flyToggleTicks = 0;
			}
		}
		field_6212 = field_3913.field_3907;
		field_6250 = field_3913.field_3905;
		field_6282 = field_3913.field_3904;
		if (jumpPressed && !toggled && !abilities.field_7479 && !method_5765()) method_23668();
		int climb = (field_3913.field_3904 ? 1 : 0) - (field_3913.field_3903 ? 1 : 0);
		if (abilities.field_7479 && !method_5765() && climb != 0) method_18799(method_18798().method_1031(0.0, climb * abilities.method_7252() * 3.0F, 0.0));
		super.method_6007();
		if (!method_5765() && method_5805()) method_6091(new class_243(field_6212, field_6227, field_6250));
		if (method_24828() && abilities.field_7479 && !method_7325()) abilities.field_7479 = false;
	}

	/** playSound: heard at once on this client. */
	@Override
	public void method_5783(class_3414 sound, float volume, float pitch) {
		method_37908().method_8486(method_23317(), method_23318(), method_23321(), sound, method_5634(), volume, pitch, false);
	}

	/** sendMessage: to the action bar (overlay) or the chat. */
	@Override
	public void method_7353(class_2561 message, boolean overlay) {
		if (overlay) field_3937.field_1705.method_1758(message, false);
		else field_3937.field_1705.method_1743().method_1812(message);
	}
}
