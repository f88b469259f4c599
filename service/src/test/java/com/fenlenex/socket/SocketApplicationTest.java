/*
 * Drives a running server over real WebSocket connections to check key registration, both notice
 * paths, the connection limit and the reader-idle close, plus server selection by type and timed
 * key expiry. The properties cap connections at one and close a socket after two seconds without
 * reads. The class-wide timeout bounds the polling loops below.
 */
package com.fenlenex.socket;

import static org.junit.jupiter.api.Assertions.*;

import com.fenlenex.socket.service.*;
import com.fenlenex.socket.utils.SocketManager;
import com.fenlenex.socket.vo.WebSocketNotice;

import java.net.URI;
import java.net.http.*;
import java.util.concurrent.*;

import org.junit.jupiter.api.*;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = { "fenlenex.websocket.max-connection=1",
		"fenlenex.websocket.has-check-heart=true", "fenlenex.websocket.no-read-heart-time=2" })
@Timeout(30)
class SocketApplicationTest {

	@Autowired
	private SocketService socketService;

	@Autowired
	private AsyncService asyncService;

	@Autowired
	private DeliveryServerService deliveryServerService;

	// Queues each text frame, and a closed marker on close, for the tests to poll with timeouts.
	// Requesting one more message after each frame keeps delivery going, because the JDK listener
	// receives only what it requests.
	static class Client implements WebSocket.Listener {

		final BlockingQueue<String> texts = new LinkedBlockingQueue<>();

		@Override
		public CompletionStage<?> onText(WebSocket webSocket, CharSequence data, boolean last) {
			texts.add(data.toString());
			webSocket.request(1);
			return null;
		}

		@Override
		public CompletionStage<?> onClose(WebSocket webSocket, int statusCode, String reason) {
			texts.add("closed");
			return null;
		}
	}

	private WebSocket connect(Client client) {
		// Uses the server's own ip:port and the "/" path that the protocol handler upgrades on. A
		// refused handshake surfaces from join as a CompletionException.
		return HttpClient.newHttpClient().newWebSocketBuilder().buildAsync(URI.create("ws://" + socketService.getIpPortKey() + "/"), client).join();
	}

	private void awaitAlice(boolean connected) throws InterruptedException {
		// Polls the shared channel map until alice's registration matches the wanted state, with
		// no deadline of its own.
		while (SocketManager.getInstance().getChannels().containsKey("alice") != connected) {
			Thread.sleep(10);
		}
	}

	@Test
	void servesClientsWithinLimitAndHeartbeat() throws Exception {
		Client empty = new Client();
		// A blank key fails the check, so the server closes the socket and the listener records
		// closed.
		connect(empty).sendText(" ", true);
		assertEquals("closed", empty.texts.poll(1, TimeUnit.SECONDS));

		Client alice = new Client();
		connect(alice).sendText("alice", true);
		awaitAlice(true);
		assertTrue(socketService.notice(new WebSocketNotice("alice", "hello")));
		assertEquals("hello", alice.texts.poll(5, TimeUnit.SECONDS));
		asyncService.notice(new WebSocketNotice("alice", "async"), null, null);
		assertEquals("async", alice.texts.poll(5, TimeUnit.SECONDS));
		// With alice registered, the limit of one makes the server drop a new connection as soon
		// as it opens.
		assertThrows(CompletionException.class, () -> connect(new Client()));

		// Alice sends nothing more, so after two seconds of reader idleness the server closes her
		// channel and removes her key.
		awaitAlice(false);
		assertFalse(socketService.notice(new WebSocketNotice("alice", "late")));
	}

	@Test
	void selectsServerByType() {
		// Expects the configured server to have type DEFAULT and port 9090. An unknown type yields
		// null.
		assertEquals(9090, deliveryServerService.selectSocket("DEFAULT").getPort());
		assertNull(deliveryServerService.selectSocket("OTHER"));
	}

	@Test
	void keyExpiresAfterSaveTime() throws Exception {
		socketService.putKey("alice", "server", 1);
		assertEquals("server", socketService.getPutKey("alice"));
		// Sleeps past the one-second save time so the delayed removal has run.
		Thread.sleep(1500);
		assertNull(socketService.getPutKey("alice"));
	}
}
