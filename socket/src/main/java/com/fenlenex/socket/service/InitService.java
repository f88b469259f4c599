/*
 * Lifecycle contract with a start step and a matching close step.
 */
package com.fenlenex.socket.service;

public interface InitService {

	/**
	 * 启动
	 */
	public void start();
	/**
	 * 关闭
	 */
	public void close();
}
