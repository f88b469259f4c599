package com.fenlenex.socket.service;

import com.fenlenex.socket.vo.ServerWebSocket;
import com.fenlenex.socket.vo.WebSocketNotice;

import io.netty.channel.ChannelHandlerContext;

/**
 * Per-connection contract. getIpPortKey identifies a connection by ip:port, and getWebSocketKey by
 * a separate unique value. create and remove bracket a connection's life, and check validates a
 * key. notice returns whether sending succeeded. putKey with saveTime stores a value for a limited
 * time.
 */
public interface SocketService {

	/**
	 * 发送信号
	 * @param webSocketNotice
	 */
	public boolean notice(WebSocketNotice webSocketNotice);
	
	/**
	 * 通知
	 * @param webSocketKey
	 */
	public boolean noticeWithCheck(String webSocketKey, String message);

	/**
	 * 对连接做一些操作 如： 1、绑定信息 2、记录信息 登陆网关
	 */
	public void create(String webSocketKey);
	
    /**
     * 连接断开做处理 登出网关
     */
	public void remove(String webSocketKey);

	/**
	 * 保存连接的信息
	 * @param key
	 * @param saveVar
	 */
	public void putKey(String key, String saveVar);

	/**
	 *  拿到连接存储的信息
	 * @param key
	 * @return
	 */
	public String getPutKey(String key);

	/**
	 * key键 存储时间
	 * @param key
	 * @param value
	 * @param saveTime 存储的时间
	 */
	public void putKey(String key, String value, int saveTime);
     
	/**
	 * 获取连接的名字
	 * @return
	 */
	public String getModelName();
	/**
	 * 检查连接是否合法
	 * @param webSocketKey
	 * @return
	 */
	public boolean check(String webSocketKey);
	
	/**
	 * 获取服务端对象
	 * @return
	 */
	public ServerWebSocket getWebServer();
	
	/**
	 * 获取这次连接的ip:port 作为唯一的key
	 * @return
	 */
	public String getIpPortKey();
	/**
	 * 获取websocket的唯一key值 除了ip:port 外唯一的标识的一个值
	 * @return
	 */
	public String getWebSocketKey();
	
	/*
	 * 1、通过ChannelHandlerContext获取IP
	 */
	public String getTerminalIp(ChannelHandlerContext ctx);
	
}
