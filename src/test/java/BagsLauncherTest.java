/*
 * Runs the launcher end to end with real Swing windows. A class-level step writes a .bagsrc into
 * HOME. Before each test any installed hello game is removed, and after each test every window is
 * disposed. Tests start main on a daemon thread, poll the showing windows for a JConsole or
 * JFileChooser, then poll the console's text pane for the expected output. Game jars are built
 * with JarExtractorTest.makeJar from the games/hello sources in the working directory.
 */
import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.swing.JFileChooser;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import bsh.util.JConsole;

/** Runs BagsLauncher with bin/BAGSMain.bsh; surefire sets BAGS_HOME, BAGS_GAMES and HOME. */
public class BagsLauncherTest {

    /**
     * INSTALLED is where installsAndPlaysGameJar expects hello.bsh to appear after the jar is
     * installed.
     */
    static final File GAMES = new File(System.getenv("BAGS_GAMES"));
    static final File INSTALLED = new File(GAMES, "hello");

    @BeforeClass
    public static void writeBagsrc() throws Exception {
        File home = new File(System.getenv("HOME"));
        home.mkdirs();
        GAMES.mkdirs();
        // playerName=Tester is the name the welcome line is expected to greet.
        Files.write(new File(home, ".bagsrc").toPath(),
            "playerName=Tester\ngreeting=Hi from bagsrc\n".getBytes("UTF-8"));
    }

    /** No test finds the hello game left installed by another. */
    @Before
    public void uninstallHello() {
        File[] files = INSTALLED.listFiles();
        // listFiles gives null when the folder does not exist yet, so the loop is skipped and the
        // delete simply returns false.
        for (int i = 0; files != null && i < files.length; i++) {
            files[i].delete();
        }
        INSTALLED.delete();
    }

    @After
    public void closeWindows() {
        for (Window w : Window.getWindows()) {
            w.dispose();
        }
    }

    /** main does not return while a game plays. */
    static void launch(String... args) {
        // The thread is a daemon so that a game still running after the test cannot keep the JVM
        // alive.
        Thread t = new Thread(() -> BagsLauncher.main(args));
        t.setDaemon(true);
        t.start();
    }

    /**
     * Depth-first search of the component tree that returns the first component of the requested
     * type, or null if there is none.
     */
    static <T> T find(Component c, Class<T> type) {
        if (type.isInstance(c)) {
            return type.cast(c);
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                T found = find(child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static <T> T waitFor(Class<T> type) throws InterruptedException {
        // Polls up to 200 times at 100 ms, about 20 seconds, because the launcher builds its
        // windows on another thread.
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows()) {
                // Windows that are not showing are skipped, so a disposed window cannot satisfy
                // the wait.
                T found = w.isShowing() ? find(w, type) : null;
                if (found != null) {
                    return found;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    static void assertShows(JTextPane text, String expected) throws InterruptedException {
        // Waits up to about 10 seconds for the output. The final assert uses the whole text as its
        // message, so a failure shows what was printed.
        for (int i = 0; i < 100 && !text.getText().contains(expected); i++) {
            Thread.sleep(100);
        }
        assertTrue(text.getText(), text.getText().contains(expected));
    }

    static String hello(String name) throws Exception {
        // The path is relative to the working directory, so the tests must run where games/hello
        // exists.
        return new String(Files.readAllBytes(Paths.get("games/hello", name)), "UTF-8");
    }

    @Test
    public void installsAndPlaysGameJar() throws Exception {
        // The jar sits beside the games folder, not inside it. Its hello/ folder entry and two
        // files are what the launcher must install under GAMES/hello.
        File jar = JarExtractorTest.makeJar(new File(GAMES.getParentFile(), "hello.jar"), "hello/", "",
            "hello/bags.properties", hello("bags.properties"), "hello/hello.bsh", hello("hello.bsh"));

        launch(jar.getPath());

        // The console's viewport view is the text pane that the game prints to, and its caret is
        // checked to be a BAGSBoxCaret.
        JTextPane text = (JTextPane) waitFor(JConsole.class).getViewport().getView();
        assertTrue(new File(INSTALLED, "hello.bsh").isFile());
        assertTrue(text.getCaret() instanceof BAGSBoxCaret);
        assertShows(text, "Welcome to the hello game, Tester!");
    }

    @Test
    public void playsGameChosenInFileChooser() throws Exception {
        launch();

        JFileChooser chooser = waitFor(JFileChooser.class);
        // Selecting and approving on the event thread stands in for a user picking the game's
        // bags.properties.
        SwingUtilities.invokeAndWait(() -> {
            chooser.setSelectedFile(new File("games/hello/bags.properties").getAbsoluteFile());
            chooser.approveSelection();
        });

        assertShows((JTextPane) waitFor(JConsole.class).getViewport().getView(), "Welcome to the hello game");
    }

    @Test
    public void gameJarWithoutPropertiesOpensNoWindow() throws Exception {
        File jar = JarExtractorTest.makeJar(new File(GAMES.getParentFile(), "broken.jar"),
            "broken/", "", "broken/broken.bsh", "print(1);");

        // main is called directly rather than through launch, because with no bags.properties it
        // is expected to return without opening a window.
        BagsLauncher.main(new String[] { jar.getPath() });

        for (Window w : Window.getWindows()) {
            assertFalse(w.isShowing());
        }
    }
}
