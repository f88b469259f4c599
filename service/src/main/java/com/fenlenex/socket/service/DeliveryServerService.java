/*
 * Contract for looking up ServerWebSocket entries by server type, either all matching or one.
 */
package com.fenlenex.socket.service;

import com.fenlenex.socket.vo.ServerWebSocket;

import java.util.List;

public interface DeliveryServerService {

    List<ServerWebSocket> getSocketList(String serverType);

    ServerWebSocket selectSocket(String serverType);
}
