package com.fenlenex.socket.websocket;

import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.http.websocketx.TextWebSocketFrame;

/**
 * Callbacks for one client channel. onConnectionEvent and onDisConnectionEvent bracket the
 * connection, and read and idle events arrive between them.
 */
public interface WebSocketHandlerEvent {
    /**
     * 读取到客户端信息 需要处理连接
     * @param ctx
     * @param msg
     */
	void readTextWebSocketFrameEvent(ChannelHandlerContext ctx ,TextWebSocketFrame msg);
    /**
     *  客户端没有读取的事件
     * @param ctx
     */
	void noReaderEvent(ChannelHandlerContext ctx);
    /**
     * 客户端没有写的事件
     * @param ctx
     */
	void noWriterEvent(ChannelHandlerContext ctx);
    /**
     * 客户端连接
     * @param ctx
     */
	void onConnectionEvent(ChannelHandlerContext ctx);
    /**
     * 客户端断开
     * @param ctx
     */
	void onDisConnectionEvent(ChannelHandlerContext ctx);

}
