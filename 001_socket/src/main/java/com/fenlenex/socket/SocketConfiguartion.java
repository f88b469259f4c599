package com.fenlenex.socket;

import com.fenlenex.socket.config.WebSocketConfig;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

/**
 * Component scanning covers this package and its subpackages, including the listener and config
 * classes.
 */
@Configuration
@ComponentScan
public class SocketConfiguartion {

	@Bean
	public WebSocketConfig webSocketConfig() {
		return new WebSocketConfig();
	}
}
