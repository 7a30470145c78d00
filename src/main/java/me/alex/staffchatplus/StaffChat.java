/*
 * A Bukkit plugin that lets staff switch their chat into a private staff channel. The channel
 * state is a list of player UUID strings, loaded from and saved back to the config key
 * "staffInChat". The /sc command changes that list, and the async chat listener checks it to
 * decide which messages to cancel and rebroadcast.
 */
package me.alex.staffchatplus;

import java.util.*;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class StaffChat extends JavaPlugin implements Listener {
	
	
	/**
	 * This is evaluated once, when the plugin object is built, so a later reloadConfig leaves it
	 * unchanged. Commands modify it on the main thread while the async chat handler reads it.
	 */
	List<String> inStaff = new Vector<>(getConfig().getStringList("staffInChat"));
	
	public void onEnable(){
		loadConfig();
		getServer().getPluginManager().registerEvents(this, this);
	}
	
	public void loadConfig(){
		getConfig().options().copyDefaults(true);
		saveConfig();
		reloadConfig();
	}
	
	/**
	 * This is also read once at construction and stays fixed after reloads.
	 */
	String prefix = getConfig().getString("Messages.Prefix", "");
	
	/**
	 * Mode 0 sends msg as given, mode 1 sends the config message conf, and mode 2 does the same
	 * but puts msg in place of %perm%. Any other mode sends nothing. For example, a noPermission
	 * text of "&cNeed %perm%" with msg "sc.use" gives "Need sc.use" in red.
	 */
	public void sendMsg(Player p , Integer i, String conf, String msg){
		if(i == 0) {
			p.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + msg));
		}
		if(i == 1) {
			p.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + getConfig().getString("Messages." + conf, "&4[Error] Getting value from config.")));
		}
		if(i == 2) {
			String m = ChatColor.translateAlternateColorCodes('&', prefix + getConfig().getString("Messages." + conf, "&4[Error] Getting value from config."));
			m = m.replaceAll("%perm%", msg);
			p.sendMessage(m);
		}
	}

	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args){
        if (!(sender instanceof Player)) {
            sender.sendMessage(ChatColor.RED + "This command can only be run by players.");
            return true;
        }
        Player p = (Player) sender;
        if (p.hasPermission("sc.use")){
            // With no arguments or two or more, /sc toggles the channel; exactly one argument
            // means help or reload.
            if (cmd.getName().equalsIgnoreCase("sc") && args.length != 1){
            	toggleStaffChat(p);
            	return true;
            }
            else if (p.hasPermission("sc.help")){
            	if (args.length >= 1 && !args[0].equalsIgnoreCase("reload")){
	            	sendMsg(p, 1, "availableCommands", "");
	            	return true;
            	}
            	else {
            		if (p.hasPermission("sc.reload")){
            			if (args.length >= 1 && args[0].equalsIgnoreCase("reload")) {
        					reloadConfig();
        					sendMsg(p, 1, "reloadMessage", "");
	            			return true;
            			}
            			// This is reached only by a command other than sc with no arguments, and
            			// returning false makes Bukkit show its usage text.
            			return false;
            		}
            		else {
            			sendMsg(p, 2, "noPermission", "sc.reload");
            			return true;
            		}
            	}
            }
            else {
            	sendMsg(p, 2, "noPermission", "sc.help");
            	return true;
            }
        }
        else {
        	sendMsg(p, 2, "noPermission", "sc.use");
        	return true;
        }
	}
	
	public void toggleStaffChat(Player p){
		// Entries are keyed by UUID string and saved at once, so the toggle survives restarts.
		if (inStaff.contains(p.getUniqueId().toString())){
			inStaff.remove(p.getUniqueId().toString());
			getConfig().set("staffInChat", inStaff);
			saveConfig();
			sendMsg(p, 1, "Disabled", "");
		}
		else {
			inStaff.add(p.getUniqueId().toString());
			getConfig().set("staffInChat", inStaff);
			saveConfig();
			sendMsg(p, 1, "Enabled", "");
		}
	}
	
	public void sendStaffChat(String msg){
		for( Player player : Bukkit.getServer().getOnlinePlayers()){
			if(player.hasPermission("sc.receive")){
				player.sendMessage(msg);
			}
		}
		// The console copy goes through the color translation a second time.
		getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', msg));
	}
	
	@EventHandler
	public void AsyncPlayerChat(AsyncPlayerChatEvent e) {
		Player p = e.getPlayer();
		String format = getConfig().getString("StaffChat.Format", "&4Error getting format");
		format = format.replace("%prefix%", prefix);
		format = format.replaceAll("%name%", p.getName());
		// literal replacement: chat text may contain '$' or '\'
		format = format.replace("%msg%", e.getMessage());
		format = ChatColor.translateAlternateColorCodes('&', format);
		// Every message is formatted, but only players in the channel have their public message
		// cancelled and sent to staff instead.
		if (inStaff.contains(p.getUniqueId().toString())){
			e.setCancelled(true);
			sendStaffChat(format);
		}
	}
	
	
}
