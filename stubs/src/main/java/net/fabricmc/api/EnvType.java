/* Stand-in for Fabric Loader: EnvType. */
package net.fabricmc.api;

/** Which side a piece of code belongs to. */
public enum EnvType {
	CLIENT,
	SERVER
}
