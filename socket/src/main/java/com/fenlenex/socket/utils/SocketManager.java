package com.fenlenex.socket.utils;

import io.netty.channel.Channel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import lombok.Data;

/**
 * Singleton: the connection limit and the live channels by webSocketKey.
 */
@Data
public class SocketManager {

	private static final SocketManager INSTANCE = new SocketManager();

	private int maxConnection = 5000;

	private Map<String, Channel> channels = new ConcurrentHashMap<>();

	public static SocketManager getInstance() {
		return INSTANCE;
	}
}
