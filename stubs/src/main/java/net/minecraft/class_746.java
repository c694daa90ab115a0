/* Stand-in for Minecraft 1.20.1 (the host): client/network/ClientPlayerEntity (the local player: its input from the movement keys, its sounds and messages on this client). */
package net.minecraft;

import com.mojang.authlib.GameProfile;

/** ClientPlayerEntity */
public class class_746 extends class_742 {
	protected final class_310 field_3937; // client
	public class_744 field_3913; // input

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
		field_3913.method_225(method_18276(), 0.3F);
		method_5660(field_3913.field_3903);
		if (field_3913.field_3905 <= 0.0F || field_3913.field_3903) method_5728(false);
		else if (field_3937.field_1690.field_1867.method_1434()) method_5728(true);
		super.method_5773();
	}

	/**
	 * tickMovement: the local player moves on the client, as the game lets the client move its own player: the input
	 * sets the movement speeds and jumping, then the player travels (gravity, velocity, collisions). Jump pressed in the
	 * air, neither flying nor riding, starts gliding with an elytra or a custom one (the server is told by ClientSync).
	 */
	@Override
	public void method_6007() {
		boolean jumpPressed = field_3913.field_3904 && !field_6282;
		field_6212 = field_3913.field_3907;
		field_6250 = field_3913.field_3905;
		field_6282 = field_3913.field_3904;
		if (jumpPressed && !method_31549().field_7479 && !method_5765()) method_23668();
		super.method_6007();
		if (!method_5765() && method_5805()) method_6091(new class_243(field_6212, field_6227, field_6250));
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
