/*
 * Finds advertised WebSocket servers by type. Each SocketService bean describes its own server,
 * and the list keeps only those whose type matches exactly, case included.
 */
package com.fenlenex.socket.service.impl;

import com.fenlenex.socket.service.*;
import com.fenlenex.socket.vo.ServerWebSocket;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DeliveryServerServiceImpl implements DeliveryServerService {

	@Autowired
	private List<SocketService> socketServices;

	@Override
	public List<ServerWebSocket> getSocketList(String serverType) {
		return socketServices.stream().map(SocketService::getWebServer).filter(server -> server.getServerType().equals(serverType)).toList();
	}

	@Override
	public ServerWebSocket selectSocket(String serverType) {
		List<ServerWebSocket> socketList = getSocketList(serverType);
		// Picks the first match in bean-list order. No match yields null rather than an exception,
		// so callers must check the result.
		return socketList.isEmpty() ? null : socketList.get(0);
	}
}
