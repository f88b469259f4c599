/*
 * Ties InitService to the servlet context lifecycle, calling start when the context initializes
 * and close when it is destroyed, so the injected service must be set before either event fires.
 */
package com.fenlenex.socket.linstener;

import com.fenlenex.socket.service.InitService;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ServerListener implements ServletContextListener {

	@Autowired
	private InitService initService;

	@Override
	public void contextInitialized(ServletContextEvent sce) {
		initService.start();
	}

	@Override
	public void contextDestroyed(ServletContextEvent sce) {
		initService.close();
	}

}
