/*
 * Runs shell commands by starting an sh or su process through reflection on Runtime.exec, writing
 * each command and then an exit line to its stdin, and collecting the exit code and output into a
 * CommandResult. The String, List and two-argument array overloads all funnel into the
 * three-argument array form, and the two-argument ones ask for output messages. Output is drained
 * on two threads while the process runs, and it is turned into strings only after both threads
 * have joined. Each path that tries to start a process ends by closing the streams and destroying
 * any process.
 */
package com.q1.sdk.common.utils.log;

import com.q1.common.error.Q1SDKExceptionManager;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.mender.util.MenderFileUtils;
import com.q1.sdk.common.utils.CloseUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * Runs commands by writing them to the stdin of an sh or su process. Every overload first calls
 * PatchProxy.proxy; a handled result replaces the body.
 */
public final class ShellUtils {
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * Ends each command written to the shell and joins the collected output lines.
	 */
	private static final String LINE_SEP = System.getProperty("line.separator");

	/**
	 * Reports to Q1SDKExceptionManager rather than throwing; the class is used only through its
	 * static methods.
	 */
	private ShellUtils() {
		Q1SDKExceptionManager.getInstance().onException("u can't instantiate me...", Q1Tag.Q1_OTHER);
	}

	/**
	 * Wraps the single command in a one-element array and asks for output messages.
	 */
	public static CommandResult execCmd(String cmd, boolean isRoot) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{cmd, new Byte(isRoot ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 2569, new Class[]{String.class, Boolean.TYPE}, CommandResult.class);
		if (result.isSupported) {
			return (CommandResult) result.result;
		}
		return execCmd(new String[]{cmd}, isRoot, true);
	}

	public static CommandResult execCmd(String cmd, boolean isRoot, boolean isNeedResultMsg) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{cmd, new Byte(isRoot ? (byte) 1 : (byte) 0), new Byte(isNeedResultMsg ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 2572, new Class[]{String.class, Boolean.TYPE, Boolean.TYPE}, CommandResult.class);
		if (result.isSupported) {
			return (CommandResult) result.result;
		}
		return execCmd(new String[]{cmd}, isRoot, isNeedResultMsg);
	}

	/**
	 * A null list is passed on as null, which the array form answers with result -1 and null
	 * messages.
	 */
	public static CommandResult execCmd(List<String> commands, boolean isRoot) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{commands, new Byte(isRoot ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 2570, new Class[]{List.class, Boolean.TYPE}, CommandResult.class);
		if (result.isSupported) {
			return (CommandResult) result.result;
		}
		return execCmd(commands == null ? null : commands.toArray(new String[0]), isRoot, true);
	}

	public static CommandResult execCmd(List<String> commands, boolean isRoot, boolean isNeedResultMsg) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{commands, new Byte(isRoot ? (byte) 1 : (byte) 0), new Byte(isNeedResultMsg ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 2573, new Class[]{List.class, Boolean.TYPE, Boolean.TYPE}, CommandResult.class);
		if (result.isSupported) {
			return (CommandResult) result.result;
		}
		return execCmd(commands == null ? null : commands.toArray(new String[0]), isRoot, isNeedResultMsg);
	}

	public static CommandResult execCmd(String[] commands, boolean isRoot) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{commands, new Byte(isRoot ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 2571, new Class[]{String[].class, Boolean.TYPE}, CommandResult.class);
		if (result.isSupported) {
			return (CommandResult) result.result;
		}
		return execCmd(commands, isRoot, true);
	}

	/**
	 * Returns result -1 with null messages for null or empty input or when the shell cannot be
	 * started; otherwise result is the shell's exit code, and both messages stay null unless
	 * isNeedResultMsg is true.
	 */
	public static CommandResult execCmd(String[] commands, boolean isRoot, boolean isNeedResultMsg) {
		// -1 means no exit code was obtained; it stays so when an exception comes before waitFor
		// returns.
		int result = -1;
		PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{commands, new Byte(isRoot ? (byte) 1 : (byte) 0), new Byte(isNeedResultMsg ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 2574, new Class[]{String[].class, Boolean.TYPE, Boolean.TYPE}, CommandResult.class);
		if (patchResult.isSupported) {
			return (CommandResult) patchResult.result;
		} else if (commands == null || commands.length == 0) {
			return new CommandResult(-1, null, null);
		} else {
			Process process = null;
			BufferedReader successResult = null;
			BufferedReader errorResult = null;
			StringBuilder successMsg = null;
			StringBuilder errorMsg = null;
			DataOutputStream dos;
			try {
				// isRoot picks su over sh; the commands go to the shell's stdin, not onto its
				// command line.
				process = execCmd(isRoot ? "su" : "sh");
				// execCmd(String) returns null when reflection or exec fails; nothing has been
				// opened yet, and -1 is returned below.
				if (process == null) {
					dos = null;
					CloseUtils.closeIO(dos, successResult, errorResult);
				} else {
					dos = new DataOutputStream(process.getOutputStream());
					// stdout and stderr are read while the shell runs, so output larger than a pipe
					// holds cannot block it before waitFor returns.
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					ByteArrayOutputStream err = new ByteArrayOutputStream();
					Thread outReader = drain(process.getInputStream(), out);
					Thread errReader = drain(process.getErrorStream(), err);
					try {
						// feed the commands to the shell, then make it exit
						for (String command : commands) {
							// Null entries are skipped; each other command is written as bytes in
							// the platform default charset, followed by LINE_SEP.
							if (command != null) {
								dos.write(command.getBytes());
								dos.writeBytes(LINE_SEP);
								dos.flush();
							}
						}
						// Without this exit line the shell would keep waiting on stdin and waitFor
						// would not return.
						dos.writeBytes("exit" + LINE_SEP);
						dos.flush();
						result = process.waitFor();
						// Joining both readers after waitFor ensures out and err hold all output
						// before they are decoded.
						outReader.join();
						errReader.join();
						if (isNeedResultMsg) {
							successMsg = new StringBuilder();
							errorMsg = new StringBuilder();
							// The buffers are decoded as UTF-8 and split back into lines.
							successResult = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(out.toByteArray()), "UTF-8"));
							errorResult = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(err.toByteArray()), "UTF-8"));
							// Lines are joined by LINE_SEP with no trailing separator, so output
							// "a\nb\n" becomes "a" + LINE_SEP + "b", and no output gives an empty
							// string rather than null.
							String line = successResult.readLine();
							if (line != null) {
								successMsg.append(line);
								while (true) {
									line = successResult.readLine();
									if (line == null) {
										break;
									}
									successMsg.append(LINE_SEP).append(line);
								}
							}
							// stderr is joined the same way as stdout.
							line = errorResult.readLine();
							if (line != null) {
								errorMsg.append(line);
								while (true) {
									line = errorResult.readLine();
									if (line == null) {
										break;
									}
									errorMsg.append(LINE_SEP).append(line);
								}
							}
						}
						CloseUtils.closeIO(dos, successResult, errorResult);
						if (process != null) {
							process.destroy();
						}
					} catch (Exception e) {
						e.printStackTrace();
						CloseUtils.closeIO(dos, successResult, errorResult);
						if (process != null) {
							process.destroy();
						}
						return new CommandResult(result, successMsg == null ? null : successMsg.toString(), errorMsg == null ? null : errorMsg.toString());
					} catch (Throwable t) {
						CloseUtils.closeIO(dos, successResult, errorResult);
						if (process != null) {
							process.destroy();
						}
						throw t;
					}
				}
				return new CommandResult(result, successMsg == null ? null : successMsg.toString(), errorMsg == null ? null : errorMsg.toString());
			} catch (Exception e) {
				dos = null;
				e.printStackTrace();
				CloseUtils.closeIO(dos, successResult, errorResult);
				if (process != null) {
					process.destroy();
				}
				return new CommandResult(result, successMsg == null ? null : successMsg.toString(), errorMsg == null ? null : errorMsg.toString());
			} catch (Throwable t) {
				dos = null;
				CloseUtils.closeIO(dos, successResult, errorResult);
				if (process != null) {
					process.destroy();
				}
				throw t;
			}
		}
	}

	/**
	 * Looks up Runtime.getRuntime and exec by reflection and calls exec with strCmd; any failure
	 * is printed and null returned, as it is when the result is not a Process.
	 */
	public static Process execCmd(String strCmd) throws Exception {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{strCmd}, null, changeQuickRedirect, true, 2575, new Class[]{String.class}, Process.class);
		if (result.isSupported) {
			return (Process) result.result;
		}
		Process process = null;
		try {
			Object runtime = Class.forName("java.lang.Runtime").getMethod("getRuntime").invoke(null);
			Object object = Class.forName("java.lang.Runtime").getMethod("exec", String.class).invoke(runtime, strCmd);
			if (object instanceof Process) {
				return (Process) object;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return process;
	}

	/** Copies the stream into out on a thread of its own, until the stream ends. */
	private static Thread drain(final InputStream in, final ByteArrayOutputStream out) {
		// An IOException ends the copy with a printed trace; the thread then finishes, so join
		// still returns and out keeps what was copied.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					MenderFileUtils.writeOutputStreamByIs(in, out);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
		thread.start();
		return thread;
	}

	/**
	 * Holds the exit code, -1 when none was obtained, and the joined stdout and stderr text, each
	 * null when messages were not asked for or never built.
	 */
	public static class CommandResult {
		public String errorMsg;

		public int result;

		public String successMsg;

		public CommandResult(int result, String successMsg, String errorMsg) {
			this.result = result;
			this.successMsg = successMsg;
			this.errorMsg = errorMsg;
		}
	}
}
