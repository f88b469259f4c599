/*
 * Runs the Netty WebSocket listener, and one shared instance of this class is the last handler in
 * every child pipeline. A client registers by sending its key as a text frame; the key is checked,
 * mapped to the channel in SocketManager, then passed to create. A new connection is closed at
 * open when the map is full. Idle readers are closed and idle writers are pinged. Closing a
 * channel removes its keys from the map.
 */
package com.fenlenex.socket.websocket;

import com.fenlenex.socket.config.WebSocketConfig;
import com.fenlenex.socket.service.*;
import com.fenlenex.socket.utils.SocketManager;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.*;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.http.*;
import io.netty.handler.codec.http.websocketx.*;
import io.netty.handler.timeout.*;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Netty WebSocket server that ServerListener starts; hands channel events to the callbacks.
 */
@Component
@ChannelHandler.Sharable
public class WebSocketServer extends SimpleChannelInboundHandler<TextWebSocketFrame> implements InitService, WebSocketHandlerEvent {

	@Autowired
	private WebSocketConfig webSocketConfig;

	@Autowired
	private SocketService socketService;

	private EventLoopGroup group;

	@Override
	public void start() {
		group = new NioEventLoopGroup();
		// The same group serves as both the accepting loop and the worker loop.
		new ServerBootstrap().group(group).channel(NioServerSocketChannel.class).childHandler(new ChannelInitializer<Channel>() {
			@Override
			protected void initChannel(Channel ch) {
				if (webSocketConfig.isHasCheckHeart()) {
					// The int constructor takes seconds. All-idle is set to 0, so only reader and
					// writer idle events arise.
					ch.pipeline().addLast(new IdleStateHandler(webSocketConfig.getNoReadHeartTime(), webSocketConfig.getNoWriteHeartTime(), 0));
				}
				// The aggregator caps a handshake request at 65536 bytes. The protocol handler
				// upgrades on "/" and deals with close and ping frames, and this handler's type
				// parameter accepts only text frames.
				ch.pipeline().addLast(new HttpServerCodec(), new HttpObjectAggregator(65536), new WebSocketServerProtocolHandler("/"), WebSocketServer.this);
			}
		}).bind(webSocketConfig.getNettyIp(), webSocketConfig.getNettyPort()).syncUninterruptibly();
	}

	@Override
	public void close() {
		// Requires start to have run, since the group is created there.
		group.shutdownGracefully();
	}

	@Override
	public void channelActive(ChannelHandlerContext ctx) {
		onConnectionEvent(ctx);
	}

	@Override
	protected void channelRead0(ChannelHandlerContext ctx, TextWebSocketFrame msg) {
		readTextWebSocketFrameEvent(ctx, msg);
	}

	@Override
	public void userEventTriggered(ChannelHandlerContext ctx, Object evt) {
		if (evt instanceof IdleStateEvent event) {
			if (event.state() == IdleState.READER_IDLE) {
				noReaderEvent(ctx);
			} else {
				// Any other state here is writer idle, because all-idle detection is off.
				noWriterEvent(ctx);
			}
		}
	}

	@Override
	public void channelInactive(ChannelHandlerContext ctx) {
		onDisConnectionEvent(ctx);
	}

	@Override
	public void readTextWebSocketFrameEvent(ChannelHandlerContext ctx, TextWebSocketFrame msg) {
		// Every text frame is read as a key, not only the first, so a later message re-registers
		// the channel under its text.
		String webSocketKey = msg.text();
		if (!socketService.check(webSocketKey)) {
			ctx.close();
			return;
		}
		// A key already held by another channel is overwritten, so notices then go to the newer
		// connection.
		SocketManager.getInstance().getChannels().put(webSocketKey, ctx.channel());
		socketService.create(webSocketKey);
	}

	@Override
	public void noReaderEvent(ChannelHandlerContext ctx) {
		// Closing fires channelInactive, which drops the channel's keys.
		ctx.close();
	}

	@Override
	public void noWriterEvent(ChannelHandlerContext ctx) {
		// Sends traffic after a write-idle period. A live client's pong counts as a read for the
		// reader-idle timer.
		ctx.writeAndFlush(new PingWebSocketFrame());
	}

	@Override
	public void onConnectionEvent(ChannelHandlerContext ctx) {
		SocketManager socketManager = SocketManager.getInstance();
		// Counts registered keys, not open sockets, so clients that have not sent a key yet are
		// not counted. For example, with a limit of 1 and one key registered, 1 >= 1 closes the
		// new socket.
		if (socketManager.getChannels().size() >= socketManager.getMaxConnection()) {
			ctx.close();
		}
	}

	@Override
	public void onDisConnectionEvent(ChannelHandlerContext ctx) {
		// Compares by identity across the whole map and removes every key this channel holds. A
		// key since taken over by another channel is kept.
		SocketManager.getInstance().getChannels().forEach((webSocketKey, channel) -> {
			if (channel == ctx.channel()) {
				socketService.remove(webSocketKey);
			}
		});
	}
}
