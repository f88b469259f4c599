/*
 * Describes one server endpoint by ip, port and type, for selection by type.
 */
package com.fenlenex.socket.vo;

import lombok.*;

@Data
@AllArgsConstructor
public class ServerWebSocket {

	private String ip;

	private int port;

	private String serverType;
}
