/*
 * Starts the Spring Boot context, which scans this package and its subpackages for the services
 * and the WebSocket server.
 */
package com.fenlenex.socket;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class SocketApplication {

	public static void main(String[] args) {
		SpringApplication.run(SocketApplication.class, args);
	}
}
