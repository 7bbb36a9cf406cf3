package com.talsanor.xzm.chat.network;

import com.talsanor.config.ServerHost;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Process-wide holder of the chat client and the thread pool that chat, database and screen work
 * runs on.
 */
public class Commmons {

	/** Protocol version written into every request frame. */
	public static int version = 1;

	/** Port of the chat server at ServerHost.CHATSERVER; the system property talsanor.chat.port overrides it. */
	public static int port = Integer.getInteger("talsanor.chat.port", 7070);

	private final static Commmons intances = new Commmons();

	private ExecutorService threadPool = Executors.newCachedThreadPool();

	private GroupChatClient groupChatClient;

	public static Commmons getIntances() {
		return intances;
	}

	public ExecutorService getThreadPool() {
		return threadPool;
	}

	public Future<?> submit(Runnable task) {
		return threadPool.submit(task);
	}

	/**
	 * Connects on first use, and again after setGroupChatClientNull or clearPool.
	 */
	public synchronized GroupChatClient getGroupChatClient() throws IOException {
		if (groupChatClient == null) {
			groupChatClient = new GroupChatClient(ServerHost.CHATSERVER, port);
		}
		return groupChatClient;
	}

	public synchronized void setGroupChatClientNull() {
		groupChatClient = null;
	}

	/**
	 * Closes the chat connection and drops the client.
	 */
	public synchronized void clearPool() {
		if (groupChatClient != null) {
			groupChatClient.stop();
			groupChatClient = null;
		}
	}
}
