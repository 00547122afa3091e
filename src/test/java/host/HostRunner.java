package host;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric's runner, with the program's own javax.microedition.midlet shim loaded inside the Android
 * sandbox like the program's other classes: Robolectric never takes javax.* classes into the sandbox by itself,
 * and the shim's members name Android types. Each test gets a sandbox (a process) of its own.
 */
public class HostRunner extends RobolectricTestRunner {
    public HostRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        InstrumentationConfiguration.Builder b = new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method));
        // Each test launches the program in a process of its own, as a new launch does: a sandbox of its own, so
        // the program's static state starts afresh. One class name per test, which no class has, keys it.
        b.doNotAcquireClass("host.process." + method.getDeclaringClass().getName() + "." + method.getName());
        // The server stand-in is no part of that process: one for the JVM, whichever sandbox starts it.
        b.doNotAcquirePackage("stubs.");
        return new InstrumentationConfiguration(b.classNameTranslations, b.interceptedMethods, b.instrumentedPackages,
                b.instrumentedClasses, b.classesToNotAcquire, b.packagesToNotAcquire, b.classesToNotInstrument,
                b.packagesToNotInstrument, b.classesToNotInstrumentRegex) {
            @Override
            public boolean shouldAcquire(String name) {
                return name.startsWith("javax.microedition.midlet.") || super.shouldAcquire(name);
            }
        };
    }
}
