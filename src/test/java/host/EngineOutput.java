package host;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;

/**
 * What the engine stand-in prints while a piece of the program runs. The stand-in prints to the process's
 * stdout (fd 1), which Java's System.out does not reach: fd 1 goes to a file meanwhile, through the JDK's own
 * dup2 (sun.nio.ch, opened to the tests by the pom's argLine).
 */
public final class EngineOutput {
    public interface Action {
        void run() throws Exception;
    }

    public static String capture(Action action) throws Exception {
        Method dup2 = Class.forName("sun.nio.ch.FileDispatcherImpl").getDeclaredMethod("dup0", FileDescriptor.class, FileDescriptor.class);
        dup2.setAccessible(true);
        File file = File.createTempFile("engine", ".txt");
        try (FileOutputStream saved = new FileOutputStream("/dev/null"); FileOutputStream out = new FileOutputStream(file)) {
            dup2.invoke(null, FileDescriptor.out, saved.getFD());
            dup2.invoke(null, out.getFD(), FileDescriptor.out);
            try {
                action.run();
            } finally {
                dup2.invoke(null, saved.getFD(), FileDescriptor.out);
            }
        }
        String text = new String(Files.readAllBytes(file.toPath()));
        file.delete();
        return text;
    }
}
