/*
 * Runs the stub server console end to end: players come from "name=perm,perm" arguments, stdin
 * lines give sender and text, and stdout is captured for comparison. Both tests delete the saved
 * config first so earlier runs cannot leak state.
 */
package me.alex.staffchatplus;

import static org.junit.Assert.assertEquals;

import java.io.*;
import java.nio.file.*;

import org.bukkit.Bukkit;
import org.junit.Test;

public class StaffChatTest {
	Path config = Paths.get("plugins/StaffChatPlus/config.yml");

	InputStream lines(String text) {
		return new ByteArrayInputStream(text.getBytes());
	}

	String run(InputStream in, String... players) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream stdout = System.out;
		System.setIn(in);
		System.setOut(new PrintStream(out, true, "UTF-8"));
		Bukkit.main(players);
		System.setOut(stdout);
		// Drops each section sign plus the following character, so colour codes never reach the
		// assertions.
		return out.toString("UTF-8").replaceAll("\u00a7.", "");
	}

	@Test
	public void staffChatToggleSurvivesRestart() throws Exception {
		Files.deleteIfExists(config);
		assertEquals("[a] [SC] Enabled\n[a] [SC] a: hi\n[c] [SC] a: hi\n[SC] a: hi\n[a] <b> yo\n[c] <b> yo\n[b] <b> yo\n",
				run(lines("a /sc\na hi\nb yo\n"), "a=sc.use,sc.receive", "c=sc.receive", "b"));
		// A fresh run still has a's toggle, so the first run must have saved it to disk.
		assertEquals("[a] [SC] Disabled\n", run(lines("a /sc\n"), "a=sc.use"));
	}

	@Test
	public void helpReloadAndRefusals() throws Exception {
		Files.deleteIfExists(config);
		InputStream edit = new InputStream() {
			public int read() throws IOException {
				// Rewrites config.yml with a new reload message before the last stream is read,
				// then ends.
				Files.write(config, "Messages: {reloadMessage: Read}".getBytes());
				return -1;
			}
		};
		assertEquals("This command can only be run by players.\n[n] [SC] You need sc.use\n[u] [SC] You need sc.help\n"
				+ "[h] [SC] You need sc.reload\n[r] [SC] /sc, /sc reload\n[r] [SC] Read\n",
				run(new SequenceInputStream(new SequenceInputStream(lines("x /sc\nn /sc\nu /sc x\nh /sc reload\nr /sc x\n"), edit),
						lines("r /sc reload\n")), "n", "u=sc.use", "h=sc.use,sc.help", "r=sc.use,sc.help,sc.reload"));
	}
}
