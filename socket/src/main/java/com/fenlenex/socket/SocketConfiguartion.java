/*
 * Spring configuration that scans this package and its subpackages for components.
 */
package com.fenlenex.socket;

import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

@Configuration
@ComponentScan
public class SocketConfiguartion {
}
