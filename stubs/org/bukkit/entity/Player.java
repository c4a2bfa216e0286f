// Stand-in for the Bukkit API, not the real one: an online player of the stand-in server.
package org.bukkit.entity;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.command.CommandSender;

public class Player implements CommandSender {

	private final String name;
	private final InetSocketAddress address;
	/** The permission nodes granted; a player has no others. */
	public final Set<String> permissions = new HashSet<>();

	public Player(String name, String ip) {
		this.name = name;
		this.address = new InetSocketAddress(ip, 0);
	}

	public String getName() {
		return name;
	}

	/** Derived from the name, so the same each time the player joins. */
	public UUID getUniqueId() {
		return UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
	}

	public InetSocketAddress getAddress() {
		return address;
	}

	@Override
	public void sendMessage(String message) {
		System.out.println("[" + name + "] " + message);
	}

	@Override
	public boolean hasPermission(String node) {
		return permissions.contains(node);
	}
}
