/*
 * Sends notices to clients, either synchronously or fire-and-forget, through the shared channel
 * map. Each notice looks up the channel registered under a key and writes a text frame to it. It
 * also keeps a per-instance key store whose entries can expire on a timer. The WebSocket server
 * drives registration by calling check and then create, and server identity comes from the
 * configured ip, port and socket key.
 */
package com.fenlenex.socket.service.impl;

import com.fenlenex.socket.config.WebSocketConfig;
import com.fenlenex.socket.service.*;
import com.fenlenex.socket.utils.SocketManager;
import com.fenlenex.socket.vo.*;

import io.netty.channel.*;
import io.netty.handler.codec.http.websocketx.TextWebSocketFrame;

import java.net.InetSocketAddress;
import java.util.*;
import java.util.concurrent.*;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SocketServiceImpl implements SocketService, AsyncService {

	@Autowired
	private WebSocketConfig webSocketConfig;

	/**
	 * In memory only. Entries from the timed putKey vanish after their delay; untimed ones stay
	 * until overwritten.
	 */
	private final Map<String, String> keys = new ConcurrentHashMap<>();

	/**
	 * Random per instance, so it differs on every start.
	 */
	private final String serverKey = UUID.randomUUID().toString();

	@Override
	public boolean notice(WebSocketNotice webSocketNotice) {
		Channel channel = SocketManager.getInstance().getChannels().get(webSocketNotice.getWebSocketKey());
		if (channel == null || !channel.isActive()) {
			return false;
		}
		// The write is asynchronous, so true means queued on an active channel, not delivered.
		channel.writeAndFlush(new TextWebSocketFrame(webSocketNotice.getMessage()));
		return true;
	}

	@Override
	public void notice(WebSocketNotice notice, String phoneType, String groupKey) {
		// Runs on the common pool and discards the boolean result. phoneType and groupKey are not
		// used.
		CompletableFuture.runAsync(() -> notice(notice));
	}

	@Override
	public boolean noticeWithCheck(String webSocketKey, String message) {
		// Short-circuits, so a blank key never reaches the channel lookup.
		return check(webSocketKey) && notice(new WebSocketNotice(webSocketKey, message));
	}

	@Override
	public void create(String webSocketKey) {
		if (webSocketConfig.getSocketKeySaveTime() > 0) {
			// The save time is in hours and becomes seconds here, e.g. 2 becomes 7200. Zero or
			// below stores nothing.
			putKey(webSocketKey, getIpPortKey(), webSocketConfig.getSocketKeySaveTime() * 3600);
		}
	}

	@Override
	public void remove(String webSocketKey) {
		// Only forgets the mapping; the channel itself is not closed here.
		SocketManager.getInstance().getChannels().remove(webSocketKey);
	}

	@Override
	public void putKey(String key, String saveVar) {
		keys.put(key, saveVar);
	}

	@Override
	public String getPutKey(String key) {
		return keys.get(key);
	}

	@Override
	public void putKey(String key, String value, int saveTime) {
		putKey(key, value);
		// The two-argument remove deletes the entry only if it still holds this value. A later put
		// of a different value under the same key therefore outlives this timer.
		CompletableFuture.delayedExecutor(saveTime, TimeUnit.SECONDS).execute(() -> keys.remove(key, value));
	}

	@Override
	public String getModelName() {
		return webSocketConfig.getSocketKey();
	}

	@Override
	public boolean check(String webSocketKey) {
		return webSocketKey != null && !webSocketKey.isBlank();
	}

	@Override
	public ServerWebSocket getWebServer() {
		return new ServerWebSocket(webSocketConfig.getNettyIp(), webSocketConfig.getNettyPort(), getModelName());
	}

	@Override
	public String getIpPortKey() {
		return webSocketConfig.getNettyIp() + ":" + webSocketConfig.getNettyPort();
	}

	@Override
	public String getWebSocketKey() {
		return serverKey;
	}

	@Override
	public String getTerminalIp(ChannelHandlerContext ctx) {
		// Casts the remote address to InetSocketAddress, which is what TCP channels report.
		return ((InetSocketAddress) ctx.channel().remoteAddress()).getAddress().getHostAddress();
	}
}
