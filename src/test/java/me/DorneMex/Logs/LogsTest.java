/*
 * Tests the plug-in by driving the Server class from the stubs folder and checking its console
 * output and the logs.yml file it writes. Before each test, a fresh server is built in a temporary
 * folder while System.out is captured, so the plug-in's startup text can be read later. The run
 * method feeds console lines such as join, quit, perm, as and tab, and returns only what those
 * lines printed, with colour codes removed. Each test then checks that text or the file on disk.
 */
package me.DorneMex.Logs;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Server;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Loads the plug-in into the stand-in server, as a server does, and types console lines. */
class LogsTest {

	/**
	 * JUnit gives each test a new empty directory, so every test starts with no logs.yml from
	 * another test.
	 */
	@TempDir
	File dir;
	/**
	 * Kept so restore can give System.out back, since start sends every test's output to the
	 * buffer.
	 */
	private final PrintStream stdout = System.out;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Server server;
	private String started;

	@BeforeEach
	void start() throws Exception {
		// Autoflush makes each println reach the buffer before it is read, and UTF-8 on both sides
		// keeps the § colour sign intact.
		System.setOut(new PrintStream(out, true, "UTF-8"));
		server = new Server(dir);
		// Taken before any run call, because run resets the buffer and would discard the text
		// printed while the plug-in was enabled.
		started = out.toString("UTF-8");
	}

	@AfterEach
	void restore() {
		System.setOut(stdout);
	}

	/** What the lines print, colour codes left out. */
	private String run(String... lines) throws Exception {
		// Clears earlier output, so each call returns only what its own lines printed.
		out.reset();
		// The server reads one console line per newline, and the end of the reader ends its loop,
		// so no stop line is needed.
		server.run(new BufferedReader(new StringReader(String.join("\n", lines))));
		// Drops § and the code after it, so "§aStatus" becomes "Status" and the checks can ignore
		// colours.
		return out.toString("UTF-8").replaceAll("\u00A7.", "");
	}

	private Path logs() {
		// The data folder is plugins/ plus the plug-in's name, here Logs, under the server folder.
		return dir.toPath().resolve("plugins/Logs/logs.yml");
	}

	@Test
	void startMakesLogsFile() {
		assertTrue(Files.exists(logs()));
		assertTrue(started.contains("Logsv1.0 has been loaded."));
	}

	@Test
	void joinRecordsPlayer() throws Exception {
		run("join Steve 127.0.0.5", "join Steve 127.0.0.6");
		String yml = Files.readString(logs());
		assertTrue(yml.contains("Steve:\n  ign: Steve\n  uuid: "), yml);
		// The second join from a new address raises the count to 2 and stores the newer IP.
		assertTrue(yml.contains("  times: 2\n  ip: /127.0.0.6\n"), yml);
	}

	@Test
	void logsShowsHelp() throws Exception {
		assertTrue(run("logs").contains("/logs check <player> - Checks the specified player's logs"));
		assertTrue(run("logs foo").contains("/logs check <player> - Checks the specified player's logs"));
	}

	@Test
	void checkShowsOnlineThenOffline() throws Exception {
		String online = run("join Steve 127.0.0.5", "logs check Steve");
		assertTrue(online.contains("Status: Online"), online);
		assertTrue(online.contains("Times logged in: 1\nIP: /127.0.0.5\nClassified: false"), online);
		String offline = run("quit Steve", "logs check Steve");
		assertTrue(offline.contains("Status: Offline"), offline);
		assertTrue(offline.contains("Username: Steve"), offline);
	}

	@Test
	void adminCreatesAndRemoves() throws Exception {
		// The second create uses the same name and must be refused, so the check still shows the
		// first values: 5 logins and 127.0.0.9.
		String created = run("logs admin create Alex 0000 5 127.0.0.9", "logs admin create Alex 1 1 1", "logs check Alex");
		assertTrue(created.contains("The player Alex has been successfully created."), created);
		assertTrue(created.contains("The player Alex already exists."), created);
		assertTrue(created.contains("UUID: 0000\nTimes logged in: 5\nIP: 127.0.0.9"), created);
		String removed = run("logs admin remove Alex", "logs check Alex");
		assertTrue(removed.contains("All logs on the player Alex have been removed."), removed);
		assertTrue(removed.contains("The player Alex has never logged onto the server."), removed);
		assertFalse(Files.readString(logs()).contains("Alex"));
	}

	@Test
	void classifyToggles() throws Exception {
		run("join Steve 127.0.0.5");
		String on = run("logs admin classify Steve", "logs check Steve");
		assertTrue(on.contains("Steve's logs have been classified.") && on.contains("Classified: true"), on);
		String off = run("logs admin classify Steve", "logs check Steve");
		assertTrue(off.contains("Steve's logs have been unclassified.") && off.contains("Classified: false"), off);
	}

	@Test
	void reloadReadsEditedFile() throws Exception {
		run("join Steve 127.0.0.5");
		// The file is changed behind the plug-in's back, so the check shows 7 only after the
		// reload.
		Files.writeString(logs(), Files.readString(logs()).replace("times: 1", "times: 7"));
		String reloaded = run("logs admin reload", "logs check Steve");
		assertTrue(reloaded.contains("You have successfully reloaded the configuration."), reloaded);
		assertTrue(reloaded.contains("Times logged in: 7"), reloaded);
		// A tab used as indentation is not valid YAML, so loading this file fails.
		String broken = "Steve:\n\tign: Steve\n";
		Files.writeString(logs(), broken);
		assertTrue(run("logs admin reload").contains("The configuration could not be reloaded."));
		// A new server starts over the broken file, and the join and create that follow must leave
		// it byte for byte as it was.
		server = new Server(dir);
		run("join Bob 127.0.0.8", "logs admin create Alex 0000 5 127.0.0.9");
		assertTrue(Files.readString(logs()).equals(broken));
	}

	@Test
	void tabCompletes() throws Exception {
		// The trailing space leaves an empty last argument, because the server splits with a limit
		// of -1.
		assertTrue(run("tab logs ").contains("[admin, check]"));
		assertTrue(run("tab logs admin ").contains("[classify, create, reload, remove]"));
		assertTrue(run("join Steve 127.0.0.5", "tab logs check ").contains("[Steve]"));
	}

	@Test
	void playerNeedsPermissions() throws Exception {
		run("join Steve 127.0.0.5");
		// A joined player has no permission nodes until a perm line grants them.
		assertTrue(run("as Steve /logs").contains("[Steve] You do not have permission to use this command."));
		String check = run("perm Steve logs.check", "as Steve /logs check Steve");
		assertTrue(check.contains("[Steve] Status: Online"), check);
		// Alex is on record but offline, because he joined and then quit.
		String offline = run("join Alex 127.0.0.9", "quit Alex", "as Steve /logs check Alex", "as Steve /logs foo");
		assertTrue(offline.contains("[Steve] Status: Offline") && offline.contains("[Steve] Real: true"), offline);
		assertTrue(offline.contains("[Steve] /logs admin - The admin command for the plugin"), offline);
		String admin = run("as Steve /logs admin remove Steve");
		assertTrue(admin.contains("[Steve] You do not have permission to use this subtype."), admin);
		assertTrue(Files.readString(logs()).contains("Steve"));
		// Player.hasPermission matches only exact nodes, so this grants the literal node logs.*
		// and checks that it is enough for admin reload.
		String mod = run("join Mod 127.0.0.7", "perm Mod logs.*", "as Mod /logs admin reload");
		assertTrue(mod.contains("[Mod] You have successfully reloaded the configuration."), mod);
	}

	@Test
	void tooFewArgumentsGiveUsage() throws Exception {
		String usage = run("logs check", "logs admin create Alex 0000 5", "logs admin remove", "logs admin classify");
		assertTrue(usage.contains("Usage: /logs check <player>"), usage);
		assertTrue(usage.contains("Usage: /logs admin create <player> <uuid> <TLN> <IP>"), usage);
		assertTrue(usage.contains("Usage: /logs admin remove <player>"), usage);
		assertTrue(usage.contains("Usage: /logs admin classify <player>"), usage);
	}

	@Test
	void unknownPlayerHasNoLogs() throws Exception {
		String unknown = run("logs check Nobody", "logs admin classify Nobody", "logs admin remove Nobody");
		assertFalse(unknown.contains("Nobody's logs"), unknown);
		// Splitting on the message with a limit of -1 gives 4 pieces for 3 matches, one for each
		// command.
		assertTrue(unknown.split("The player Nobody has never logged onto the server.", -1).length == 4, unknown);
	}

	@Test
	void classifiedLogsHiddenWithoutBypass() throws Exception {
		run("logs admin create Alex 0000 5 127.0.0.9", "logs admin classify Alex", "join Steve 127.0.0.5",
				"perm Steve logs.check");
		// No leading slash is needed, because the server strips one only when it is present.
		assertTrue(run("as Steve logs check Alex").contains("[Steve] Alex's logs are classified!"));
		String shown = run("perm Steve logs.classified.bypass", "as Steve logs check Alex");
		// A player made with admin create shows Real: false, while one who joined showed Real:
		// true.
		assertTrue(shown.contains("[Steve] UUID: 0000") && shown.contains("[Steve] Real: false"), shown);
	}
}
