/* Part of the stand-in host: the start command. A singleplayer game on the stand-in host; stdin is the player's chat. */
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Starts the game in the working directory (its data under ./run is kept between starts), ticks it 20 times a
 * second, and runs each line typed on standard input as the player's chat line. "stop" or the end of input stops it.
 * Options: -Dstandin.player=&lt;name&gt; (default Player), -Dstandin.run=&lt;dir&gt; (default run).
 */
public final class Launcher {
	private static final String EOF = "\u0000eof";

	public static void main(String[] args) throws Exception {
		BlockingQueue<String> lines = new LinkedBlockingQueue<>();
		Thread reader = new Thread(() -> {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
				for (String l; (l = in.readLine()) != null; ) lines.add(l);
			} catch (Exception ignored) {
			}
			lines.add(EOF);
		}, "stdin");
		reader.setDaemon(true);
		reader.start();

		Host host = Host.start(new File(System.getProperty("standin.run", "run")), System.getProperty("standin.player", "Player"), System.out::println);
		System.out.println("Joined as " + host.player.method_7334().getName() + ". Type commands (e.g. /cultivation) or 'stop'.");
		long next = System.nanoTime();
		while (true) {
			host.tick();
			String line = lines.poll();
			if (line != null) {
				if (line.equals(EOF) || line.trim().equals("stop")) break;
				if (!line.isBlank()) host.chat(line.trim());
			}
			next += 50_000_000L;
			long wait = next - System.nanoTime();
			if (wait > 0) Thread.sleep(wait / 1_000_000L, (int) (wait % 1_000_000L));
		}
		host.stop();
		System.out.println("Stopped.");
		System.exit(0);
	}
}
