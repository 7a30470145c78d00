// Stand-in for the Bukkit API's Command.
package org.bukkit.command;

public interface Command {
	String getName();
}
