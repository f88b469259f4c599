package com.fenlenex.socket.config;

import com.fenlenex.socket.utils.SocketManager;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * Bound from properties under fenlenex.websocket. Lombok generates the other accessors, and the
 * explicit setMaxConnection takes the place of the generated one.
 */
@Component
@ConfigurationProperties(prefix = "fenlenex.websocket")
@Data
@NoArgsConstructor
@AllArgsConstructor
public class WebSocketConfig {

	// netty 的ip
	private String nettyIp;

	// netty端口
	private int nettyPort;
	// 最大连接数
	private int maxConnection = 5000;
	// 是否检测心跳
	private boolean hasCheckHeart = false;
	// 断开连接时间（没有读到信息）单位：s
	private int noReadHeartTime = 8;
	// 断开连接时间 (没有写信息)单位：s
	private int noWriteHeartTime = 5;
	// 连接成功储存socketKey 的时间（0表示不保存）单位小时
	private int socketKeySaveTime = 0;

	// socketKey 是否需要适用
	private String socketKey = "DEFAULT";

	/**
	 * Also pushes the limit into the SocketManager singleton, so binding this property changes the
	 * live limit. Other fields are only stored.
	 */
	public void setMaxConnection(int maxConnection) {
		this.maxConnection = maxConnection;
		SocketManager.getInstance().setMaxConnection(maxConnection);
	}
}
