package app.errors;

import java.lang.reflect.Method;

import strategy.DefaultStrategy;
import strategy.Strategy;

/**
 * Adds suppressed exceptions through reflection where the platform offers it.
 * **/
public class SuppressedExceptions {

    /**
     * Creates the default strategy.
     *
     * @return strategy.
     * **/
    public Strategy createStrategy() {

        return new DefaultStrategy();
    }

    /**
     * Adds {@code exception} to the suppressed exceptions of {@code cause}; does nothing when
     * {@code Throwable.addSuppressed} is not available.
     *
     * @param cause throwable that receives the suppressed exception.
     * @param exception throwable to add.
     * **/
    public void addSuppressedSafely(final Throwable cause, final Throwable exception) {

        try {

            // The method is looked up once, when AddSuppressedHolder first loads. Null means the
            // platform lacks addSuppressed, and the call is skipped.
            final Method method = AddSuppressedHolder.addSuppressedMethod;

            if (method != null) {

                // Errors thrown by addSuppressed, such as adding a throwable to itself or a null
                // exception, arrive wrapped in InvocationTargetException.
                method.invoke(cause, exception);
            }

        } catch (Throwable thrown) {

            // Any failure, checked or not, propagates unchanged with no throws clause. sneakyThrow
            // never returns; the throw keyword only ends control flow.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {

        // The cast is unchecked and erased at runtime, so the throwable is thrown with its real
        // type.
        throw (T) thrown;
    }

    /**
     * Looks up {@code Throwable.addSuppressed(Throwable)} once.
     *
     * @property addSuppressedMethod [Method] or `null` if missing.
     * **/
    public static final class AddSuppressedHolder {

        public static final Method addSuppressedMethod;

        static {

            // getMethods() includes inherited public methods. The first addSuppressed with exactly
            // one Throwable parameter is kept.
            final Method[] throwableMethods = Throwable.class.getMethods();

            final int length = throwableMethods.length;
            int index = 0;
            Method found = null;

            while (index < length) {
                final Method method = throwableMethods[index];
                ++index;

                if (method.getName().equals("addSuppressed")) {

                    final Class[] parameterTypes = method.getParameterTypes();

                    if (parameterTypes.length == 1 && parameterTypes[0] == Throwable.class) {

                        found = method;

                        break;
                    }
                }
            }

            addSuppressedMethod = found;

            // getSuppressed is searched for, but the result is not kept
            int index2 = 0;
            final int length2 = throwableMethods.length;

            while (index2 < length2 && !throwableMethods[index2].getName().equals("getSuppressed")) {

                ++index2;
            }
        }
    }
}
