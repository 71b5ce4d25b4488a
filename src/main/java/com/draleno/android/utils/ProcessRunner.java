package com.draleno.android.utils;

import java.io.IOException;
import java.io.OutputStream;

/**
 * 进程运行器
 */
public class ProcessRunner {

	/**
	 * 执行一条带输入的命令
	 *
	 * @param command 要执行的命令字符串
	 * @param input 进程启动后要写入到进程输入流内的信息
	 * @param encoding 字符编码
	 * @return 进程实例
	 * @throws IOException
	 */
	public static Process execWithInput(String command, String input, String encoding) throws IOException {

		Process process = Runtime.getRuntime().exec(command);
		// The input is written once and the stream closed, so the process sees end of input; null
		// or empty input leaves stdin open.
		if (input != null && !input.isEmpty()) {

			OutputStream outputStream = process.getOutputStream();
			// The encoding must be a charset name the runtime knows, otherwise getBytes throws
			// UnsupportedEncodingException.
			outputStream.write(input.getBytes(encoding));
			outputStream.flush();
			outputStream.close();
		}

		return process;
	}

	/**
	 * 执行一个命令
	 *
	 * @param command 命令或者文件路径
	 * @return 进程对象
	 * @throws IOException
	 */
	public static Process exec2(String command) throws IOException {

		return Runtime.getRuntime().exec(command);
	}
}
