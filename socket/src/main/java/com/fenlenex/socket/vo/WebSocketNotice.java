/*
 * Pairs a registered client key with the text to send to it.
 */
package com.fenlenex.socket.vo;

import lombok.*;

@Data
@AllArgsConstructor
public class WebSocketNotice {

	private String webSocketKey;

	private String message;
}
