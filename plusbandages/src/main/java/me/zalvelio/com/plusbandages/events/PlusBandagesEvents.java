package me.zalvelio.com.plusbandages.events;

import me.zalvelio.com.plusbandages.PlusBandages;

import org.bukkit.event.Listener;

/**
 * The plugin's listener, registered in onEnable. It handles no event yet.
 */
public class PlusBandagesEvents implements Listener{

	public PlusBandages instance;
	
	public PlusBandagesEvents(PlusBandages instance){
		this.instance = instance;
	}
	
}
